/*
 * Click listener for the next button on a survey page. It moves the survey pager to the page after
 * this fragment's pageIndex, finding the pager through the survey controller kept by
 * FirestoreService. The controller is read again after the null check, and a missing controller,
 * controller view or pager makes the click do nothing.
 */
package app.company.survey;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;

public final class SurveyPageNextClickListener implements View.OnClickListener {
    public final SurveyPageFragment fragment;

    public SurveyPageNextClickListener(SurveyPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SurveyPageFragment fragment = this.fragment;
        if (FirestoreService.INSTANCE.getSurveyControler() != null) {
            Fragment surveyControler = FirestoreService.INSTANCE.getSurveyControler();
            ViewPager pager;
            if (surveyControler != null) {
                View controlerView = surveyControler.getView();
                pager = controlerView != null ? (ViewPager) controlerView.findViewById(R.id.viewpagerSurvey) : null;
            } else {
                pager = null;
            }

            if (pager != null) {
                // With pageIndex 0 the pager moves to page 1.
                pager.setCurrentItem(fragment.pageIndex + 1);
            }
        }

    }
}
