/*
 * Dialog for one meeting, which must be set with setMeeting before the view is created.
 * onViewCreated fills the form from the meeting and wires each button to a listener that calls
 * back into this fragment. It decides which controls show from four facts: whether the meeting is
 * stored yet, whether the signed-in user created it, whether it is still open and whether its date
 * has passed. The redraw helpers read requireView, so they work only while the view exists.
 * saveMeeting copies the form into the meeting and then creates, cancels, confirms or updates it.
 */
package com.seltera.beaconforce.presentation.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.company.AddAgendaItemListener;
import app.company.AddAttendeeTask;
import app.company.AddToCalendarClickListener;
import app.company.AgendaAdapter;
import app.company.CancelDialogClickListener;
import app.company.CancelMeetingAction;
import app.company.CompleteMeetingClickListener;
import app.company.ConfirmDeclineClickListener;
import app.company.ConfirmDeleteClickListener;
import app.company.DismissClickListener;
import app.company.DurationPickerClickListener;
import app.company.FragmentErrorToastTask;
import app.company.MeetingCreatedTask;
import app.company.MeetingDetailsPrimaryClickListener;
import app.company.MeetingDetailsSecondaryClickListener;
import app.company.NoOpBooleanCallback;
import app.company.PickDateClickListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.data.SearchService;
import com.seltera.beaconforce.domain.models.AttendeeInfo;
import com.seltera.beaconforce.domain.models.Meeting;
import com.seltera.beaconforce.domain.models.MeetingState;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import java.text.DateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function0;
import nl.komponents.kovenant.KovenantApi;

/**
 * Schedules a new meeting or shows an existing one: the creator saves, cancels or deletes it, the
 * invitee confirms or declines it, and once it is due each attendee completes it with a rating.
 */
public final class MeetingDetailsDialogFragment extends BaseDialogFragment {
    public static final int defaultCode = 0;

    /**
     * This must be set before onViewCreated, which reads it without a null check.
     */
    public Meeting meeting;

    public Integer[] durationOptions = {15, 30, 45, 60, 90, 120};

