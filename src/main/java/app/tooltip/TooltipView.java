package app.tooltip;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.FrameLayout;

/**
 * Full-screen overlay: darkens the screen, cuts the current tooltip's shape out around its anchor,
 * draws its effect there and shows its overlay view.
 */
public final class TooltipView extends FrameLayout {
    private final Paint shadePaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint effectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Tooltip tooltip;
    public TooltipAnimation animation;
    private float shapeProgress;
    private ValueAnimator reveal;

    public TooltipView(Context context, int backgroundColor) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        shadePaint.setColor(backgroundColor);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * TooltipAnimatorListener reports 0 here when the reveal ends; nothing reads a state, so none
     * is kept.
     */
    public void setState(int state) {
    }

    /** Replaces the shown tooltip and opens its shape over the given duration. */
    public void show(Tooltip tooltip, long duration, TimeInterpolator interpolator) {
        cancelReveal();
        if (this.animation != null) {
            this.animation.cancel();
        }
        removeAllViews();
        this.tooltip = tooltip;
        this.animation = new TooltipAnimation(this, tooltip.effect);
        if (tooltip.overlay != null) {
            if (tooltip.overlay.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) tooltip.overlay.getParent()).removeView(tooltip.overlay);
            }
            addView(tooltip.overlay);
        }
        ValueAnimator reveal = ValueAnimator.ofFloat(0f, 1f);
        reveal.setDuration(duration);
        reveal.setInterpolator(interpolator);
        reveal.addUpdateListener(a -> {
            shapeProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        reveal.addListener(new TooltipAnimatorListener(this));
        this.reveal = reveal;
        reveal.start();
    }

    /** Stops the effect; the view is then removed by its sequence. */
    public void stop() {
        cancelReveal();
        if (this.animation != null) {
            this.animation.cancel();
        }
    }

    private void cancelReveal() {
        if (this.reveal != null) {
            this.reveal.removeAllListeners();
            this.reveal.removeAllUpdateListeners();
            this.reveal.cancel();
            this.reveal = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), shadePaint);
        if (tooltip != null) {
            if (animation != null) {
                tooltip.effect.draw(canvas, tooltip.anchor, animation.progress, effectPaint);
            }
            tooltip.shape.draw(canvas, tooltip.anchor, shapeProgress, holePaint);
        }
    }
}
