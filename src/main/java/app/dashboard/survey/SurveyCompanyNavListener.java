/*
 * Handles a tap that sends the user from the survey card to the company screen. It acts only when
 * the fragment's host is a MainActivity and FirestoreService reports the surveys feature enabled.
 * It then selects the company item in the bottom navigation and shows a new CompanyFragment whose
 * arguments carry show_survey set to true. In every other case the tap does nothing.
 */
package app.dashboard.survey;

import android.os.Bundle;
import android.view.View;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.company.CompanyFragment;
import com.seltera.beaconforce.presentation.dashboard.survey.SurveyCardFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyCompanyNavListener implements View.OnClickListener {
    /**
     * Survey card whose host activity is read at click time, not when the listener is built.
     */
    public final SurveyCardFragment fragment;

    public SurveyCompanyNavListener(SurveyCardFragment surveyCardFragment) {
        this.fragment = surveyCardFragment;
    }

    @Override
    public final void onClick(View view) {
        SurveyCardFragment surveyCardFragment = this.fragment;
        Intrinsics.checkNotNullParameter(surveyCardFragment, "this$0");
        FragmentActivity lifecycleActivity = surveyCardFragment.getActivity();
        // getActivity() can be null once the fragment is detached, and instanceof is false for
        // null, so a detached card ignores the tap.
        if (lifecycleActivity instanceof MainActivity) {
            FirestoreService firestoreService = FirestoreService.INSTANCE;
            if (firestoreService.isEnabled("surveys")) {
                MainActivity mainActivity = (MainActivity) lifecycleActivity;
                ((BottomNavigationView) mainActivity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_company);
                CompanyFragment companyFragment = CompanyFragment.newInstance();
                // The show_survey flag travels in the fragment arguments for CompanyFragment to
                // read.
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_survey", true);
                companyFragment.setArguments(bundle);
                BaseActivity.showFragmentWithDefaults(mainActivity, companyFragment, false, null, 6, null);
            }
        }
    }
}
