package com.seltera.beaconforce;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.BaseActivity;
import com.seltera.beaconforce.presentation.MainActivity;
import com.seltera.beaconforce.presentation.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import nl.komponents.kovenant.Promise;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: a known backend, signed-in seeded users, waiting for async work, host activities, store reads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A known start: the seed's backend, nobody signed in and nothing loaded. */
    public static void fresh() {
        LocalBackend.reset();
        FirestoreService.INSTANCE.logout(RuntimeEnvironment.getApplication());
    }

    /** Creates the manifest's content providers, as the system does before the app starts. */
    public static void startProviders() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh backend under the company's project, with the manifest's providers as the app has them. */
    public static void freshProject() {
        LocalBackend.reset();
        startProviders();
        initializeProject();
    }

    /** Initializes the default app under the seeded company's project. */
    public static void initializeProject() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder().setProjectId("example-corp").setApplicationId("1:000000000000:android:0000000000000000").build());
    }

    /** Sets the date picker just opened and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where the stand-ins deliver) and lets background work (Kovenant, coroutines) go on until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static <T> T await(Task<T> task) {
        waitFor(task::isComplete);
        return task.getResult();
    }

    public static <V> V await(Promise<V, Exception> promise) {
        waitFor(promise::isDone);
        try {
            return promise.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Map<String, Object> doc(String path) {
        return await(FirebaseFirestore.getInstance().document(path).get()).getData();
    }

    public static List<Map<String, Object>> docs(String path) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DocumentSnapshot d : await(FirebaseFirestore.getInstance().collection(path).get()).getDocuments()) list.add(d.getData());
        return list;
    }

    /** The next activity the given one starts (waits for it). */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the activity a started intent names, as the system would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        assertNotNull(intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs a seeded user in the way LoginFragment does: the company's project first, then the password. */
    public static void signIn(String email, String password) {
        boolean[] done = {false};
        CompanyService.INSTANCE.setDefault(RuntimeEnvironment.getApplication(), email, email.substring(email.indexOf('@') + 1),
                data -> {
                    done[0] = true;
                    return Unit.INSTANCE;
                }, error -> {
                    throw new AssertionError(error);
                });
        waitFor(() -> done[0]);
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password));
    }

    /** Signs in a seeded account as login does and runs the session load, as SplashActivity does. */
    public static void signInAndLoad(Context context, String email, String password) {
        FirestoreService.INSTANCE.clear();
        LocalBackend.reset();
        signIn(email, password);
        FirestoreService.INSTANCE.setFirebaseUser(FirebaseAuth.getInstance().getCurrentUser());
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, continuation) -> FirestoreService.INSTANCE.loadInitialDocumentsAndListeners(context, continuation));
        waitFor(job::isCompleted);
        if (job.isCancelled()) throw new AssertionError("session load failed");
    }

    /** The main screen of a signed-in seeded user, reached from the launcher activity. */
    public static MainActivity mainOf(String email, String password) throws ClassNotFoundException {
        signIn(email, password);
        return main();
    }

    /** The main screen the launcher activity routes the signed-in user to. */
    public static MainActivity main() throws ClassNotFoundException {
        startProviders();
        return (MainActivity) launch(started(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    /** Signs in a seeded account and holds its employee document as the app does after loading. */
    public static BeaconforceUser signInAs(String email, String password) {
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).stream().noneMatch(app -> FirebaseApp.DEFAULT_APP_NAME.equals(app.getName()))) {
            initializeProject();
        }
        FirebaseUser account = await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)).getUser();
        BeaconforceUser user = new BeaconforceUser();
        user.loadUserObject(account.getUid(), await(FirebaseFirestore.getInstance().collection("employees").document(account.getUid()).get()).getData());
        FirestoreService.INSTANCE.setFirebaseUser(account);
        FirestoreService.INSTANCE.setBeaconforceUser(user);
        return user;
    }

    /**
     * Signs in the seeded member (Anna Verdi) on a fresh backend and holds her as the app does after loading: her
     * employee document, her answer dates and the company's modules, mood reasons and required answers.
     */
    @SuppressWarnings("unchecked")
    public static BeaconforceUser signInMember() {
        LocalBackend.reset();
        BeaconforceUser user = signInAs("member@example.com", "Member#2026");
        DocumentReference employee = FirebaseFirestore.getInstance().collection("employees").document(user.getId());
        for (DocumentSnapshot answer : await(employee.collection("answers").get()).getDocuments()) {
            user.getAnswerDates().add(answer.getTimestamp("date").toDate());
        }
        Map<String, Object> info = doc("information/general");
        FirestoreService.INSTANCE.getModules().putAll((Map<String, Boolean>) info.get("modules"));
        FirestoreService.INSTANCE.getMoodActions().clear();
        FirestoreService.INSTANCE.getMoodActions().addAll((List<String>) info.get("moodReasons"));
        FirestoreService.INSTANCE.setAnswersRequired(((Number) info.get("answersRequired")).intValue());
        return user;
    }

    /** Weekly results w0..w8 of one measure. */
    public static Map<String, Object> weeks(double... values) {
        Map<String, Object> weeks = new HashMap<>();
        for (int i = 0; i < values.length; i++) weeks.put("w" + i, values[i]);
        return weeks;
    }

    public static ActivityController<BaseActivity> host(Fragment fragment) {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return controller;
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
