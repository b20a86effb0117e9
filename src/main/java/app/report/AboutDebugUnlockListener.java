/*
 * Counts taps on the About screen and opens a password dialog built from the alert_debug layout.
 * The counter lives on AboutActivity and is not reset here, so every tap after the fifth opens
 * another dialog. OK passes the EditText and the activity to DebugPasswordConfirmListener. Cancel
 * uses the shared AboutCancelClickListener.
 */
package app.report;

import android.view.inputmethod.EditorInfo;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.AboutActivity;

public final class AboutDebugUnlockListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutDebugUnlockListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity activity = this.activity;
        // the password prompt opens after five taps
        if (++activity.counter >= 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setTitle("Confirm");
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.alert_debug, null);
            EditText passwordText = (EditText) dialogView.findViewById(R.id.debugPasswordText);
            // IME_ACTION_DONE
            passwordText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            builder.setView(dialogView);
            builder.setPositiveButton("OK", new DebugPasswordConfirmListener(passwordText, activity));
            builder.setNegativeButton("Cancel", AboutCancelClickListener.INSTANCE);
            builder.create().show();
        }
    }
}
