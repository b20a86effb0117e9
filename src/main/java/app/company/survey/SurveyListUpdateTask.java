/*
 * Runnable that fills the survey list screen with a given list of surveys. It reveals the list,
 * hides the empty-state image and texts, builds a new SurveyAdapter, shows a count line and hides
 * the progress bar. It flips the same views as SurveyListHideLoadingTask, the other way round.
 * Nothing happens unless the shared context holder has a value and the root view contains the list
 * view.
 */
package app.company.survey;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.survey.SurveyAdapter;
import com.seltera.beaconforce.presentation.company.survey.SurveyListFragment;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Arrays;

public final class SurveyListUpdateTask implements Runnable {
    /**
     * A Kotlin Ref shared with whoever built the task. Its element is read when run() executes,
     * not at construction, and it becomes the adapter's Context.
     */
    public final Ref.ObjectRef currentContext;
    public final SurveyListFragment fragment;
    public final ArrayList surveyList;

    public SurveyListUpdateTask(Ref.ObjectRef currentContext, SurveyListFragment fragment, ArrayList surveyList) {
        this.currentContext = currentContext;
        this.fragment = fragment;
        this.surveyList = surveyList;
    }

    @Override
    public final void run() {
        SurveyListFragment fragment = this.fragment;
        if (this.currentContext.element != null) {
            View rootView = fragment.getView();
            if ((rootView == null ? null : rootView.findViewById(R.id.surveyListView)) != null) {
                rootView = fragment.getView();
                ListView listView = (ListView) (rootView == null ? null : rootView.findViewById(R.id.surveyListView));
                listView.setVisibility(View.VISIBLE);
                rootView = fragment.getView();
                TextView txtView = (TextView) (rootView == null ? null : rootView.findViewById(R.id.surveyTextView));
                txtView.setVisibility(View.GONE);
                rootView.findViewById(R.id.surveyNoneImage).setVisibility(View.GONE);
                rootView.findViewById(R.id.surveySubTextView).setVisibility(View.GONE);
                // Each run replaces any earlier adapter, stores it on the fragment, then attaches
                // it, so the fragment holds what the list shows.
                fragment.adapter = new SurveyAdapter(this.surveyList, (Context) this.currentContext.element);
                rootView = fragment.getView();
                ((ListView) (rootView == null ? null : rootView.findViewById(R.id.surveyListView))).setAdapter(fragment.adapter);
                int count = this.surveyList.size();
                rootView = fragment.getView();
                if ((rootView == null ? null : rootView.findViewById(R.id.surveyCount)) != null) {
                    rootView = fragment.getView();
                    TextView countView = (TextView) (rootView == null ? null : rootView.findViewById(R.id.surveyCount));
                    countView.setVisibility(View.VISIBLE);
                    // "%1s" has a minimum width of one, so the label prints in full; "%2d" pads
                    // the count to two characters, so 3 becomes " 3" while 12 stays "12".
                    String countText = String.format("%1s: %2d", Arrays.copyOf((new Object[]{fragment.getResources().getString(R.string.surveys_available), count}), 2));
                    countView.setText((CharSequence) countText);
                }

                rootView = fragment.getView();
                ProgressBar listProgress = (ProgressBar) (rootView == null ? null : rootView.findViewById(R.id.progress_survey_list));
                // The progress bar is hidden only after the list and count are in place.
                if (listProgress != null) {
                    listProgress.setVisibility(View.GONE);
                }
            }
        }

    }
}
