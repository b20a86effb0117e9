/*
 * Drives a tooltip effect's progress from 0 to 1 in an endless loop. Each frame stores the new
 * progress, which TooltipView.onDraw passes to the effect, and then invalidates the view.
 */
package app.tooltip;

import android.animation.ValueAnimator;

import app.tooltip.effect.Effect;

/**
 * Repeats a tooltip's effect over the effect's duration, redrawing the view at each frame.
 */
public final class TooltipAnimation {
    public final TooltipView view;
    public final Effect effect;
    public float progress;
    private ValueAnimator animator;

    public TooltipAnimation(TooltipView view, Effect effect) {
        this.view = view;
        this.effect = effect;
    }

    public void start() {
        // Any earlier animator is stopped first, so a restart never leaves two loops writing
        // progress.
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(effect.getDuration());
        animator.setInterpolator(effect.getInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            view.invalidate();
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            // Nulling the field makes a second cancel do nothing.
            animator.cancel();
            animator = null;
        }
    }
}
