/*
 * Dialog button handler that cancels the dialog whose button was pressed. It is shared through one
 * stateless INSTANCE.
 */
package app.report;

import android.content.DialogInterface;

public final class BaseFragmentDismissListener implements DialogInterface.OnClickListener {
    public static final BaseFragmentDismissListener INSTANCE = new BaseFragmentDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
