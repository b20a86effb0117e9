/*
 * Click listener for the previous button on a survey page. It moves the survey pager to the page
 * before this fragment's pageIndex, using the same controller lookup as the next button. It does
 * nothing if the controller, its view or the pager is missing.
 */
package app.company.survey;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.company.survey.SurveyPageFragment;

public final class SurveyPreviousClickListener implements View.OnClickListener {
    public final SurveyPageFragment fragment;

    public SurveyPreviousClickListener(SurveyPageFragment fragment) {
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
                // With pageIndex 3 the pager shows page 2; on page 0 the target is -1, which
                // ViewPager clamps to its first page.
                pager.setCurrentItem(fragment.pageIndex - 1);
            }
        }

    }
}
