/*
 * Builds and shows a custom toast from the view_toast layout, styled as success or failure with a
 * matching background and icon. showErrorToast and showSuccessToast only fix the success flag and
 * delegate to showToast. Each call first cancels the toast held in ToastHolder.currentToast, then
 * stores and shows the new one. As a result, at most one toast shown through these helpers is
 * queued or on screen at a time.
 */
package app.support;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltera.beaconforce.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ToastKt {
    /**
     * The context must be an Activity, because its layout inflater is used; any other Context
     * makes the cast below throw ClassCastException. longDuration chooses LENGTH_LONG over
     * LENGTH_SHORT.
     */
    public static final void showToast(Context context, String message, boolean longDuration, boolean success) {
        Integer background = Integer.valueOf(R.drawable.bg_toast_success);
        Integer icon = Integer.valueOf(R.drawable.ic_check);
        if (!success) {
            background = Integer.valueOf(R.drawable.bg_toast_failed);
            icon = Integer.valueOf(R.drawable.ic_exclamation);
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        Activity activity = (Activity) context;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "activity.layoutInflater");
        // Inflated with a null parent because the view is handed to the Toast rather than attached
        // to an existing hierarchy.
        View view = layoutInflater.inflate(R.layout.view_toast, null);
        ((AppCompatTextView) view.findViewById(R.id.tv_message)).setText(message);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.container_background);
        if (background != null) {
            int backgroundId = background.intValue();
            linearLayout.setBackground(activity.getBaseContext().getDrawable(backgroundId));
        }
        if (icon == null) {
            ((ImageView) view.findViewById(R.id.iv_icon)).setVisibility(View.GONE);
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            int iconId = icon.intValue();
            imageView.setImageDrawable(activity.getBaseContext().getDrawable(iconId));
        }
        ((ImageView) view.findViewById(R.id.iv_icon)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Cancelling the earlier toast before replacing the shared reference keeps messages from
        // stacking up when calls come in quick succession.
        Toast previous = ToastHolder.currentToast;
        if (previous != null) {
            Intrinsics.checkNotNull(previous);
            previous.cancel();
            ToastHolder.currentToast = null;
        }
        ToastHolder.currentToast = new Toast(activity.getBaseContext());
        Toast placedToast = ToastHolder.currentToast;
        Intrinsics.checkNotNull(placedToast);
        // bottom of the screen, full width
        placedToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        Toast timedToast = ToastHolder.currentToast;
        Intrinsics.checkNotNull(timedToast);
        timedToast.setDuration(!longDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        Toast viewToast = ToastHolder.currentToast;
        Intrinsics.checkNotNull(viewToast);
        // setView is needed before show(), as a Toast built with its constructor has no content of
        // its own.
        viewToast.setView(view);
        Toast shownToast = ToastHolder.currentToast;
        Intrinsics.checkNotNull(shownToast);
        shownToast.show();
    }

    public static final void showErrorToast(@NotNull Context context, @NotNull String message, boolean longDuration) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        showToast(context, message, longDuration, false);
    }

    public static final void showSuccessToast(@NotNull Context context, @NotNull String message, boolean longDuration) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        showToast(context, message, longDuration, true);
    }
}
