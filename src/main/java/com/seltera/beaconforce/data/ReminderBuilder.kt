package com.seltera.beaconforce.data

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.utils.AlarmWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * After a skip, reminds the user once, at the next reminder time, that the next question waits.
 * The worker shows the plain reminder, so which question is next (path.next) is not passed on.
 */
object ReminderBuilder {
    private const val workName = "beaconforce.reminder.skip"

    fun scheduleSkip(context: Context, path: QuestionPath) {
        val now = Calendar.getInstance()
        val at = Calendar.getInstance()
        at.set(Calendar.HOUR_OF_DAY, FirestoreService.beaconforceUser.reminderHour)
        at.set(Calendar.MINUTE, FirestoreService.beaconforceUser.reminderMinute)
        at.set(Calendar.SECOND, 0)
        at.set(Calendar.MILLISECOND, 0)
        if (at.before(now)) at.add(Calendar.DAY_OF_YEAR, 1)
        val request = OneTimeWorkRequest.Builder(AlarmWorker::class.java)
            .addTag(workName)
            .setInitialDelay(at.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request)
    }
}
