/*
 * Pull-to-refresh handler for the upcoming-meetings screen that posts a MeetingsRefreshTask to the
 * activity's UI thread. When the fragment has no activity, nothing is posted and the refresh does
 * not run.
 */
package app.company;

import android.app.Activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltera.beaconforce.presentation.company.MeetingsFragment;

public final class MeetingsSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MeetingsFragment fragment;

    public MeetingsSwipeRefreshListener(MeetingsFragment meetingsFragment) {
        this.fragment = meetingsFragment;
    }

    @Override
    public final void onRefresh() {
        MeetingsFragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new MeetingsRefreshTask(fragment));
        }
    }
}
