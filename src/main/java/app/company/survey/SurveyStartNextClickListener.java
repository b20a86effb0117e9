/*
 * Stateless click listener, shared as one instance, that sends the survey pager to page 1 from the
 * start screen. The pager is the viewpagerSurvey view inside the survey controller fragment kept
 * by FirestoreService. A missing controller, view or pager leaves the click without effect.
 */
package app.company.survey;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;

public final class SurveyStartNextClickListener implements View.OnClickListener {
    public static final SurveyStartNextClickListener instance;

    @Override
    public final void onClick(View view) {
        FirestoreService service = FirestoreService.INSTANCE;
        if (service.getSurveyControler() != null) {
            Fragment surveyControler = service.getSurveyControler();
            ViewPager pager;
            if (surveyControler != null) {
                View controlerView = surveyControler.getView();
                pager = controlerView != null ? (ViewPager) controlerView.findViewById(R.id.viewpagerSurvey) : null;
            } else {
                pager = null;
            }

            // Moves from the start page to the first question page
            if (pager != null) {
                // The target is fixed, not relative to the current page, so any click lands on
                // page 1.
                pager.setCurrentItem(1);
            }
        }

    }

    public SurveyStartNextClickListener() {
    }

    static {
        instance = new SurveyStartNextClickListener();
    }
}
