/*
 * Runs on the UI thread to show a delivered list of past meetings. It hides the progress bar,
 * sorts the list newest first and switches between the empty message and the list. It then
 * installs a fresh adapter with a vertical layout and a row-click callback, and finally stops the
 * pull-to-refresh spinner. It reads the fragment's view again for each step and returns at once
 * when there is no view.
 */
package app.company;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.collections.CollectionsKt;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.company.MeetingPastDialogFragment;

import java.util.ArrayList;

public final class MeetingPastUpdater implements Runnable {
    public final MeetingPastDialogFragment fragment;
    public final ArrayList meetings;

    public MeetingPastUpdater(MeetingPastDialogFragment fragment, ArrayList meetings) {
        this.fragment = fragment;
        this.meetings = meetings;
    }

    @Override
    public final void run() {
        MeetingPastDialogFragment fragment = this.fragment;
        ArrayList meetings = this.meetings;
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        ((ProgressBar) view.findViewById(R.id.progressPast)).setVisibility(View.GONE);
        Context context = fragment.getContext();
        if (context != null) {
            // The sort runs in place on the same list the adapter will hold, so the adapter shows
            // the sorted order. Lists of zero or one item need no sort.
            if (meetings.size() > 1) {
                CollectionsKt.sortWith(meetings, new MeetingScheduleComparator<>());
            }
            if (meetings.size() > 0) {
                view = fragment.getView();
                ((TextView) (view == null ? null : view.findViewById(R.id.txtPastEmpty))).setVisibility(View.GONE);
                view = fragment.getView();
                ((RecyclerView) (view == null ? null : view.findViewById(R.id.recyclerPast))).setVisibility(View.VISIBLE);
            } else {
                view = fragment.getView();
                ((TextView) (view == null ? null : view.findViewById(R.id.txtPastEmpty))).setVisibility(View.VISIBLE);
                view = fragment.getView();
                ((RecyclerView) (view == null ? null : view.findViewById(R.id.recyclerPast))).setVisibility(View.GONE);
            }
            // A new adapter is built for each delivered list instead of updating an earlier one.
            MeetingListAdapter adapter = new MeetingListAdapter(context, meetings);
            View view2 = fragment.getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.recyclerPast))).setAdapter(adapter);
            view2 = fragment.getView();
            ((RecyclerView) (view2 == null ? null : view2.findViewById(R.id.recyclerPast))).setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            adapter.onMeetingClick = new MeetingPastOpenDetailsCallback(fragment);
            adapter.notifyDataSetChanged();
        }
        // The spinner is stopped even when the context is missing and the list was not set up.
        view = fragment.getView();
        if ((view == null ? null : view.findViewById(R.id.swipePast)) != null) {
            view = fragment.getView();
            ((SwipeRefreshLayout) (view == null ? null : view.findViewById(R.id.swipePast))).setRefreshing(false);
        }
    }
}
