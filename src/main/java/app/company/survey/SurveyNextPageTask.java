/*
 * Runnable that moves the survey pager one page past this page fragment's index. The pager is the
 * viewpagerSurvey view inside the survey controller fragment kept by FirestoreService. If the
 * controller, its view or the pager is missing, nothing moves.
 */
package app.company.survey;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;

public final class SurveyNextPageTask implements Runnable {
    public final SurveyPageFragment fragment;

    public SurveyNextPageTask(SurveyPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SurveyPageFragment fragment = this.fragment;
        Fragment surveyControler = FirestoreService.INSTANCE.getSurveyControler();
        ViewPager pager;
        if (surveyControler != null) {
            View controlerView = surveyControler.getView();
            pager = controlerView != null ? (ViewPager) controlerView.findViewById(R.id.viewpagerSurvey) : null;
        } else {
            pager = null;
        }

        if (pager != null) {
            // With pageIndex 2 the pager moves to page 3.
            pager.setCurrentItem(fragment.pageIndex + 1);
        }

    }
}
