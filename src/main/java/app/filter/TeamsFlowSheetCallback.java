/*
 * Registered as a BottomSheetBehavior callback: each state change sets the close button's rotation
 * from the new state, and slide progress is ignored.
 */
package app.filter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.teams.TeamsFlowFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Turns the zone sheet's close button over while the sheet is expanded.
 */
public final class TeamsFlowSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final TeamsFlowFragment fragment;

    public TeamsFlowSheetCallback(TeamsFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NotNull View bottomSheet, int newState) {
        // Only STATE_EXPANDED gives 180 degrees; every other state, including dragging and
        // settling, resets to 0, so the icon flips at once rather than during the slide.
        float angle = newState != BottomSheetBehavior.STATE_EXPANDED ? 0.0F : 180.0F;
        View view = fragment.getView();
        View button = view == null ? null : view.findViewById(R.id.btn_close);
        if (button != null) {
            button.setRotation(angle);
        }
    }

    @Override
    public void onSlide(@NotNull View bottomSheet, float slideOffset) {
    }
}
