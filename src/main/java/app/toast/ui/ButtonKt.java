/*
 * Small UI helpers. They toggle a button's enabled state together with its background color,
 * resolve a string resource in a chosen locale, wire item clicks on a RecyclerView view holder to
 * a two-argument callback, and map integer error codes to fixed English messages. The click wiring
 * gives each holder an ItemClickListener, which reports the holder's position and view type when
 * the item is tapped.
 */
package app.toast.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ButtonKt {
    /**
     * Disabling sets a fixed dark gray background. Nothing here remembers the previous color, so
     * enableButton must be called to set one again.
     */
    public static final void disableButton(@NotNull Button button, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(button, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        button.setEnabled(false);
        button.setBackgroundColor(ContextCompat.getColor(context, R.color.darkGray));
    }

    /**
     * num is a color resource id, not a color value; it is resolved through
     * ContextCompat.getColor, and a null num falls back to the beaconforceOrange color resource.
     */
    public static final void enableButton(@NotNull Button button, @NotNull Context context, @Nullable Integer num) {
        Intrinsics.checkNotNullParameter(button, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        button.setEnabled(true);
        if (num != null) {
            button.setBackgroundColor(ContextCompat.getColor(context, num.intValue()));
        } else {
            button.setBackgroundColor(ContextCompat.getColor(context, R.color.beaconforceOrange));
        }
    }

    /**
     * Ignores num and mask and always passes null, so buttons enabled through this entry point get
     * the default orange color.
     */
    public static void enableButton$default(Button button, Context context, Integer num, int mask) {
        enableButton(button, context, null);
    }

    @NotNull
    public static final String getLocalizedString(@NotNull Context context, @NotNull Locale locale, int resId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(locale, "requestedLocale");
        // Copies the current configuration so the locale change applies only to the new context
        // and leaves the caller's resources untouched. getText then resolves resId against the
        // resource set for the requested locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        Context createConfigurationContext = context.createConfigurationContext(configuration);

        return createConfigurationContext.getText(resId).toString();
    }

    @NotNull
    public static final <T extends RecyclerView.ViewHolder> T setItemClickListener(@NotNull T holder,
            @NotNull Function2<? super Integer, ? super Integer, Unit> event) {
        Intrinsics.checkNotNullParameter(holder, "<this>");
        Intrinsics.checkNotNullParameter(event, "event");
        // Returns the same holder so the call can be chained where the holder is created.
        holder.itemView.setOnClickListener(new ItemClickListener(event, holder));
        return holder;
    }

    /**
     * Accepts codes 0 through 11 only; any other value, such as 12 or -1, throws
     * IllegalArgumentException instead of returning a fallback text.
     */
    public static String getErrorMessage(int code) {
        String message;
        switch (code) {
            case 0:
                message = "Unknown error";
                break;
            case 1:
                message = "No internet connection";
                break;
            case 2:
                message = "Play Services update cancelled";
                break;
            case 3:
                message = "Developer error";
                break;
            case 4:
                message = "Provider error";
                break;
            case 5:
                message = "User account merge conflict";
                break;
            case 6:
                message = "You are are attempting to sign in a different email than previously provided";
                break;
            case 7:
                message = "You are are attempting to sign in with an invalid email link";
                break;
            case 8:
                message = "You must open the email link on the same device.";
                break;
            case 9:
                message = "Please enter your email to continue signing in";
                break;
            case 10:
                message = "You must determine if you want to continue linking or complete the sign in";
                break;
            case 11:
                message = "The session associated with this sign-in request has either expired or was cleared";
                break;
            default:
                throw new IllegalArgumentException("Unknown code: " + code);
        }
        return message;
    }
}
