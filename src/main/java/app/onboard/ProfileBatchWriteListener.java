/*
 * Continues a profile save after a task that yields a list of strings finishes. On success it adds
 * that list to the Firestore write batch passed in by the caller, as the profile document's
 * viewers, then commits the batch and hands the commit result to ProfileSaveFallbackListener. On
 * failure it logs the error, shows a snackbar on the form and re-enables the save button so the
 * user can try again. Because a WriteBatch can be committed only once, the caller must leave the
 * commit to this listener.
 */
package app.onboard;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.onboarding.OnboardProfileFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.toast.ui.ButtonKt;

import org.jetbrains.annotations.NotNull;

public final class ProfileBatchWriteListener implements OnCompleteListener<ArrayList<String>> {
    public ProfileBatchWriteListener(OnboardProfileFragment fragment, Context context, WriteBatch batch, DocumentReference document) {
        this.fragment = fragment;
        this.context = context;
        this.batch = batch;
        this.document = document;

    }
    public final OnboardProfileFragment fragment;
    public final Context context;
    public final WriteBatch batch;
    public final DocumentReference document;

    @Override
    public final void onComplete(@NotNull Task<ArrayList<String>> task) {
        if (!task.isSuccessful()) {
            Exception exception = task.getException();

            if (exception instanceof com.google.firebase.functions.FirebaseFunctionsException) {
                Object code = ((com.google.firebase.functions.FirebaseFunctionsException) exception).getCode();
            }

            Log.w(this.fragment.tag, "addNumbers:onFailure", exception);
            var snackView = this.fragment.getView();
            var formLayout = snackView != null ? snackView.findViewById(R.id.onboardFormLayout) : null;
            // Anchored on the form layout so that the snackbar can find a parent inside the
            // fragment's view.
            Snackbar.make(formLayout, "An error occurred, please try again later", Snackbar.LENGTH_LONG).show();
            // A null context skips this step, and the save button then stays disabled.
            if (this.context != null) {
                var rootView = this.fragment.getView();
               var saveButton = rootView != null ? rootView.findViewById(R.id.onboardSaveButton) : null;
                Button btnSave = (Button) saveButton;
                // Called through the Kotlin default-argument bridge, so the parameter passed as
                // null takes its declared default.
                ButtonKt.enableButton$default(btnSave, this.context, null, 2);

            }
        } else {
            ArrayList result = (ArrayList) task.getResult();
            // A null result does nothing: no write, no message, and the button keeps its current
            // state.
            if (result != null) {
                LinkedHashMap viewers = new LinkedHashMap();
                // With privacy enabled the viewers list is stored empty
                if (FirestoreService.INSTANCE.getPrivacyEnabled()) {
                    viewers.put("viewers", new ArrayList());
                    batch.set(this.document, viewers, SetOptions.merge());
                } else {
                    viewers.put("viewers", result);
                    batch.set(this.document, viewers, SetOptions.merge());
                }

                // The commit is asynchronous; navigation after success and error reporting on
                // failure happen in ProfileSaveFallbackListener.
                Task commitTask = batch.commit();
                commitTask.addOnCompleteListener(new ProfileSaveFallbackListener(this.fragment));
            }
        }
    }
}
