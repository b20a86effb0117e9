package com.seltera.beaconforce.data;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.LocalBackend;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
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

/** Shared steps of the data tests: a signed-in seeded user, waiting for the stand-ins, store reads. */
final class DataTestSupport {
    private DataTestSupport() {
    }

    /** Signs in a seeded account as login does (company project first) and runs the session load, as SplashActivity does. */
    static void signInAndLoad(Context context, String email, String password) {
        FirestoreService.INSTANCE.clear();
        LocalBackend.reset();
        boolean[] configured = {false};
        CompanyService.INSTANCE.setDefault(context, email, email.substring(email.indexOf('@') + 1), data -> {
            configured[0] = true;
            return Unit.INSTANCE;
        }, error -> {
            throw new AssertionError(error);
        });
        waitFor(() -> configured[0]);
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password));
        FirestoreService.INSTANCE.setFirebaseUser(FirebaseAuth.getInstance().getCurrentUser());
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, continuation) -> FirestoreService.INSTANCE.loadInitialDocumentsAndListeners(context, continuation));
        waitFor(job::isCompleted);
        if (job.isCancelled()) throw new AssertionError("session load failed");
    }

    /** The stand-ins complete on the main looper and Kovenant on its own threads: run both until done. */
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

    static <V> V await(Promise<V, Exception> promise) {
        waitFor(promise::isDone);
        try {
            return promise.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Map<String, Object> doc(String path) {
        return await(FirebaseFirestore.getInstance().document(path).get()).getData();
    }

    static List<Map<String, Object>> docs(String path) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DocumentSnapshot d : await(FirebaseFirestore.getInstance().collection(path).get()).getDocuments()) list.add(d.getData());
        return list;
    }
}
