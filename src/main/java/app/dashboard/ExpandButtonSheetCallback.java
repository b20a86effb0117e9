/*
 * Keeps the expand button of a DashboardFlowFragment in step with its bottom sheet by rotating the
 * btn_expand Lottie view each time the sheet changes state. Slide progress is ignored, so the
 * button jumps between angles rather than turning with the drag.
 */
package app.dashboard;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.DashboardFlowFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.jetbrains.annotations.NotNull;

public final class ExpandButtonSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final DashboardFlowFragment dashboardFlowFragment;

    public ExpandButtonSheetCallback(DashboardFlowFragment dashboardFlowFragment) {
        this.dashboardFlowFragment = dashboardFlowFragment;
    }

    @Override
    public void onStateChanged(@NotNull View bottomSheet, int newState) {
        // Only the expanded state turns the button 180 degrees; every other state, such as
        // collapsed, dragging, settling or hidden, resets it to 0.
        float angle = newState != BottomSheetBehavior.STATE_EXPANDED ? 0.0F : 180.0F;
        View view = dashboardFlowFragment.getView();
        ((LottieAnimationView) (view == null ? null : view.findViewById(R.id.btn_expand))).setRotation(angle);
    }

    @Override
    public void onSlide(@NotNull View bottomSheet, float slideOffset) {
        // This method is intentionally blank. We don't need to do anything for a slide.
    }
}
