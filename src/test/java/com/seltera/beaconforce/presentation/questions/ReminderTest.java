/*
 * Follows the daily reminder from scheduling to the screen it opens. The test sets up WorkManager
 * with its own executors, schedules a reminder for every day, and checks that one unique work item
 * is enqueued. It then builds the worker by hand with that work's stored input and calls doWork
 * directly. The notification posted carries a pending intent for the splash screen. After
 * resetting the local backend and signing in a user with loaded data, that intent is given to the
 * splash screen, which must start the main screen with questionFirst set, and the main screen must
 * land on the questions tab showing QuestionsFragment.
 */
package com.seltera.beaconforce.presentation.questions;

import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.idle;
import static com.seltera.beaconforce.TestSupport.initializeProject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.domain.models.Question;
import com.seltera.beaconforce.domain.models.ReminderData;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.SplashActivity;
import com.seltera.beaconforce.utils.AlarmWorker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.reminder.ReminderScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily reminder: scheduled with WorkManager, shown by its worker, and opening it leads to the questions tab. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Test
    public void reminderNotificationOpensTheQuestionsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager has to be initialized before getInstance is used; separate single-thread
        // executors run its work here.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        ReminderData data = new ReminderData();
        data.setHour(8);
        // Every weekday is listed, so the schedule holds whatever day the test runs on.
        data.setDays(new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"});
        ReminderScheduler.scheduleDaily(app, data);

        // scheduleDaily enqueues unique work under this name; get on the returned future blocks
        // until WorkManager answers.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("beaconforce.reminder.periodic").get();
        assertEquals(1, infos.size());
        // The work is only enqueued, not run; the worker is run by hand below.
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());

        // run the scheduled worker with the input it was enqueued with
        Data input = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString()).input).get();
        // The id, input and tags match the enqueued work, the attempt count is zero, and
        // Runnable::run executors run callbacks inline on the calling thread.
        WorkerParameters params = new WorkerParameters(infos.get(0).getId(), input, infos.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // doWork runs synchronously on this thread and has to report success.
        assertEquals(ListenableWorker.Result.success(), new AlarmWorker(app, params).doWork());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // shadowOf on the PendingIntent recovers the Intent it wraps, so its action and target
        // class are checked without sending it.
        Intent opened = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("beaconforce.reminder", opened.getAction());
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        // a signed-in, loaded user: the splash screen routes to the main screen, which opens the questions tab
        LocalBackend.reset();
        // The backend is reset, then the project initialized and loaded again, giving the sign-in
        // below a fresh store.
        initializeProject();
        LocalBackend.ensureLoaded();
        // The account record is added directly, marked verified and not disabled with a fixed uid,
        // and the sign-in below uses its credentials.
        LocalBackend.ACCOUNTS.add(new java.util.HashMap<>(Map.of("email", "ann@example.com", "password", "secret-1", "uid", "u1", "verified", true, "disabled", false)));
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret-1"));
        BeaconforceUser user = new BeaconforceUser();
        // The user points at q1 and q1 is put in the question map, so the questions tab has a
        // question to show.
        user.loadUserObject(FirebaseAuth.getInstance().getCurrentUser().getUid(), Map.of("currentQuestionId", "q1", "profile", Map.of("firstName", "Ann")));
        FirestoreService.INSTANCE.getAnswerMap().clear();
        FirestoreService.INSTANCE.getQuestionMap().put("q1", new Question("q1", Map.of("text", Map.of("en", "How clear are your goals?"))));
        FirestoreService.INSTANCE.setBeaconforceUser(user);
        // The splash screen is given a user, modules and a finished initial load; with these it
        // has to route straight to the main screen, as the assertions below require.
        FirestoreService.INSTANCE.setModules(new LinkedHashMap<>(Map.of("foundations", true)));
        FirestoreService.INSTANCE.setInitialLoadDone(true);
        // The splash screen is built with the notification's intent, so its reminder action is
        // what has to lead to questionFirst on the next intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("questionFirst", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main looper is advanced two seconds of virtual time, so work posted with a delay up
        // to that long has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(R.id.navigation_questions, ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        // The fragment list is the failure message, showing what the manager held if the check
        // fails.
        assertTrue(String.valueOf(main.getSupportFragmentManager().getFragments()), main.getSupportFragmentManager().findFragmentById(R.id.dashboardFrameLayout) instanceof QuestionsFragment);
    }
}
