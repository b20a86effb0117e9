package app.tooltip.shape;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Circular hole whose radius grows with progress.
 */
public final class CircleShape implements Shape {
    public static final long defaultDuration = TimeUnit.MILLISECONDS.toMillis(500);
    @NotNull
    public static final DecelerateInterpolator defaultInterpolator = new DecelerateInterpolator(2.0f);
    public final float radius;
    public final long duration;
    @NotNull
    public final TimeInterpolator interpolator;

    public CircleShape(float radius) {
        this(radius, 0L, null, 6);
    }

    /**
     * Mask bits choose defaults: bit 1 sets the radius to 100, bit 2 the duration, bit 4 the
     * interpolator.
     */
    public CircleShape(float radius, long duration, TimeInterpolator timeInterpolator, int mask) {
        this.radius = (mask & 1) != 0 ? 100.0f : radius;
        this.duration = (mask & 2) != 0 ? defaultDuration : duration;
        this.interpolator = (mask & 4) != 0 || timeInterpolator == null ? defaultInterpolator : timeInterpolator;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @NotNull PointF point, float progress, @NotNull Paint paint) {
        canvas.drawCircle(point.x, point.y, this.radius * progress, paint);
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
}
