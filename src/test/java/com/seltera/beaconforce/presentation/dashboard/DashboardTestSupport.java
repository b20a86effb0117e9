package com.seltera.beaconforce.presentation.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the dashboard tests: a signed-in employee, the host activity, waiting for async work. */
final class DashboardTestSupport {
    static FirebaseFirestore db;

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

    /**
     * Signs in the seeded member (Anna Verdi) and holds her as the app does after loading: her employee document,
     * her answer dates and the company's modules, mood reasons and required answers.
     */
    @SuppressWarnings("unchecked")
    static BeaconforceUser signInMember() {
        LocalBackend.reset();
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).stream().noneMatch(app -> FirebaseApp.DEFAULT_APP_NAME.equals(app.getName()))) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setProjectId("example-corp").build());
        }
        db = FirebaseFirestore.getInstance();
        FirebaseUser account = await(FirebaseAuth.getInstance().signInWithEmailAndPassword("member@example.com", "Member#2026")).getUser();
        DocumentReference employee = db.collection("employees").document(account.getUid());
        BeaconforceUser user = new BeaconforceUser();
        user.loadUserObject(account.getUid(), await(employee.get()).getData());
        for (DocumentSnapshot answer : await(employee.collection("answers").get()).getDocuments()) {
            user.getAnswerDates().add(answer.getTimestamp("date").toDate());
        }
        Map<String, Object> info = await(db.collection("information").document("general").get()).getData();
        FirestoreService.INSTANCE.setFirebaseUser(account);
        FirestoreService.INSTANCE.setBeaconforceUser(user);
        FirestoreService.INSTANCE.getModules().putAll((Map<String, Boolean>) info.get("modules"));
        FirestoreService.INSTANCE.getMoodActions().clear();
        FirestoreService.INSTANCE.getMoodActions().addAll((List<String>) info.get("moodReasons"));
        FirestoreService.INSTANCE.setAnswersRequired(((Number) info.get("answersRequired")).intValue());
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
