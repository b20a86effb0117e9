/*
 * Clears the out date of a NotificationDialogFragment on click. It sets outDate to null, empties
 * the btnOut text, hides btnClear and updates the save button style with true, undoing what
 * DateSetListener does when a date is picked.
 */
package app.dashboard;

import android.view.View;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

public final class ClearDateClickListener implements View.OnClickListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.outDate = null;
        View root = fragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.btnOut))).setText("");
        View root2 = fragment.getView();
        ((TextView) (root2 != null ? root2.findViewById(R.id.btnClear) : null)).setVisibility(View.GONE);
        fragment.updateSaveButtonStyle(true);
    }

    public ClearDateClickListener(NotificationDialogFragment fragment) {
        this.fragment = fragment;
    }
}
