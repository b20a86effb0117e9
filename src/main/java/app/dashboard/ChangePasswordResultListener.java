package app.dashboard;

import android.content.Context;
import android.view.View;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.dashboard.ChangePasswordDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChangePasswordResultListener implements b.i.a.c.k.e_2 {
    public final ChangePasswordDialogFragment dialog;

    @Override
    public final void onComplete(b.i.a.c.k.j_2 task) {
        // On this branch the toast shows the exception's localized message, or generic_error when
        // there is none. Buttons are refreshed afterwards.
        if (!task.t()) {
            Exception exception = task.o();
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
            // Holds the view's context, or null when the dialog has no view at this point.
            i.s.c.u<Context> context = new i.s.c.u<>();
            View view = dialog.getView();
            context.p = view == null ? null : view.getContext();
            // LinkedHashMap keeps the insertion order of the values handed to the coroutine.
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("passwordUpdated", b.i.c.n.d());
            // With a context, the event is logged and the coroutine that also receives the context
            // runs. Without one, only the plain update coroutine runs.
            if (context.p != null) {
                b.d.a.d_2.a().h("password_changed", null);
                b.n.a.h_2.M(e.t.r.a(dialog), null, null,
                        new PasswordUpdatedWithContextCoroutine(values, dialog, context, dialog, null), 3, null);
            } else {
                b.n.a.h_2.M(e.t.r.a(dialog), null, null,
                        new PasswordUpdatedCoroutine(values, dialog, null), 3, null);
            }
        }
    }

    public ChangePasswordResultListener(ChangePasswordDialogFragment dialog) {
        this.dialog = dialog;
    }
}
