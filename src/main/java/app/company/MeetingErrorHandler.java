/*
 * Invoked with one argument, the failure value, which it casts to Exception and hands with the
 * fragment to an ErrorToastTask run on the UI thread.
 */
package app.company;

import android.app.Activity;

import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the generic error toast on the UI thread when a meeting request fails.
 */
public final class MeetingErrorHandler extends Lambda implements Function1 {
    public final MeetingDetailsDialogFragment fragment;

    public MeetingErrorHandler(MeetingDetailsDialogFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        // getActivity is null once the fragment is detached; then nothing is shown and the error
        // is dropped.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ErrorToastTask(this.fragment, (Exception) value));
        }
        return Unit.INSTANCE;
    }
}
