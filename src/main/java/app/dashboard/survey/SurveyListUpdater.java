/*
 * Applies a loaded survey list to the survey card. With at least one survey it fills
 * list_survey_card through a SurveyCardAdapter, hides the spinner and reveals the list group. With
 * none it hands off to SurveyEmptyStateUpdater on the UI thread. Widgets are fetched from the
 * fragment's current view each time, and any step whose view is null is skipped.
 */
package app.dashboard.survey;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.survey.SurveyCardFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SurveyListUpdater implements Runnable {
    /**
     * Raw list of surveys, handed unchanged to SurveyCardAdapter; only its size is inspected here.
     */
    public final ArrayList surveyList;

    public final SurveyCardFragment fragment;

    public SurveyListUpdater(ArrayList surveyList, SurveyCardFragment surveyCardFragment) {
        this.surveyList = surveyList;
        this.fragment = surveyCardFragment;
    }

    @Override
    public final void run() {
        ArrayList surveys = this.surveyList;
        SurveyCardFragment surveyCardFragment = this.fragment;
        Intrinsics.checkNotNullParameter(surveys, "$surveyList");
        Intrinsics.checkNotNullParameter(surveyCardFragment, "this$0");
        if (surveys.size() > 0) {
            View view = surveyCardFragment.getView();
            RecyclerView recyclerView = (RecyclerView) (view == null ? null : view.findViewById(R.id.list_survey_card));
            if (recyclerView != null) {
                // A new LinearLayoutManager and a new adapter are created on every run, so a
                // second run replaces the shown list rather than adding to it.
                recyclerView.setLayoutManager(new LinearLayoutManager(surveyCardFragment.getContext()));
            }
            View view2 = surveyCardFragment.getView();
            RecyclerView recyclerView2 = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.list_survey_card));
            if (recyclerView2 != null) {
                recyclerView2.setAdapter(new SurveyCardAdapter(surveys, surveyCardFragment));
            }
            View view3 = surveyCardFragment.getView();
            ProgressBar progressBar = (ProgressBar) (view3 == null ? null : view3.findViewById(R.id.progress_survey_list));
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            View view4 = surveyCardFragment.getView();
            ConstraintLayout constraintLayout = (ConstraintLayout) (view4 == null ? null : view4.findViewById(R.id.group_survey_list));
            if (constraintLayout != null) {
                constraintLayout.setVisibility(View.VISIBLE);
                // Both returns end the non-empty branch, so the empty-state fallback below never
                // runs after a list was shown.
                return;
            }
            return;
        }
        // For an empty list, if the fragment is no longer attached getActivity() is null and
        // nothing is posted, leaving the spinner as it was.
        Activity lifecycleActivity = surveyCardFragment.getActivity();
        if (lifecycleActivity != null) {
            lifecycleActivity.runOnUiThread(new SurveyEmptyStateUpdater(surveyCardFragment));
        }
    }
}
