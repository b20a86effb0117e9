/*
 * Shared slot for the last shown custom toast, cancelled before each new one.
 */
package app.support;

import android.widget.Toast;

import org.jetbrains.annotations.Nullable;

public final class ToastHolder {
    @Nullable
    public static Toast currentToast;
}
