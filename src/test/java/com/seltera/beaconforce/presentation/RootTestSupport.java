package com.seltera.beaconforce.presentation;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.data.FirestoreService;

import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the start, sign-in and main-screen tests: waiting for async work, following started activities. */
public final class RootTestSupport {
    private RootTestSupport() {
    }

    /** A known start: the seed's backend, nobody signed in and nothing loaded. */
    public static void fresh() {
        LocalBackend.reset();
        FirestoreService.INSTANCE.logout(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (where the stand-ins deliver) and lets background coroutines work until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
        Task<AuthResult> task = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
        waitFor(task::isComplete);
        task.getResult();
    }

    /** The main screen of a signed-in seeded user, reached from the launcher activity. */
    public static MainActivity mainOf(String email, String password) throws ClassNotFoundException {
        signIn(email, password);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return (MainActivity) launch(started(splash));
    }
}
