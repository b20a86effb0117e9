/*
 * Swipe-to-refresh listener for the meetings screen. It posts a MeetingsPastRefreshTask for the
 * same fragment to the host activity's UI thread.
 */
package app.company;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltera.beaconforce.presentation.company.MeetingsFragment;

public final class MeetingsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MeetingsFragment fragment;

    public MeetingsRefreshListener(MeetingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        MeetingsFragment meetingsFragment = this.fragment;
        Activity activity = meetingsFragment.getActivity();
        // If the fragment has no activity, nothing is posted, so the refresh indicator is not
        // turned off by this path.
        if (activity == null) {
            return;
        }

        Runnable task = new MeetingsPastRefreshTask(meetingsFragment);
        activity.runOnUiThread(task);
    }
}
