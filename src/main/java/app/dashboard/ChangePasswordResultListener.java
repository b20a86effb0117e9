/*
 * Reacts to the completion of a Play services task for a password change shown in a
 * ChangePasswordDialogFragment. A failed task shows a toast with the exception's localized
 * message, or the generic_error string when there is no exception, and then calls
 * updateButtonVisibility so the dialog's buttons can be used again. A successful task builds a map
 * holding the current Firebase timestamp under "passwordUpdated" and launches a coroutine in the
 * dialog's lifecycle scope. Which coroutine runs depends on whether the dialog still has a view
 * with a context.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.amplitude.api.Amplitude;
import com.google.firebase.Timestamp;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ChangePasswordResultListener implements com.google.android.gms.tasks.OnCompleteListener {
    public final ChangePasswordDialogFragment dialog;

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        if (!task.isSuccessful()) {
            Exception exception = task.getException();
            if (exception != null) {
                String text = exception.getLocalizedMessage();
                NotificationService service = NotificationService.INSTANCE;
                Context context = dialog.requireContext();
                service.showToast(context, text);
            } else {
                String text = dialog.getResources().getString(R.string.generic_error);
                NotificationService.INSTANCE.showToast(dialog.requireContext(), text);
            }
            dialog.updateButtonVisibility();
        } else {
            // The context sits in a Kotlin ObjectRef so the lambda given to launch shares the same
            // holder object.
            kotlin.jvm.internal.Ref.ObjectRef<Context> context = new kotlin.jvm.internal.Ref.ObjectRef<>();
            View view = dialog.getView();
            context.element = view == null ? null : view.getContext();
            // Holds one entry, the update time taken at the moment the task completes rather than
            // when the coroutine later runs.
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("passwordUpdated", Timestamp.now());
            // With a context, the password_changed event is logged to Amplitude before
            // updatePasswordSuccess is launched; without one, only updatePasswordDismiss runs and
            // no event is logged.
            if (context.element != null) {
                Amplitude.getInstance().logEvent("password_changed", null);
                // Launching in the lifecycle scope cancels the coroutine when the dialog's
                // lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dialog), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> PasswordUpdateSuccessCoroutineKt.updatePasswordSuccess(values, dialog, context, dialog, continuation));
            } else {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dialog), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> PasswordUpdateDismissCoroutineKt.updatePasswordDismiss(values, dialog, continuation));
            }
        }
    }

    public ChangePasswordResultListener(ChangePasswordDialogFragment dialog) {
        this.dialog = dialog;
    }
}
