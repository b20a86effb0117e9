/*
 * Runs on the UI thread after MeetingsRefreshListener posts it. It calls
 * MeetingService.getMeetings and then turns off the refreshing state of the swipePast layout, if
 * the fragment's view contains one.
 */
package app.company;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.presentation.company.MeetingsFragment;

public final class MeetingsPastRefreshTask implements Runnable {
    public final MeetingsFragment fragment;

    public MeetingsPastRefreshTask(MeetingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Fragment meetingsFragment = this.fragment;
        // The return value of getMeetings is not used here.
        MeetingService.INSTANCE.getMeetings();
        View root = meetingsFragment.getView();
        // The first lookup only checks that the layout exists. A fragment with no view, or no
        // swipePast layout, leaves the refresh indicator untouched.
        if ((root == null ? null : root.findViewById(R.id.swipePast)) != null) {
            SwipeRefreshLayout swipeLayout;
            View currentRoot = meetingsFragment.getView();
            if (currentRoot == null) {
                swipeLayout = null;
            } else {
                swipeLayout = (SwipeRefreshLayout)currentRoot.findViewById(R.id.swipePast);
            }

            swipeLayout.setRefreshing(false);
        }

    }
}
