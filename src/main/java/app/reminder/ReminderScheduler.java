/*
 * Schedules a daily reminder with WorkManager. It works out the delay until the next occurrence of
 * the hour and minute in ReminderData, then enqueues a periodic AlarmWorker request that repeats
 * every 24 hours, starts after that delay and gets the reminder days as input. Each call enqueues
 * under one fixed unique name with REPLACE, so it replaces the earlier schedule instead of adding
 * a second one.
 */
package app.reminder;

import android.content.Context;

import com.seltera.beaconforce.domain.models.ReminderData;
import com.seltera.beaconforce.utils.AlarmWorker;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class ReminderScheduler {
    public static final void scheduleDaily(@NotNull Context context, @NotNull ReminderData data) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(data, "data");
        Calendar calendar = Calendar.getInstance(java.util.Locale.getDefault());
        // cal2 captures the current moment and serves as now, both for the check for a time that
        // has passed and for the delay.
        Calendar cal2 = Calendar.getInstance(java.util.Locale.getDefault());
        int hour = data.getHour();
        int minute = data.getMinute();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The time is set to exactly hour:minute:00.000 today.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A target exactly equal to now is not before it, so it keeps today's date and a delay of
        // zero.
        if (calendar.before(cal2)) {
            // The reminder time has already passed today, so start tomorrow
            calendar.add(11, 24);
        }

        // Example: at 20:30 with a reminder set for 08:00, today's 08:00 has passed, so the target
        // becomes 08:00 tomorrow and timeDiff is 11.5 hours, 41,400,000 ms.
        long timeDiff = calendar.getTimeInMillis() - cal2.getTimeInMillis();
        Class<AlarmWorker> workerClass = AlarmWorker.class;
        TimeUnit repeatUnit = TimeUnit.HOURS;
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(workerClass, 24L, repeatUnit);
        builder.addTag("beaconforce.reminder.periodic");
        // The worker reads the days to remind on.
        builder.setInputData(new Data.Builder().putStringArray("days", data.getDays() == null ? new String[0] : data.getDays()).build());
        WorkRequest workRequest = builder.setInitialDelay(timeDiff, TimeUnit.MILLISECONDS).build();
        Intrinsics.checkNotNullExpressionValue(workRequest,
                "PeriodicWorkRequestBuilder<AlarmWorker>(24,TimeUnit.HOURS)\n                .addTag(TAG)\n                .setInitialDelay(timeDiff,TimeUnit.MILLISECONDS)\n                .build()");
        PeriodicWorkRequest periodicWorkRequest = (PeriodicWorkRequest) workRequest;
        WorkManager workManager = WorkManager.getInstance(context);
        ExistingPeriodicWorkPolicy existingWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;
        Objects.requireNonNull(workManager);
        // REPLACE cancels any pending work under this name before enqueuing the new request.
        workManager.enqueueUniquePeriodicWork("beaconforce.reminder.periodic", existingWorkPolicy, periodicWorkRequest);
    }
}
