package app.filter;

import android.view.View;

import com.seltera.beaconforce.R;
import app.tooltip.TooltipListener;

/**
 * Last target of the teams tour: its overlay has no next step, so the next button is hidden.
 */
public final class SpotlightViewCallback implements TooltipListener {
    public final View overlay;

    public SpotlightViewCallback(View overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onSecondaryAction() {
        View next = overlay.findViewById(R.id.spotlightNextButton);
        if (next != null) {
            next.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrimaryAction() {
    }
}
