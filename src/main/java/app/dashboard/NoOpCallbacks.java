/*
 * TooltipListener whose primary and secondary actions both do nothing.
 */
package app.dashboard;

import app.tooltip.TooltipListener;

public final class NoOpCallbacks implements TooltipListener {
    @Override
    public void onPrimaryAction() {
    }

    @Override
    public void onSecondaryAction() {
    }
}
