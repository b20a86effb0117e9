package app.support;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import e.j.j.a0.b_2;

import i.s.c.h_2;

import org.jetbrains.annotations.NotNull;

/**
 * Adds one custom accessibility action with the given id and label to the view's node.
 */
public final class AccessibilityActionDelegate extends e.j.j.a {
    public final int actionId;
    public final String actionLabel;

    public AccessibilityActionDelegate(int actionId, String actionLabel) {
        super();
        this.actionId = actionId;
        this.actionLabel = actionLabel;
    }

    @Override
    public void d(@NotNull View v, @NotNull b_2 info) {
        h_2.e(v, "v");
        h_2.e(info, "info");
        // The standard node setup runs first, then the custom action is added to that same node.
        b_4.onInitializeAccessibilityNodeInfo(v, info.b);
        b_2.a action = new b_2.a(actionId, actionLabel);
        info.b.addAction((AccessibilityNodeInfo.AccessibilityAction)action.k);
    }
}
