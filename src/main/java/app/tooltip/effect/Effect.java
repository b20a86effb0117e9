/*
 * Contract for an animated highlight drawn at a point: draw receives a progress value, and each
 * effect supplies its duration, interpolator and priority.
 */
package app.tooltip.effect;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import org.jetbrains.annotations.NotNull;

public interface Effect {
    void draw(@NotNull Canvas canvas, @NotNull PointF point, float progress, @NotNull Paint paint);

    long getDuration();

    @NotNull
    TimeInterpolator getInterpolator();

    int getPriority();
}
