/*
 * Adds one custom accessibility action, with the id and label given at construction, to a view's
 * accessibility node, so that accessibility services can offer that action for the view.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import org.jetbrains.annotations.NotNull;

public final class AccessibilityActionDelegate extends AccessibilityDelegateCompat {
    public final int actionId;
    public final String actionLabel;

    public AccessibilityActionDelegate(int actionId, String actionLabel) {
        super();
        this.actionId = actionId;
        this.actionLabel = actionLabel;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NotNull View v, @NotNull AccessibilityNodeInfoCompat info) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(info, "info");
        // The base call fills in the view's default node info first, and the custom action is then
        // added on top of it.
        super.onInitializeAccessibilityNodeInfo(v, info);
        AccessibilityNodeInfoCompat.AccessibilityActionCompat action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(actionId, actionLabel);
        info.addAction(action);
    }
}
