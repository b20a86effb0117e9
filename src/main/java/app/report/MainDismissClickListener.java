/*
 * Dialog button handler on the main screen that cancels its dialog. The single stateless INSTANCE
 * is shared.
 */
package app.report;

import android.content.DialogInterface;

public final class MainDismissClickListener implements DialogInterface.OnClickListener {
    public static final MainDismissClickListener INSTANCE = new MainDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
