/*
 * Handles a click on the dashboard summary by moving the host activity's bottom navigation to the
 * questions tab. It acts only when the fragment's activity is a MainActivity and FirestoreService
 * reports the "foundations" flag as enabled. In every other case the click is ignored.
 */
package app.dashboard;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.dashboard.DashboardSummaryFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardQuestionsClickListener implements View.OnClickListener {
    public final DashboardSummaryFragment fragment;

    public DashboardQuestionsClickListener(DashboardSummaryFragment dashboardSummaryFragment) {
        this.fragment = dashboardSummaryFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardSummaryFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity lifecycleActivity = fragment.getActivity();
        AppCompatActivity mainActivity;
        // getActivity returns null once the fragment is detached, and the instanceof test is false
        // for null, so no cast is attempted in that case.
        if (lifecycleActivity instanceof MainActivity) {
            mainActivity = (MainActivity) lifecycleActivity;
        } else {
            mainActivity = null;
        }
        // Switch to the questions tab only when the "foundations" feature is enabled
        if (mainActivity != null && FirestoreService.INSTANCE.isEnabled("foundations")) {
            ((BottomNavigationView) mainActivity.findViewById(R.id.bottomNavigation))
                    .setSelectedItemId(R.id.navigation_questions);
        }
    }
}
