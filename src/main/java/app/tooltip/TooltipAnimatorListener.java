/*
 * Animator callbacks for a TooltipView. When the animation starts, it starts the view's
 * TooltipAnimation if one is set, and when the animation ends, it sets the view's state to 0.
 */
package app.tooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TooltipAnimatorListener extends AnimatorListenerAdapter {
    public final TooltipView tooltip;

    public TooltipAnimatorListener(TooltipView tooltipView) {
        this.tooltip = tooltipView;
    }

    @Override
    public void onAnimationEnd(@NotNull Animator animator) {
        Intrinsics.checkParameterIsNotNull(animator, "animation");
        this.tooltip.setState(0);
    }

    @Override
    public void onAnimationStart(@NotNull Animator animator) {
        Intrinsics.checkParameterIsNotNull(animator, "animation");
        TooltipAnimation tooltipAnimation = this.tooltip.animation;
        // Skipped when the view has no TooltipAnimation assigned.
        if (tooltipAnimation != null) {
            tooltipAnimation.start();
        }
    }
}
