package com.seltera.beaconforce.presentation.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.BaseActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the dashboard tests: a signed-in employee, the host activity, waiting for async work. */
final class DashboardTestSupport {
    static final FirebaseFirestore db = FirebaseFirestore.getInstance();

    private DashboardTestSupport() {
    }

    /** Kovenant and the stand-ins call back on other threads that post to the main looper; run both until done. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T await(Task<T> task) {
        waitFor(task::isComplete);
        return task.getResult();
    }

    /** Weekly results w0..w8 of one measure. */
    static Map<String, Object> weeks(double... values) {
        Map<String, Object> weeks = new HashMap<>();
        for (int i = 0; i < values.length; i++) weeks.put("w" + i, values[i]);
        return weeks;
    }

    /** Signs in Dana, a valid employee with results, as the app holds her after loading her employee document. */
    static BeaconforceUser signIn(boolean valid) {
        LocalBackend.reset();
        String uid = await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("dana@example.com", "secret123")).getUser().getUid();
        Map<String, Object> profile = new HashMap<>();
        profile.put("firstName", "Dana");
        profile.put("lastName", "Scully");
        profile.put("title", "Analyst");
        Map<String, Object> latest = new HashMap<>();
        latest.put("date", new Timestamp(new Date()));
        latest.put("skills", 0.8);
        latest.put("challenges", 0.7);
        String[] pillars = {"goals", "feedback", "social", "balancedChallenges", "improvement", "risk", "control"};
        double[] scores = {0.61, 0.72, 0.53, 0.84, 0.45, 0.36, 0.97};
        for (int i = 0; i < pillars.length; i++) latest.put(pillars[i], scores[i]);
        Map<String, Object> history = new HashMap<>();
        history.put("skills", weeks(0.8, 0.6));
        history.put("challenges", weeks(0.7, 0.2));
        history.put("goals", weeks(0.61, 0.5, 0.4, 0.3, 0.2, 0.1, 0.2, 0.3, 0.4));
        history.put("trust", weeks(0.9, 0.8, 0.7, 0.6, 0.5, 0.4, 0.3, 0.2, 0.1));
        Map<String, Object> data = new HashMap<>();
        data.put("email", "dana@example.com");
        data.put("profile", profile);
        data.put("isValid", valid);
        data.put("validPercent", 0.25);
        data.put("latestResult", latest);
        data.put("historyResults", history);
        data.put("lastAnsweredDate", new Timestamp(new Date()));
        await(db.collection("employees").document(uid).set(data));
        BeaconforceUser user = new BeaconforceUser();
        user.loadUserObject(uid, await(db.collection("employees").document(uid).get()).getData());
        FirestoreService.INSTANCE.setFirebaseUser(FirebaseAuth.getInstance().getCurrentUser());
        FirestoreService.INSTANCE.setBeaconforceUser(user);
        for (String module : Arrays.asList("foundations", "trust", "mood", "surveys", "meetings")) {
            FirestoreService.INSTANCE.getModules().put(module, true);
        }
        return user;
    }

    static ActivityController<BaseActivity> host(Fragment fragment) {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
