/*
 * Bridges a pull on the past-meetings dialog's SwipeRefreshLayout to PastMeetingsLoader, so each
 * pull starts a new request.
 */
package app.company;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltera.beaconforce.presentation.company.MeetingPastDialogFragment;

/**
 * Pull to refresh loads the past meetings again.
 */
public final class PastMeetingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MeetingPastDialogFragment fragment;

    public PastMeetingsRefreshListener(MeetingPastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // A new loader per pull, run directly on the thread that delivers the refresh event.
        new PastMeetingsLoader(this.fragment).run();
    }
}
