/*
 * Shows a popup menu of meeting durations, anchored to the duration field. Each entry is labelled
 * with its option and the localized minutes word, and its id and order are both set to its index
 * in durationOptions. DurationMenuItemListener turns the chosen id back into that index and sets
 * the meeting's duration.
 */
package app.company;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class DurationPickerClickListener implements View.OnClickListener {
    public DurationPickerClickListener(MeetingDetailsDialogFragment dialogFragment, Context context) {
        this.dialogFragment = dialogFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        Context menuContext = this.context;
        String minutes = fragment.getResources().getString(R.string.minutes);
        View root = fragment.getView();
        View anchor;
        if (root == null) {
            anchor = null;
        } else {
            anchor = root.findViewById(R.id.editDuration);
        }

        PopupMenu dialog = new PopupMenu(menuContext, anchor);
        Integer[] options = fragment.durationOptions;
        int length = options.length;

        // Each item's id is its index into the duration options
        for(int index = 0; index < length; ++index) {
            // Each Integer option is unboxed for the label.
            int option = options[index];
            // Example: options {15, 30} with a minutes string of "min" give "15 min" with id 0 and
            // "30 min" with id 1. Both are in group 1 and sorted by index.
            dialog.getMenu().add(1, index, index, option + " " + minutes);
        }

        // The listener gets the same fragment, so it reads the same durationOptions array the menu
        // was built from.
        dialog.setOnMenuItemClickListener(new DurationMenuItemListener(fragment));
        dialog.show();
    }

    public final MeetingDetailsDialogFragment dialogFragment;
    public final Context context;
}
