/*
 * Runs a guided tour of tooltips over an activity's window. Builder wraps the window's decor view
 * and a new TooltipView. start attaches that overlay and shows the first tooltip. showStep, back
 * and dismiss move currentIndex, and each ends the previous tooltip before starting the next one.
 * Reaching an index outside the list detaches the overlay and ends the whole run.
 */
package app.tooltip;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tooltips one after another over an activity. The sequence listener hears the start and
 * end of the whole run, each tooltip's listener its own step.
 */
public final class SpotlightSequence {
    public final ViewGroup container;
    public final TooltipView view;
    public final List<Tooltip> tooltips;
    public final long duration;
    public final TimeInterpolator interpolator;
    public final TooltipListener listener;
    /**
     * -1 means no tooltip is shown, both before start and after the sequence ends.
     */
    public int currentIndex = -1;

    public SpotlightSequence(ViewGroup container, TooltipView view, List<Tooltip> tooltips, long duration, TimeInterpolator interpolator, TooltipListener listener) {
        this.container = container;
        this.view = view;
        this.tooltips = tooltips;
        this.duration = duration;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    public void start() {
        // The overlay fills the whole container, so its shade covers the screen.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onSecondaryAction();
        }
        showStep(0);
    }

    /** Shows the tooltip at index; an index past either end finishes the sequence. */
    public void showStep(int index) {
        // The outgoing tooltip's end callback fires before the range check, so moving past the
        // last step still ends that tooltip.
        if (currentIndex >= 0) {
            TooltipListener current = tooltips.get(currentIndex).listener;
            if (current != null) {
                current.onPrimaryAction();
            }
        }
        if (index < 0 || index >= tooltips.size()) {
            // This is reset before finish so that a later showStep does not end the same tooltip
            // twice. With an empty list, start reaches here at once and the run ends immediately.
            currentIndex = -1;
            finish();
            return;
        }
        currentIndex = index;
        Tooltip tooltip = tooltips.get(index);
        if (tooltip.listener != null) {
            tooltip.listener.onSecondaryAction();
        }
        view.show(tooltip, duration, interpolator);
    }

    public void back() {
        // From the first tooltip this asks for index -1, which ends the sequence.
        showStep(currentIndex - 1);
    }

    public void dismiss() {
        showStep(tooltips.size());
    }

    private void finish() {
        view.stop();
        // Only the call that actually detaches the overlay reports the end, so repeated dismisses
        // notify the sequence listener once.
        if (view.getParent() == container) {
            container.removeView(view);
            if (listener != null) {
                listener.onPrimaryAction();
            }
        }
    }

    public static final class Builder {
        public final Activity activity;
        /**
         * setTooltips keeps the given list itself rather than a copy, so later changes to that
         * list reach a built sequence.
         */
        public List<Tooltip> tooltips = new ArrayList<>();
        /**
         * Each tooltip's shape opens over 1000 ms on a decelerating curve unless these are set.
         */
        public long duration = 1000L;
        public TimeInterpolator interpolator = new DecelerateInterpolator(2f);
        public TooltipListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTooltips(List<Tooltip> tooltips) {
            this.tooltips = tooltips;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setListener(TooltipListener listener) {
            this.listener = listener;
            return this;
        }

        public SpotlightSequence build() {
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
            // The overlay's shade is translucent black.
            TooltipView view = new TooltipView(activity, Color.argb(0xb4, 0, 0, 0));
            return new SpotlightSequence(container, view, tooltips, duration, interpolator, listener);
        }
    }
}
