/*
 * Runnable that switches the survey list screen to its empty state. It hides the progress bar, the
 * list and the survey count, and shows the no-surveys image, title and subtitle. Each of the six
 * views is looked up afresh from the fragment's current root view and changed only if it is found.
 * A fragment without a view is left untouched.
 */
package app.company.survey;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.survey.SurveyListFragment;

public final class SurveyListHideLoadingTask implements Runnable {
    public final SurveyListFragment fragment;

    public SurveyListHideLoadingTask(SurveyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SurveyListFragment fragment = this.fragment;
        // Shows the empty state in place of the list
        View rootView = fragment.getView();
        // The view is fetched twice, once to test for it and once to cast and change it; a layout
        // lacking this id just skips the step.
        if ((rootView == null ? null : rootView.findViewById(R.id.progress_survey_list)) != null) {
            rootView = fragment.getView();
            ((ProgressBar) (rootView == null ? null : rootView.findViewById(R.id.progress_survey_list))).setVisibility(View.GONE);
        }

        rootView = fragment.getView();
        if ((rootView == null ? null : rootView.findViewById(R.id.surveyListView)) != null) {
            rootView = fragment.getView();
            ((ListView) (rootView == null ? null : rootView.findViewById(R.id.surveyListView))).setVisibility(View.GONE);
        }

        rootView = fragment.getView();
        if ((rootView == null ? null : rootView.findViewById(R.id.surveyCount)) != null) {
            rootView = fragment.getView();
            ((TextView) (rootView == null ? null : rootView.findViewById(R.id.surveyCount))).setVisibility(View.GONE);
        }

        // These three steps undo what SurveyListUpdateTask hides, so the two tasks toggle the same
        // set of views in opposite directions.
        rootView = fragment.getView();
        if ((rootView == null ? null : rootView.findViewById(R.id.surveyNoneImage)) != null) {
            rootView = fragment.getView();
            ((ImageView) (rootView == null ? null : rootView.findViewById(R.id.surveyNoneImage))).setVisibility(View.VISIBLE);
        }

        rootView = fragment.getView();
        if ((rootView == null ? null : rootView.findViewById(R.id.surveyTextView)) != null) {
            rootView = fragment.getView();
            ((TextView) (rootView == null ? null : rootView.findViewById(R.id.surveyTextView))).setVisibility(View.VISIBLE);
        }

        rootView = fragment.getView();
        if ((rootView == null ? null : rootView.findViewById(R.id.surveySubTextView)) != null) {
            rootView = fragment.getView();
            ((TextView) (rootView == null ? null : rootView.findViewById(R.id.surveySubTextView))).setVisibility(View.VISIBLE);
        }

    }
}
