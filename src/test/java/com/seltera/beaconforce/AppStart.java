package com.seltera.beaconforce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.presentation.SplashActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command (bash build.sh start): launches the app from SplashActivity and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalBackend.reset();
        String user = System.getProperty("start.user");
        if (user != null) {
            // Signs in the way LoginFragment does: the company's project first (setDefault), then the password.
            boolean[] done = {false};
            CompanyService.INSTANCE.setDefault(RuntimeEnvironment.getApplication(), user, user.substring(user.indexOf('@') + 1),
                    data -> { done[0] = true; return Unit.INSTANCE; }, error -> { throw new IllegalStateException(error); });
            while (!done[0]) idle();
            Task<AuthResult> signIn = FirebaseAuth.getInstance().signInWithEmailAndPassword(user, System.getProperty("start.password", ""));
            while (!signIn.isComplete()) idle();
            signIn.getResult();
        }
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            Intent next = settle(activity);
            if (next == null) break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        settle(activity);
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) System.out.println("Fragment: " + f.getClass().getSimpleName());
            }
        }
        print(activity.getWindow().getDecorView());
    }

    /** Lets the main looper and background work run until the activity starts another one or nothing is left. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
