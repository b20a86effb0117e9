/*
 * Handles OK in the About screen's password dialog by comparing the typed text with two fixed
 * strings. The first match reveals the debug info through AboutDebugInfoRunnable on the UI thread.
 * The second match opens ReportActivity. Any other text, including empty input, does nothing, and
 * the dialog closes as a positive button normally does.
 */
package app.report;

import kotlin.jvm.internal.Intrinsics;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.seltera.beaconforce.presentation.AboutActivity;
import com.seltera.beaconforce.presentation.ReportActivity;


public final class DebugPasswordConfirmListener implements DialogInterface.OnClickListener {
    public final EditText passwordField;
    public final AboutActivity activity;

    public DebugPasswordConfirmListener(EditText passwordField, AboutActivity activity) {
        this.passwordField = passwordField;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText passwordField = this.passwordField;
        AboutActivity activity = this.activity;
        String password = passwordField.getText().toString();
        if (Intrinsics.areEqual(password, "DEBUG_PASSWORD_PLACEHOLDER")) {
            activity.runOnUiThread(new AboutDebugInfoRunnable(activity));
        } else if (Intrinsics.areEqual(password, "REPORT_PASSWORD_PLACEHOLDER")) {
            activity.startActivity(new Intent(activity, ReportActivity.class));
        }
    }
}
