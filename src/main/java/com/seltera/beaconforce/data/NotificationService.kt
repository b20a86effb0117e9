/*
 * Shows app notifications and toasts, creates notification channels, and schedules the weekday
 * question reminder through ReminderScheduler. The default reminder time comes from
 * FirestoreService.beaconforceUser, so that user must be loaded before
 * createDefaultQuestionReminderSchedule or setupReminder runs. setupReminder asks WorkManager for
 * work under its tag and schedules the default reminder only when none is found or the first one
 * found has finished. The two notification builders differ. createDataNotification posts with id
 * 1001 on a channel named from the package and app name. showNotification posts with id 0 on the
 * fixed "Default" channel, which it creates itself on Oreo and later.
 */
package com.seltera.beaconforce.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import app.reminder.ReminderScheduler
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.ReminderData
import java.util.Calendar

object NotificationService {

    private val TAG = NotificationService::class.java.canonicalName
    /**
     * Used by showNotification; createDataNotification declares a local of the same name that
     * hides this one.
     */
    private val channelId = "Default"
    private val channelName = "Beaconforce Push Notifications"

    /**
     * A null autoCancel means the notification is dismissed on tap, and a null pendingIntent
     * leaves it with no tap action.
     */
    fun createDataNotification(
        context: Context,
        title: String,
        message: String,
        autoCancel: Boolean? = null,
        pendingIntent: PendingIntent? = null
    ) {
        // Create a channel ID
        val channelId = "${context.packageName}-${context.getString(R.string.app_name)}"
        // The channel id built above has the same form as the one createNotificationChannel
        // builds, so that method must have been called with the app name as its name for this
        // channel to exist on Oreo and later.
        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(title)
            setContentText(message)
            // Set the intent that will fire when the user taps the notification
            setAutoCancel(autoCancel ?: true)
            setContentIntent(pendingIntent ?: null)
            setDefaults(NotificationCompat.DEFAULT_VIBRATE)

            // Only API 22 and above get the large icon and the orange accent; API 21 and below get
            // a white accent.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification));
                setColor(ContextCompat.getColor(context, R.color.beaconforceOrange))
            } else {
                setColor(ContextCompat.getColor(context, R.color.white))
            }

            // The priority is given as a NotificationCompat priority value
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Oreo and later the channel importance decides how the notification is shown,
                // so this priority matters only on older versions.
                setPriority(NotificationCompat.PRIORITY_HIGH);
            } else {
                setPriority(NotificationCompat.PRIORITY_MIN);
            }

        }

        val notificationManager = NotificationManagerCompat.from(context)
        // giving a notification id
        val notificationId = 1001
        // The id is fixed, so each call replaces the notification left by the previous call
        // instead of adding another.
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Always uses reminder id 1 and name "Question_Reminder", the same values
     * createTestQuestionReminderSchedule uses.
     */
    fun createDefaultQuestionReminderSchedule(context: Context) {
        val reminderData = ReminderData()
        reminderData.id = 1
        reminderData.name = "Question_Reminder"
        reminderData.minute = FirestoreService.beaconforceUser.reminderMinute
        reminderData.hour = FirestoreService.beaconforceUser.reminderHour
        reminderData.days = arrayOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday")
        ReminderScheduler.scheduleDaily(context, reminderData)
    }

    /**
     * Builds the id as package name plus "-" plus name, for example "pkg-Alerts" for name
     * "Alerts"; below Oreo nothing is created.
     */
    fun createNotificationChannel(
        context: Context,
        importance: Int,
        showBadge: Boolean,
        name: String,
        description: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelBaseID = "${context.packageName}-$name"
            val channel = NotificationChannel(channelBaseID, name, importance)

            channel.description = description
            channel.setShowBadge(showBadge)

            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Schedules the same weekday reminder two minutes after the current time, for example 14:32
     * when called at 14:30.
     */
    fun createTestQuestionReminderSchedule(context: Context) {
        val cal = Calendar.getInstance()
        // the lines below stupid logging stuff
        Log.d(TAG, cal.timeInMillis.toString())
        val currentHour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        val reminderData = ReminderData()
        reminderData.id = 1
        reminderData.name = "Question_Reminder"
        reminderData.minute = minute + 2
        reminderData.hour = currentHour
        reminderData.days = arrayOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday")
        ReminderScheduler.scheduleDaily(context, reminderData)
        // the lines below stupid logging stuff
        val now = Calendar.getInstance()
        Log.d(TAG, now.timeInMillis.toString())
    }

    /**
     * Call this after FirestoreService.beaconforceUser is loaded, because the default schedule
     * reads its reminder hour and minute.
     */
    fun setupReminder(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val workName = "beaconforce.reminder.periodic"
        // get() waits until WorkManager returns the list, so this call blocks the calling thread.
        val list = workManager.getWorkInfosByTag(workName).get()
        if (list.size == 0) {
            createDefaultQuestionReminderSchedule(context)
        } else {
            // Only the first work entry for the tag is checked; any others are ignored.
            val workInfo = list[0]
            if (workInfo.state.isFinished()) {
                createDefaultQuestionReminderSchedule(context)
            }
        }
    }

    fun showNotification(
        context: Context,
        title: String,
        message: String,
        pendingIntent: PendingIntent? = null
    ) {

        val builder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_notification)
            setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
            setContentTitle(title)
            setContentText(message)
            setColor(ContextCompat.getColor(context, R.color.beaconforceOrange))
            // Set the intent that will fire when the user taps the notification
            setAutoCancel(true)
            setContentIntent(pendingIntent ?: null)
            priority = NotificationCompat.PRIORITY_HIGH
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; the notification is posted on this channel whether or not it is
            // new.
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        // Uses id 0, separate from createDataNotification's 1001, so the two do not replace each
        // other.
        notificationManager.notify(0 /* ID of notification */, builder.build())
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToastLong(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
