package app.company;

import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import nl.komponents.kovenant.KovenantApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Declines the fragment's meeting and closes the dialog at once, without waiting for the result.
 */
public final class DeclineMeetingAction extends Lambda implements Function0 {
    public final MeetingDetailsDialogFragment fragment;

    @Override
    public Object invoke() {
        // The Boolean result of the decline goes to a callback that ignores it.
        KovenantApi.then(MeetingService.INSTANCE.declineMeeting(this.fragment.meeting), NoOpBooleanCallback.instance);
        this.fragment.dismiss();
        return Unit.INSTANCE;
    }

    public DeclineMeetingAction(MeetingDetailsDialogFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
