/*
 * Refresh step that the swipe listener posts to the UI thread. It calls the meeting service's
 * getMeetings, ignoring any return value here, and then stops the spinner on the upcoming list if
 * that view is still present.
 */
package app.company;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.presentation.company.MeetingsFragment;

public final class MeetingsRefreshTask implements Runnable {
    public final MeetingsFragment fragment;

    public MeetingsRefreshTask(MeetingsFragment meetingsFragment) {
        this.fragment = meetingsFragment;
    }

    @Override
    public final void run() {
        MeetingsFragment fragment = this.fragment;
        MeetingService.INSTANCE.getMeetings();
        View view = fragment.getView();
        if ((view == null ? null : view.findViewById(R.id.swipeUpcoming)) != null) {
            view = fragment.getView();
            ((SwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.swipeUpcoming))).setRefreshing(false);
        }
    }
}
