/*
 * Starts the past-meetings request from MeetingService and attaches a MeetingPastListCallback
 * bound to the fragment; the refresh listener also calls run directly.
 */
package app.company;

import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.presentation.company.MeetingPastDialogFragment;

import nl.komponents.kovenant.KovenantApi;

/**
 * Loads the past meetings and hands them to the dialog's list.
 */
public final class PastMeetingsLoader implements Runnable {
    public final MeetingPastDialogFragment fragment;

    public PastMeetingsLoader(MeetingPastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // run only starts the request and returns; the list is filled later, when the promise
        // succeeds.
        KovenantApi.then(MeetingService.INSTANCE.getPastMeetings(), new MeetingPastListCallback(this.fragment));
    }
}
