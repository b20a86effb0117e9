/*
 * Row click handler built once for each meeting row holder. On a click it looks up the holder's
 * current adapter position and passes the meeting at that position to the adapter's optional click
 * callback.
 */
package app.company;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class MeetingItemClickListener implements View.OnClickListener {
    public final MeetingListAdapter adapter;
    public final MeetingListAdapter.MeetingViewHolder holder;

    public MeetingItemClickListener(MeetingListAdapter meetingListAdapter, MeetingListAdapter.MeetingViewHolder meetingViewHolder) {
        this.adapter = meetingListAdapter;
        this.holder = meetingViewHolder;
    }

    @Override
    public final void onClick(View view) {
        MeetingListAdapter adapter = this.adapter;
        MeetingListAdapter.MeetingViewHolder holder = this.holder;
        Function1 onMeetingClick = adapter.onMeetingClick;
        if (onMeetingClick != null) {
            int position = holder.getAdapterPosition();
            // A negative position means the holder is not bound to a row now, so there is no
            // meeting to report.
            if (position < 0) {
                return;
            }
            Object meeting = adapter.meetings.get(position);
            onMeetingClick.invoke(meeting);
        }
    }
}
