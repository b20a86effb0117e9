package app.support

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.SplashActivity

object NotificationHelper {

    /**
     * Show alarm message on the notification bar.
     * @param context: Context
     * @param requestCode: the notification is shown only if this is not negative
     */
    @JvmStatic
    fun showAlarmNotification(context: Context, requestCode: Int) {

        if(requestCode <= -1) return

        // get common notification text
        val textTitle = context.resources.getString(R.string.notification_alarm_title)
        val textContent = context.resources.getString(R.string.reminder_message)
        val channelName = context.resources.getString(R.string.notification_alarm_channel)
        // The package name serves both as the channel id and as the notification tag below.
        val channelId = context.packageName

        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var builder: NotificationCompat.Builder?

        /**
         * setup push notification
         */

        // setup new intent for our activity which we open if the user clicks on this notification
        val intent = Intent(context, SplashActivity::class.java).apply {
            // The splash screen shows the questions first for this action.
            action = "beaconforce.reminder"
            // Clears any existing task, so the app starts again from the splash screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        val mBundle = Bundle()
        // Passed to the launched activity under the "navigationItem" key.
        mBundle.putInt("navigationItem", R.id.navigation_questions)
        intent.putExtras(mBundle)

        // setup style. So far we support simple text blocks only
        val bigText = NotificationCompat.BigTextStyle().also {
            it.setBigContentTitle(textTitle)
            it.bigText(textContent)
        }

        // setup new notification Builder with our previous generated intent en style
        builder = NotificationCompat.Builder(context, channelId).apply {

            setSmallIcon(R.drawable.ic_notification)
            setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification))
            setContentTitle(textTitle)
            setContentText(textContent)
            setStyle(bigText)
            setColor(ContextCompat.getColor(context, R.color.beaconforceOrange))
            setAutoCancel(true)
            // Every alarm uses request code 0 with FLAG_UPDATE_CURRENT, so all of them share one
            // PendingIntent and the newest extras replace older ones.
            setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            priority = NotificationCompat.PRIORITY_HIGH
        }

        //setup channel
        // create the notification channel.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Repeating this with the same id keeps the existing channel and its importance; only
            // the name can change.
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // send the notification and generate unique id
        notificationManager.notify(context.packageName, System.currentTimeMillis().toInt(), builder.build())
    }

}
