/*
 * Handles a pick from the duration popup built by DurationPickerClickListener. The item's id is
 * used as an index into the fragment's durationOptions, that value becomes the meeting's duration,
 * and the duration display is refreshed.
 */
package app.company;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

public final class DurationMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MeetingDetailsDialogFragment dialogFragment;

    public DurationMenuItemListener(MeetingDetailsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        MeetingDetailsDialogFragment fragment = this.dialogFragment;
        boolean handled;
        Integer itemId;
        // A null item leaves the meeting unchanged, but the click is still reported as handled.
        if (it == null) {
            itemId = null;
        } else {
            itemId = it.getItemId();
        }

        // The item id is the index into the duration options
        if (itemId != null) {
            // Example: item id 2 selects durationOptions[2]. Ids come from the loop that built the
            // menu, which uses each index from 0 to length − 1.
            fragment.meeting.setDuration(fragment.durationOptions[itemId.intValue()].intValue());
            fragment.showDuration();
        }

        // Returning true tells PopupMenu that the click has been consumed.
        handled = true;
        return handled;
    }
}
