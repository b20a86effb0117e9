package app.tooltip.shape;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import org.jetbrains.annotations.NotNull;

/**
 * Circular hole whose radius grows with progress. How fast it opens is the sequence's duration and
 * interpolator, not the shape's.
 */
public final class CircleShape implements Shape {
    public final float radius;

    public CircleShape(float radius) {
        this.radius = radius;
    }

    /**
     * Mask bit 1 sets the radius to 100. Duration and interpolator are taken for the callers'
     * sake and not used.
     */
    public CircleShape(float radius, long duration, TimeInterpolator timeInterpolator, int mask) {
        this.radius = (mask & 1) != 0 ? 100.0f : radius;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @NotNull PointF point, float progress, @NotNull Paint paint) {
        canvas.drawCircle(point.x, point.y, this.radius * progress, paint);
    }
}
