/*
 * Runnable that shows the generic error string as an error toast in the meeting-details fragment's
 * context, without logging anything.
 */
package app.company;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import app.support.ToastKt;

public final class FragmentErrorToastTask implements Runnable {
    public final MeetingDetailsDialogFragment fragment;

    public FragmentErrorToastTask(MeetingDetailsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the task runs.
        Context context = fragment.requireContext();
        String message = fragment.getResources().getString(R.string.generic_error);
        ToastKt.showErrorToast(context, message, true);
    }
}
