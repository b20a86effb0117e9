/*
 * Kotlin one-argument function used as an error handler for profile data. Given the failing
 * exception, it shows a generic error toast through NotificationService and returns Unit.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.NotificationService;
import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileErrorToastHandler extends Lambda implements Function1 {
    public final ProfileDialogFragment fragment;

    public ProfileErrorToastHandler(ProfileDialogFragment profileDialogFragment) {
        // super(1) records an arity of one for Kotlin's Lambda base class.
        super(1);
        this.fragment = profileDialogFragment;
    }

    @Override
    public Object invoke(Object error) {
        Intrinsics.checkNotNullParameter((Exception) error, "it");
        // A fragment with no view is not displaying anything, so the handler returns early without
        // touching resources or views.
        if (this.fragment.getView() == null) {
            return Unit.INSTANCE;
        }
        String string = this.fragment.getResources().getString(R.string.generic_error);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.generic_error)");
        NotificationService notificationService = NotificationService.INSTANCE;
        View view = this.fragment.getView();
        // The mood history button serves only as a source of Context for the toast; the
        // exception's details are never shown to the user.
        View findViewById = view == null ? null : view.findViewById(R.id.btnMoodViewHistory);
        Context context = ((Button) findViewById).getContext();
        Intrinsics.checkNotNullExpressionValue(context, "btnMoodViewHistory.context");
        notificationService.showToast(context, string);
        return Unit.INSTANCE;
    }
}
