package app.company;

import android.content.Context;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import b.d.a.d_2;
import app.support.ToastKt;

/**
 * Runs on the UI thread after a meeting is created: records the event, shows the scheduled toast,
 * then closes the dialog.
 */
public final class MeetingCreatedTask implements Runnable {
    public final Meeting meeting;
    public final MeetingDetailsDialogFragment fragment;

    public MeetingCreatedTask(Meeting meeting, MeetingDetailsDialogFragment fragment) {
        this.meeting = meeting;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Meeting it = this.meeting;
        MeetingDetailsDialogFragment fragment = this.fragment;
        // Insertion-ordered map of event properties, turned into a JSONObject below.
        Map eventMap = new LinkedHashMap();
        eventMap.put("meeting_id", it.getId());
        String eventType = "meeting_created";
        // Analytics event, sent without properties when the map is empty
        if (eventMap.isEmpty()) {
            d_2.a().h(eventType, (JSONObject) null);
        } else {
            d_2.a().h(eventType, new JSONObject(eventMap));
        }

        // requireContext throws when the fragment is no longer attached to a context.
        Context context = fragment.requireContext();
        String message = fragment.getResources().getString(R.string.meeting_scheduled);
        ToastKt.showSuccess(context, message, true);
        fragment.dismiss();
    }
}
