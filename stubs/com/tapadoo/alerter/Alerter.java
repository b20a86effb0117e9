// Stand-in for Tapadoo's Alerter: a coloured banner with text and buttons on top of an activity until its duration ends or hide().
package com.tapadoo.alerter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Alerter {
    private static LinearLayout current;
    private final Activity activity;
    private final LinearLayout alert;
    private final TextView text;
    private long duration = 3000L;
    private boolean dismissable = true;

    private Alerter(Activity activity) {
        this.activity = activity;
        alert = new LinearLayout(activity);
        alert.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        alert.setPadding(pad, pad, pad, pad);
        text = new TextView(activity);
        text.setTextColor(0xffffffff);
        alert.addView(text);
        alert.setOnClickListener(v -> {
            if (dismissable) hide();
        });
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public static void hide() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    public Alerter setText(CharSequence message) {
        text.setText(message);
        return this;
    }

    public Alerter setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    /**
     * Does nothing in this stub and leaves the banner unswipeable, unlike Tapadoo's Alerter, where
     * it lets the user swipe the alert away.
     */
    public Alerter enableSwipeToDismiss() {
        return this;
    }

    public Alerter setBackgroundColorRes(int colorResId) {
        alert.setBackgroundColor(activity.getResources().getColor(colorResId, activity.getTheme()));
        return this;
    }

    public Alerter addButton(CharSequence label, int style, View.OnClickListener listener) {
        Button button = new Button(activity, null, 0, style);
        button.setText(label);
        button.setOnClickListener(listener);
        alert.addView(button);
        return this;
    }

    /**
     * Adds and removes the banner at once, with no slide-in or slide-out animation as Tapadoo's
     * Alerter has.
     */
    public void show() {
        hide();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(alert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = alert;
        final LinearLayout shown = alert;
        alert.postDelayed(() -> {
            if (current == shown) hide();
        }, duration);
    }
}
