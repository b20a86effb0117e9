package com.seltera.beaconforce.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.support.NotificationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The daily reminder job scheduled by ReminderScheduler: shows the reminder notification on the
 * days the reminder names (every day when it names none).
 */
class AlarmWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val days = inputData.getStringArray("days") ?: emptyArray()
        val today = SimpleDateFormat("EEEE", Locale.ENGLISH).format(Date())
        if (days.isEmpty() || days.contains(today)) {
            NotificationHelper.showAlarmNotification(applicationContext, 0)
        }
        return Result.success()
    }
}
