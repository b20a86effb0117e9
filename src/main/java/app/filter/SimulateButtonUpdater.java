/*
 * A Runnable, so it can be posted to run later; it reads the fragment's view and context only when
 * run, and picks ButtonKt.enableButton or disableButton from the flag fixed at construction.
 */
package app.filter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment;

import app.toast.ui.ButtonKt;

/**
 * Enables or disables the simulate button of the insights screen. Does nothing without a view or
 * context.
 */
public final class SimulateButtonUpdater implements Runnable {
    public final TeamsInsightsFragment fragment;
    public final boolean enabled;

    public SimulateButtonUpdater(TeamsInsightsFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        View view = fragment.getView();
        Context context = fragment.getContext();
        // Both are null after the fragment's view is destroyed or the fragment is detached, so a
        // late run does nothing.
        if (view == null || context == null) {
            return;
        }
        Button button = view.findViewById(R.id.btnSimulate);
        if (enabled) {
            ButtonKt.enableButton(button, context, null);
        } else {
            ButtonKt.disableButton(button, context);
        }
    }
}
