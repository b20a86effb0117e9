// Stand-in for com.google.firebase.storage.StorageTask: a storage operation as a play-services Task (the work is
// done when it is made; the result is delivered on the main looper).
package com.google.firebase.storage;

import android.app.Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

/**
 * Unlike Firebase's StorageTask, this stub has no pause, resume or cancel, no progress or pause
 * listeners and no snapshot; each call shown here only forwards to the wrapped Task.
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {
    private final Task<ResultT> task;

    StorageTask(Task<ResultT> task) {
        this.task = task;
    }

    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }
    @Override public boolean isCanceled() { return task.isCanceled(); }
    @Override public ResultT getResult() { return task.getResult(); }
    @Override public <X extends Throwable> ResultT getResult(Class<X> type) throws X { return task.getResult(type); }
    @Override public Exception getException() { return task.getException(); }

    @Override public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> l) { task.addOnSuccessListener(l); return this; }
    @Override public StorageTask<ResultT> addOnSuccessListener(Executor e, OnSuccessListener<? super ResultT> l) { task.addOnSuccessListener(e, l); return this; }
    @Override public StorageTask<ResultT> addOnSuccessListener(Activity a, OnSuccessListener<? super ResultT> l) { task.addOnSuccessListener(a, l); return this; }
    @Override public StorageTask<ResultT> addOnFailureListener(OnFailureListener l) { task.addOnFailureListener(l); return this; }
    @Override public StorageTask<ResultT> addOnFailureListener(Executor e, OnFailureListener l) { task.addOnFailureListener(e, l); return this; }
    @Override public StorageTask<ResultT> addOnFailureListener(Activity a, OnFailureListener l) { task.addOnFailureListener(a, l); return this; }
    // Of Task's other methods (which throw UnsupportedOperationException) only this one is called, by kotlinx await().
    @Override public StorageTask<ResultT> addOnCompleteListener(Executor e, OnCompleteListener<ResultT> l) { task.addOnCompleteListener(e, l); return this; }
}
