package app.dashboard

import android.content.Context
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment
import kotlin.jvm.internal.Ref

class NotificationReminderCoroutine(private val values: MutableMap<String, Any>,
                                    private val contextRef: Ref.ObjectRef<Context?>,
                                    private val fragment: NotificationDialogFragment) {

    /**
     * Saves the employee values, schedules the default question reminders when a context
     * is available and closes the dialog.
     */
    suspend fun run() {
        // The employee values are saved before reminders are scheduled and the dialog closes.
        FirestoreService.updateEmployee(values)
        // Reminders are scheduled only when a context is still held; otherwise this step is
        // skipped.
        contextRef.element?.let { NotificationService.createDefaultQuestionReminderSchedule(it) }

        fragment.dismiss()
    }
}
