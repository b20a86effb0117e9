/*
 * Opens a new learn dialog set to the trust chart each time the trust dashboard view is clicked.
 */
package app.dashboard;

import android.view.View;

import com.seltera.beaconforce.domain.models.ChartType;
import com.seltera.beaconforce.presentation.dashboard.DashboardTrustFragment;
import com.seltera.beaconforce.presentation.dashboard.LearnDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LearnTrustClickListener implements View.OnClickListener {
    public final DashboardTrustFragment fragment;

    public LearnTrustClickListener(DashboardTrustFragment dashboardTrustFragment) {
        this.fragment = dashboardTrustFragment;
    }

    @Override
    public final void onClick(View view) {
        DashboardTrustFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        LearnDialogFragment learnDialogFragment = new LearnDialogFragment();
        learnDialogFragment.setChartType(ChartType.trust);
        // showNow commits the transaction at once through the parent fragment manager, so the
        // dialog is added before onClick returns. Repeated clicks each create a separate dialog.
        learnDialogFragment.showNow(fragment.getParentFragmentManager(), "LearnDialogFragment");
    }
}
