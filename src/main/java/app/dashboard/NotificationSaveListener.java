/*
 * Save handler for the notification dialog. It collects fields into an ordered map: a reminder
 * time when the time button's text differs from the stored reminder, and outDate as a date or a
 * delete marker. It writes the weekends switch to shared preferences, swaps the buttons for a
 * progress bar, and launches a NotificationReminderCoroutine with the map, a context holder and
 * the fragment.
 */
package app.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.firebase.firestore.FieldValue;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.BeaconforceApplication;
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class NotificationSaveListener implements View.OnClickListener {
    public final NotificationDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        NotificationDialogFragment notificationDialogFragment = this.fragment;
        Map hashMap = new LinkedHashMap();
        View btnTime = notificationDialogFragment.getView().findViewById(R.id.btnTime);
        CharSequence string = ((TextView) btnTime).getText();
        // Objects.equals also treats two nulls as equal; when the text matches the stored
        // reminder, no reminder key is added.
        if (!Objects.equals(string, FirestoreService.INSTANCE.getBeaconforceUser().getReminder())) {
            btnTime = notificationDialogFragment.getView().findViewById(R.id.btnTime);
            List parts = kotlin.text.StringsKt.split(((TextView) btnTime).getText(), new String[]{":"}, false, 0);
            // For example, 09:05 splits into 09 and 05 and is stored as 9:5; text without a colon
            // is stored as it is, and a part that is not a number makes parseInt throw.
            if (parts.size() > 1) {
                // Stores hour and minute without leading zeros
                hashMap.put("reminder",
                        Integer.parseInt((String) parts.get(0)) + ":" + Integer.parseInt((String) parts.get(1)));
            } else {
                hashMap.put("reminder", string);
            }
        }
        Date date = notificationDialogFragment.outDate;
        // outDate is always present in the map, either as the date or as a delete marker.
        if (date != null) {
            hashMap.put("outDate", date);
        } else {
            // No out date set: the stored value is removed
            FieldValue deleteValue = FieldValue.delete();
            hashMap.put("outDate", deleteValue);
        }
        boolean isChecked = ((SwitchCompat) notificationDialogFragment.getView().findViewById(R.id.switch_weekends)).isChecked();
        // The weekends choice is saved locally with apply, which writes in the background, and is
        // never put into the map.
        BeaconforceApplication.getSharedPrefs().edit().putBoolean("key_notification_include_weekends", isChecked).apply();
        // The context reaches the coroutine inside an ObjectRef holder.
        kotlin.jvm.internal.Ref.ObjectRef contextRef = new kotlin.jvm.internal.Ref.ObjectRef();
        contextRef.element = notificationDialogFragment.getContext();
        ((ProgressBar) notificationDialogFragment.getView().findViewById(R.id.notificationProgress)).setVisibility(View.VISIBLE);
        ((LinearLayout) notificationDialogFragment.getView().findViewById(R.id.layoutButtons)).setVisibility(View.GONE);
        // The progress bar shows and the buttons leave the layout before the save is launched.
        NotificationReminderCoroutine coroutine = new NotificationReminderCoroutine(hashMap, contextRef, notificationDialogFragment);
        // Launching in the fragment's lifecycle scope cancels the save if that lifecycle is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(notificationDialogFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> coroutine.run(continuation));
    }

    public NotificationSaveListener(NotificationDialogFragment notificationDialogFragment) {
        this.fragment = notificationDialogFragment;
    }
}
