package com.seltera.beaconforce.presentation.company;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.BaseActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the company tests: the host activity, waiting for async work, store reads. */
final class CompanyTestSupport {
    private CompanyTestSupport() {
    }

    /** Kovenant calls back on its own threads, which post to the main looper; run both until done. */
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

    /** Signs in a seeded account and holds its employee document as the app does after loading. */
    static BeaconforceUser signIn(String email, String password) {
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).stream().noneMatch(app -> FirebaseApp.DEFAULT_APP_NAME.equals(app.getName()))) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setProjectId("example-corp").build());
        }
        FirebaseUser account = await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)).getUser();
        BeaconforceUser user = new BeaconforceUser();
        user.loadUserObject(account.getUid(), await(FirebaseFirestore.getInstance().collection("employees").document(account.getUid()).get()).getData());
        FirestoreService.INSTANCE.setFirebaseUser(account);
        FirestoreService.INSTANCE.setBeaconforceUser(user);
        return user;
    }

    static BaseActivity host(Fragment fragment) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static EditText firstEditText(View view) {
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
