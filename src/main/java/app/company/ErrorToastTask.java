/*
 * Runnable that reports a failed meeting operation: it logs the exception's message at debug level
 * under the fragment's tag, then shows the generic error text as an error toast.
 */
package app.company;

import android.content.Context;
import android.util.Log;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import app.support.ToastKt;

public final class ErrorToastTask implements Runnable {
    public final MeetingDetailsDialogFragment fragment;
    public final Exception error;

    public ErrorToastTask(MeetingDetailsDialogFragment fragment, Exception error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public final void run() {
        MeetingDetailsDialogFragment fragment = this.fragment;
        Exception it = this.error;
        // String.valueOf turns a null message into the text "null" rather than passing null to the
        // logger.
        Log.d(fragment.tag, String.valueOf(it.getLocalizedMessage()));
        Context context = fragment.requireContext();
        String message = fragment.getResources().getString(R.string.generic_error);
        ToastKt.showErrorToast(context, message, true);
    }
}
