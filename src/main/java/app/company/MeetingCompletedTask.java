/*
 * Runnable that finishes a completed meeting in its details dialog. It sends a "meeting_completed"
 * analytics event carrying the meeting id, shows the meeting-completed success toast and dismisses
 * the dialog. MeetingReadyHandler posts it to the activity's UI thread.
 */
package app.company;

import android.content.Context;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.presentation.company.MeetingDetailsDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import com.amplitude.api.Amplitude;
import app.support.ToastKt;

public final class MeetingCompletedTask implements Runnable {
    public final Meeting meeting;
    public final MeetingDetailsDialogFragment fragment;

    public MeetingCompletedTask(Meeting meeting, MeetingDetailsDialogFragment fragment) {
        this.meeting = meeting;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Meeting it = this.meeting;
        MeetingDetailsDialogFragment fragment = this.fragment;
        Map eventMap = new LinkedHashMap();
        // The properties hold this single entry, so the JSON sent has only the key meeting_id with
        // the meeting's id.
        eventMap.put("meeting_id", it.getId());
        String eventType = "meeting_completed";
        // Analytics event, sent without properties when the map is empty
        if (eventMap.isEmpty()) {
            Amplitude.getInstance().logEvent(eventType, (JSONObject) null);
        } else {
            Amplitude.getInstance().logEvent(eventType, new JSONObject(eventMap));
        }

        // Context and text are fetched before dismiss(), while the fragment is still attached,
        // since requireContext throws otherwise.
        Context context = fragment.requireContext();
        String message = fragment.getResources().getString(R.string.meeting_completed);
        ToastKt.showSuccessToast(context, message, true);
        fragment.dismiss();
    }
}
