/*
 * Switches the survey card to its empty state by hiding the loading spinner and the list group and
 * showing the no-survey group. SurveyListUpdater posts it to the UI thread when the survey list
 * has no entries.
 */
package app.dashboard.survey;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.survey.SurveyCardFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyEmptyStateUpdater implements Runnable {
    public final SurveyCardFragment fragment;

    public SurveyEmptyStateUpdater(SurveyCardFragment surveyCardFragment) {
        this.fragment = surveyCardFragment;
    }

    @Override
    public final void run() {
        SurveyCardFragment surveyCardFragment = this.fragment;
        Intrinsics.checkNotNullParameter(surveyCardFragment, "this$0");
        // The fragment's view is looked up afresh for each widget. If the view is gone (null) or a
        // widget is missing, that step is skipped instead of throwing.
        View view = surveyCardFragment.getView();
        ProgressBar progressBar = (ProgressBar) (view == null ? null : view.findViewById(R.id.progress_survey_list));
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        View view2 = surveyCardFragment.getView();
        ConstraintLayout constraintLayout = (ConstraintLayout) (view2 == null ? null : view2.findViewById(R.id.group_survey_list));
        if (constraintLayout != null) {
            constraintLayout.setVisibility(View.GONE);
        }
        View view3 = surveyCardFragment.getView();
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) (view3 == null ? null : view3.findViewById(R.id.group_no_survey));
        if (linearLayoutCompat != null) {
            linearLayoutCompat.setVisibility(View.VISIBLE);
        }
    }
}
