/*
 * Effect that paints a filled circle in one color at the anchor point, growing as animation
 * progress rises. Defaults are a one-second duration, a DecelerateInterpolator with factor 1.0 and
 * priority 2.
 */
package app.tooltip.effect;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class RingEffect implements Effect {
    public static final long defaultDuration = TimeUnit.MILLISECONDS.toMillis(1000);
    @NotNull
    public static final DecelerateInterpolator defaultInterpolator = new DecelerateInterpolator(1.0f);
    public final int color;
    public final long duration;
    public final float holeRadius;
    @NotNull
    public final TimeInterpolator interpolator;
    public final int priority;
    public final float rippleRadius;

    public RingEffect(float holeRadius, float rippleRadius, int color) {
        // Mask 56 is 8 + 16 + 32, so duration, interpolator and priority all take their defaults,
        // and the 0L, null and 0 passed here are discarded.
        this(holeRadius, rippleRadius, color, 0L, null, 0, 56);
    }

    public RingEffect(float holeRadius, float rippleRadius, int color, long duration, TimeInterpolator timeInterpolator, int priority, int mask) {
        if ((mask & 8) != 0) {
            duration = defaultDuration;
        }
        TimeInterpolator decelerateInterpolator = timeInterpolator;
        if ((mask & 16) != 0) {
            decelerateInterpolator = defaultInterpolator;
        }
        if ((mask & 32) != 0) {
            priority = 2;
        }
        Intrinsics.checkParameterIsNotNull(decelerateInterpolator, "interpolator");
        this.holeRadius = holeRadius;
        this.rippleRadius = rippleRadius;
        this.color = color;
        this.duration = duration;
        this.interpolator = decelerateInterpolator;
        this.priority = priority;
        // Construction fails with IllegalArgumentException unless holeRadius is strictly less than
        // rippleRadius; equal radii are refused as well.
        if (!(holeRadius < rippleRadius)) {
            throw new IllegalArgumentException("holeRadius should be bigger than rippleRadius.".toString());
        }
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    @NotNull
    public TimeInterpolator getInterpolator() {
        return this.interpolator;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @NotNull PointF point, float progress, @NotNull Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(point, "point");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        paint.setColor(this.color);
        // The drawn radius is twice the gap between the radii, times progress. With holeRadius 10,
        // rippleRadius 30 and progress 0.5, radius is 10 and the circle is drawn with radius 20.
        // At progress 0, nothing visible is drawn.
        float radius = (this.rippleRadius - this.holeRadius) * progress;
        canvas.drawCircle(point.x, point.y, radius + radius, paint);
    }
}
