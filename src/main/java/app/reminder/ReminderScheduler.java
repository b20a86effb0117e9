package app.reminder;

import android.content.Context;

import com.seltera.beaconforce.domain.models.ReminderData;
import com.seltera.beaconforce.utils.AlarmWorker;

import e.h0.f_2;
import e.h0.g_2;
import e.h0.p;
import e.h0.u;
import e.h0.x.l_2;

import i.s.c.h_2;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class ReminderScheduler {
    public static final void scheduleDaily(@NotNull Context context, @NotNull ReminderData data) {
        h_2.e(context, "context");
        h_2.e(data, "data");
        Calendar calendar = Calendar.getInstance(java.util.Locale.getDefault());
        Calendar cal2 = Calendar.getInstance(java.util.Locale.getDefault());
        int hour = data.getHour();
        int minute = data.getMinute();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar fields 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
        // the time is set to exactly hour:minute:00.000 today.
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, 0);
        calendar.set(14, 0);
        // cal2 still holds the time at which it was created. For example, a 08:00 reminder set at
        // 09:30 moves to 08:00 tomorrow.
        if (calendar.before(cal2)) {
            // The reminder time has already passed today, so start tomorrow
            calendar.add(11, 24);
        }

        // Delay until the first run. For that 08:00 reminder set at 09:30, this is 22.5 h =
        // 81,000,000 ms.
        long timeDiff = calendar.getTimeInMillis() - cal2.getTimeInMillis();
        Class<AlarmWorker> workerClass = AlarmWorker.class;
        TimeUnit repeatUnit = TimeUnit.HOURS;
        u.a builder = new p.a(workerClass, 24L, repeatUnit);
        builder.c.add("beaconforce.reminder.periodic");
        u workRequest = ((p.a) builder.d(timeDiff, TimeUnit.MILLISECONDS)).a();
        h_2.d(workRequest,
                "PeriodicWorkRequestBuilder<AlarmWorker>(24,TimeUnit.HOURS)\n                .addTag(TAG)\n                .setInitialDelay(timeDiff,TimeUnit.MILLISECONDS)\n                .build()");
        p periodicWorkRequest = (p) workRequest;
        l_2 workManager = l_2.b(context);
        // The unique work name equals the tag. With REPLACE, a new schedule supersedes the earlier
        // reminder instead of adding a second daily one.
        f_2 existingWorkPolicy = f_2.REPLACE;
        Objects.requireNonNull(workManager);
        g_2 workPolicy = existingWorkPolicy == f_2.KEEP ? g_2.KEEP : g_2.REPLACE;
        new e.h0.x.g_2(workManager, "beaconforce.reminder.periodic", workPolicy, Collections.singletonList(periodicWorkRequest), null).a();
    }
}