    public String tag = "MeetingDetailsDialogFragment";

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
    }

    /**
     * The search dialog announces the picked user; that user becomes the invitee.
     */
    public final BroadcastReceiver userSelectedReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // The picked user is read from SearchService, not from the intent. The broadcast is
            // ignored when the fragment is detached or nothing is selected.
            if (getActivity() != null && SearchService.INSTANCE.getSelected() != null) {
                getActivity().runOnUiThread(new AddAttendeeTask(MeetingDetailsDialogFragment.this, SearchService.INSTANCE.getSelected()));
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_meeting_details;
    }

    @Override
    public void onResume() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog takes the full width and 90% of the screen height, so a 2000 px tall
            // screen gives an 1800 px dialog.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.9));
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String self = FirestoreService.INSTANCE.getBeaconforceUser().getId();
        // An empty id means the meeting has not been stored yet.
        boolean isNew = TextUtils.isEmpty(meeting.getId());
        // The contains check keeps a recreated view from adding the creator twice.
        if (isNew && !meeting.getAttendees().contains(self)) {
            // The creator attends the meeting too, so it appears in the creator's lists.
            meeting.getAttendeeInfo().put(self, new AttendeeInfo(FirestoreService.INSTANCE.getBeaconforceUser().getFullName(),
                    FirestoreService.INSTANCE.getBeaconforceUser().getTitle(), FirestoreService.INSTANCE.getBeaconforceUser().getEmail(),
                    FirestoreService.INSTANCE.getBeaconforceUser().getImagePath()));
            meeting.getAttendees().add(self);
        }
        ((EditText) view.findViewById(R.id.editTitle)).setText(meeting.getTitle());
        ((EditText) view.findViewById(R.id.editLocation)).setText(meeting.getLocation());
        ((EditText) view.findViewById(R.id.editNotes)).setText(meeting.getNotes());
        RecyclerView agenda = view.findViewById(R.id.recyclerAgenda);
        agenda.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Each helper reads the meeting again, so it can be called again to redraw a field once
        // the meeting changes.
        populateAgenda();
        showInviteeName();
        showDuration();
        showScheduledDate();

        view.findViewById(R.id.btnClose).setOnClickListener(new DismissClickListener(this));
        view.findViewById(R.id.txtScheduledDate).setOnClickListener(new PickDateClickListener(this));
        view.findViewById(R.id.editDuration).setOnClickListener(new DurationPickerClickListener(this, requireContext()));
        view.findViewById(R.id.btnAddAgenda).setOnClickListener(v -> showAddAgendaDialog());
        // The search dialog answers through the Search.User.Selected broadcast, which
        // userSelectedReceiver catches.
        view.findViewById(R.id.btnAddAttendee).setOnClickListener(v -> new SearchDialogFragment().showNow(getParentFragmentManager(), "SearchDialogFragment"));
        view.findViewById(R.id.btnCalendar).setOnClickListener(new AddToCalendarClickListener(this));
        view.findViewById(R.id.btnPrimary).setOnClickListener(new MeetingDetailsPrimaryClickListener(this));
        view.findViewById(R.id.btnSecondary).setOnClickListener(new MeetingDetailsSecondaryClickListener(this));
        view.findViewById(R.id.btnDecline).setOnClickListener(new ConfirmDeclineClickListener(this));
        view.findViewById(R.id.btnDelete).setOnClickListener(new ConfirmDeleteClickListener(this));
        view.findViewById(R.id.btnComplete).setOnClickListener(new CompleteMeetingClickListener(this));

        boolean isCreator = self.equals(meeting.getCreator());
        AttendeeInfo selfInfo = meeting.getSelfInfo();
        boolean selfComplete = selfInfo.getComplete();
        boolean open = meeting.getState() == MeetingState.newMeeting || meeting.getState() == MeetingState.confirmed;
        // Due means the scheduled time has passed, so a meeting with no date is never due.
        boolean due = meeting.getScheduledDate() != null && meeting.getScheduledDate().before(new Date());
        // Example: a confirmed meeting set for yesterday that the user has not completed is open
        // and due, so it is not editable. The Complete button and the rating bar show instead.
        boolean editable = isNew || (open && !selfComplete && !due);
        Button primary = view.findViewById(R.id.btnPrimary);
        primary.setVisibility(editable ? View.VISIBLE : View.GONE);
        // A new meeting offers Schedule, an invitee of a still-new meeting gets Confirm, and
        // everyone else gets Save.
        primary.setText(isNew ? R.string.meeting_schedule : !isCreator && meeting.getState() == MeetingState.newMeeting ? R.string.confirm : R.string.meeting_save);
        // Only the creator of a stored, still editable meeting sees the secondary button.
        view.findViewById(R.id.btnSecondary).setVisibility(!isNew && isCreator && editable ? View.VISIBLE : View.GONE);
        // Declining is offered only to an invitee, and only while the meeting is still new.
        view.findViewById(R.id.btnDecline).setVisibility(!isCreator && editable && meeting.getState() == MeetingState.newMeeting ? View.VISIBLE : View.GONE);
        // The creator can delete a stored meeting in any state, even after it is due or completed.
        view.findViewById(R.id.btnDelete).setVisibility(!isNew && isCreator ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnCalendar).setVisibility(!isNew && open ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btnAddAttendee).setVisibility(isNew ? View.VISIBLE : View.GONE);
        // Completion is offered once the meeting is due, until the user's own record is marked
        // complete.
        view.findViewById(R.id.btnComplete).setVisibility(!isNew && open && due && !selfComplete ? View.VISIBLE : View.GONE);
        RatingBar rating = view.findViewById(R.id.ratingBar);
        // This reads as (stored, due and open) or already completed. Once the user has completed,
        // the bar is read-only and shows the user's own rating.
        rating.setVisibility(!isNew && due && open || selfComplete ? View.VISIBLE : View.GONE);
        rating.setIsIndicator(selfComplete);
        if (selfComplete) rating.setRating((float) selfInfo.getRating());

        // The receiver is registered on every view creation and unregistered in onDestroyView, so
        // registrations pair with the view's lifecycle.
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(userSelectedReceiver, new IntentFilter("Search.User.Selected"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(userSelectedReceiver);
        super.onDestroyView();
    }

    public final void populateAgenda() {
        RecyclerView agenda = requireView().findViewById(R.id.recyclerAgenda);
        // A new adapter is built over the meeting's own agenda list on each call, so this redraws
        // the whole list.
        agenda.setAdapter(new AgendaAdapter(requireContext(), meeting.getAgenda()));
    }

    public final void showInviteeName() {
        AttendeeInfo other = meeting.getOtherInfo();
        // A name equal to default marks the blank record that Meeting returns when there is no
        // other attendee.
        boolean none = other.getName().equals(Meeting.Companion.getDefault());
        ((TextView) requireView().findViewById(R.id.txtInvitee)).setText(none ? getString(R.string.meeting_no_invitee) : other.getName());
    }

    public final void showDuration() {
        ((TextView) requireView().findViewById(R.id.editDuration)).setText(meeting.getDuration() + " " + getString(R.string.minutes));
    }

    public final void showScheduledDate() {
        // The date shows in medium style and the time in short style (DateFormat constants 2 and
        // 3).
        Date date = meeting.getScheduledDate();
        ((TextView) requireView().findViewById(R.id.txtScheduledDate))
                .setText(date == null ? getString(R.string.meeting_pick_date) : DateFormat.getDateTimeInstance(2, 3).format(date));
    }

    private void showAddAgendaDialog() {
        EditText input = new EditText(requireContext());
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.meeting_add_agenda)
                .setView(input)
                .setPositiveButton(R.string.ok, new AddAgendaItemListener(input, this))
                .setNegativeButton(R.string.cancel, CancelDialogClickListener.INSTANCE)
                .show();
    }

    /**
     * action runs only when the user answers yes.
     */
    public final void showConfirmDialog(String message, Function0 action) {
        new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> action.invoke())
                .setNegativeButton(R.string.no, CancelDialogClickListener.INSTANCE)
                .show();
    }

    /**
     * Primary: a new meeting is created, an invitee confirms, otherwise the changes are saved.
     * Secondary: the creator cancels the meeting after a confirmation.
     */
    public final void saveMeeting(boolean primary) {
        View view = requireView();
        // The form is copied into the meeting before any branch, so even the cancel path leaves
        // the edited, trimmed text in the meeting.
        meeting.setTitle(((EditText) view.findViewById(R.id.editTitle)).getText().toString().trim());
        meeting.setLocation(((EditText) view.findViewById(R.id.editLocation)).getText().toString().trim());
        meeting.setNotes(((EditText) view.findViewById(R.id.editNotes)).getText().toString().trim());
        String self = FirestoreService.INSTANCE.getBeaconforceUser().getId();
        // A meeting without an id is always created, whatever primary says.
        if (TextUtils.isEmpty(meeting.getId())) {
            // The promise callbacks hand their result back to the UI thread before touching the
            // fragment.
            KovenantApi.then(MeetingService.INSTANCE.createMeeting(meeting), created -> {
                requireActivity().runOnUiThread(new MeetingCreatedTask(created, this));
                return null;
            }).fail(e -> {
                requireActivity().runOnUiThread(new FragmentErrorToastTask(this));
                return null;
            });
        } else if (!primary) {
            showConfirmDialog(getString(R.string.meeting_confirm_cancel), new CancelMeetingAction(this));
        } else if (!self.equals(meeting.getCreator()) && meeting.getState() == MeetingState.newMeeting) {
            // An invitee's confirm applies only while the meeting is still new; after that, any
            // save falls through to an update.
            KovenantApi.then(MeetingService.INSTANCE.confirmMeeting(meeting), NoOpBooleanCallback.instance);
            // The dialog closes at once without waiting for the write, and the write's result is
            // not acted on.
            dismiss();
        } else {
            KovenantApi.then(MeetingService.INSTANCE.updateMeeting(meeting), NoOpBooleanCallback.instance);
            dismiss();
        }
    }
}
