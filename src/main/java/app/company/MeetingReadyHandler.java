/*
 * One-argument Kotlin function that takes a Meeting and posts a MeetingCompletedTask for it and
 * its dialog to the activity's UI thread. The toast and the dismissal then run on that thread.
 */
package app.company;

import android.app.Activity;

import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MeetingReadyHandler extends Lambda implements Function1 {
    public final MeetingDetailsDialogFragment fragment;

    @Override
    public Object invoke(Object value) {
        // The generic entry point casts its argument to Meeting; any other type throws
        // ClassCastException.
        return this.invoke((Meeting) value);
    }

    @Nullable
    public final Unit invoke(@NotNull Meeting it) {
        Activity activity = this.fragment.getActivity();
        Unit result;
        // Nothing is posted when the fragment is no longer attached
        if (activity == null) {
            // The result is null here and Unit.INSTANCE once the task has been posted.
            result = null;
        } else {
            activity.runOnUiThread(new MeetingCompletedTask(it, this.fragment));
            result = Unit.INSTANCE;
        }

        return result;
    }

    public MeetingReadyHandler(MeetingDetailsDialogFragment fragment) {
        // The 1 passed to Lambda is the function's arity, matching the single Meeting argument.
        super(1);
        this.fragment = fragment;
    }
}
