package com.seltera.beaconforce.presentation.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.company.MeetingListAdapter;
import app.company.MeetingsRefreshListener;
import app.company.MeetingsSwipeRefreshListener;
import app.company.NewMeetingClickListener;
import app.company.PastMeetingsClickListener;

import app.company.MeetingScheduleComparator;
import app.dashboard.MeetingDateComparator;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the upcoming and past meetings and lets the user schedule a new meeting.
 */
public final class MeetingsFragment extends BaseFragment {
    public static final int sortOrder = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_meetings;
    }

    /**
     * Receive the message that the upcoming and past meetings list has been updated.
     * Update the FE data.
     */
    @NotNull
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        /**
         * Receive the message that the upcoming and past meetings list has been updated.
         * @param context context
         * @param intent intent
         */
        @SuppressWarnings("unchecked")
        @Override public void onReceive(@Nullable Context context, @Nullable Intent intent) {
            // Only an ArrayList under "meetings" is used. A missing intent, a missing extra or
            // another Serializable type leaves the screen unchanged. Element types are not
            // checked, hence the unchecked cast.
            Serializable serializable = intent == null ? null : intent.getSerializableExtra("meetings");
            ArrayList<Meeting> meetings = serializable instanceof ArrayList ? (ArrayList<Meeting>)serializable : null;

            if (meetings != null) {
                /*
                 * 1.) Sort the meetings
                 */
                ArrayList<Meeting> upcomingList = new ArrayList<>();
                ArrayList<Meeting> pastList = new ArrayList<>();
                FirestoreService.INSTANCE
                        .getBeaconforceUser().getId();

                View view = getView();
                // Both progress indicators are hidden once any list arrives, even an empty one.
                view.findViewById(R.id.progressUpcoming).setVisibility(View.GONE);
                view.findViewById(R.id.progressPast).setVisibility(View.GONE);

                // One timestamp for the whole pass, so every meeting is split against the same
                // instant.
                Date now = new Date();

                for (Meeting m : meetings) {
                    Date scheduledDate = m.getScheduledDate();

                    // Meetings without a scheduled date end up in neither list.
                    if (scheduledDate != null) {
                        // Only a date strictly after now counts as upcoming; a meeting scheduled
                        // at exactly now is past.
                        if (now.getTime() < scheduledDate.getTime()) {
                            upcomingList.add(m);
                        } else {
                            pastList.add(m);
                        }
                    }
                }

                // Lists of zero or one meeting are left unsorted. The two lists use different
                // comparator modes, 0 and 1.
                if (upcomingList.size() > 1) {
                    CollectionsKt.sortWith(upcomingList, new MeetingDateComparator<>());
                }

                if (pastList.size() > 1) {
                    CollectionsKt.sortWith(pastList, new MeetingScheduleComparator<>());
                }

                /*
                 * 2.) Clear the click listener of the past meetings adapter
                 */
                clearPastAdapterListener();

                /*
                 * 3.) Show the meeting lists if there are meetings, else the empty texts
                 */
                if (upcomingList.size() > 0) {
                    view.findViewById(R.id.txtUpcomingEmpty).setVisibility(View.GONE);
                    view.findViewById(R.id.recyclerUpcoming).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.txtUpcomingEmpty).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.recyclerUpcoming).setVisibility(View.GONE);
                }

                if (pastList.size() > 0) {
                    view.findViewById(R.id.txtPastEmpty).setVisibility(View.GONE);
                    view.findViewById(R.id.recyclerPast).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.txtPastEmpty).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.recyclerPast).setVisibility(View.GONE);
                }

                /*
                 * 4.) Add the meetings list to the recycler view
                 */
                Context fragmentContext = getContext();

                // Without an attached context the adapters are not replaced. The old rows stay,
                // while the empty-text visibility above already reflects the new data.
                if (fragmentContext != null) {
                    // Fresh adapters are built on every broadcast. The old past adapter's click
                    // callback was cleared just before.
                    MeetingListAdapter upcomingLv = new MeetingListAdapter(fragmentContext, upcomingList);
                    ((RecyclerView)view.findViewById(R.id.recyclerUpcoming)).setAdapter(upcomingLv);

                    MeetingListAdapter pastLv = new MeetingListAdapter(fragmentContext, pastList);
                    ((RecyclerView)view.findViewById(R.id.recyclerPast)).setAdapter(pastLv);

                    /*
                     * 5.) Notify the adapters about the changes
                     */
                    upcomingLv.notifyDataSetChanged();
                    // Called right after setAdapter on adapters built from complete lists.
                    pastLv.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * We clear the on meeting click listener of the past meetings adapter.
     */
    @SuppressWarnings("rawtypes")
    public final void clearPastAdapterListener() {
        // Does nothing when the past list has no adapter or one of another type.
        RecyclerView.Adapter current = (((RecyclerView)getView().findViewById(R.id.recyclerPast)).getAdapter());

        MeetingListAdapter adapter = null;

        if (current instanceof MeetingListAdapter) {
            adapter = (MeetingListAdapter)current;
        }

        if (adapter != null) {
            // Dropping the callback means a replaced or destroyed adapter no longer calls back
            // into this fragment.
            adapter.onMeetingClick = null;
        }
    }

    /**
     * Remove the broadcast receivers before the view is completely gone ...
     */
    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView(), while getView() still returns the view that
        // clearPastAdapterListener looks up.
        clearPastAdapterListener();

        // Pairs with the registration in onViewCreated. Without it, a later "Meetings.Updated"
        // broadcast would call getView() on a fragment that has no view.
        LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(messageReceiver);
        super.onDestroyView();
    }

    /**
     * View created, make corrections and initializations.
     *
     * @param view               view
     * @param savedInstanceState previously saved state
     */
    @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // The receiver is registered before getMeetings() is called, so any "Meetings.Updated"
        // broadcast sent in response finds it.
        super.onViewCreated(view, savedInstanceState);

        /*
         * 1.) Enable the scheduling of new meeting button
         */
        Button schedule = getView().findViewById(R.id.btnSchedule);
        schedule.setOnClickListener(new NewMeetingClickListener(this));

        /*
         * 2.) Let's partition the upcoming and past meetings
         */
        LinearLayoutManager upcomingManager = new LinearLayoutManager(getContext());
        // Each RecyclerView needs its own LinearLayoutManager; one manager cannot be attached to
        // two RecyclerViews.
        LinearLayoutManager pastManager = new LinearLayoutManager(getContext());

        ((RecyclerView)getView().findViewById(R.id.recyclerUpcoming)).setLayoutManager(upcomingManager);
        ((RecyclerView)getView().findViewById(R.id.recyclerPast)).setLayoutManager(pastManager);

        /*
         * 3.) Wire in the meeting notification broadcasts
         */
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(
                        messageReceiver,
                        new IntentFilter("Meetings.Updated")
                );

        /*
         * 4.) Trigger the meetings list load.
         */
        MeetingService.INSTANCE.getMeetings();

        /*
         * 5.) Enable the upcoming list swipe to refresh
         */
        SwipeRefreshLayout swipeU = (SwipeRefreshLayout)getView().findViewById(R.id.swipeUpcoming);
        swipeU.setOnRefreshListener(new MeetingsSwipeRefreshListener(this));

        /*
         * 6.) Enable the past list swipe to refresh
         */
        SwipeRefreshLayout swipeP = (SwipeRefreshLayout)getView().findViewById(R.id.swipePast);
        swipeP.setOnRefreshListener(new MeetingsRefreshListener(this));

        /*
         * 7.) Enable toggle upcoming - past tabs
         */
        Button btnPast = getView().findViewById(R.id.btnPast);

        btnPast.setOnClickListener(new PastMeetingsClickListener(this));
    }

}
