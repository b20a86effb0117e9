/*
 * Dialog button handler that cancels its own dialog. One shared, stateless INSTANCE serves all
 * callers.
 */
package app.report;

import android.content.DialogInterface;

public final class AboutCancelClickListener implements DialogInterface.OnClickListener {
    public static final AboutCancelClickListener INSTANCE = new AboutCancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
