/*
 * Effect that draws nothing and serves as the tooltip builder's default. It only carries timing
 * data: unless given otherwise, a zero-millisecond duration, a linear interpolator and priority 2.
 */
package app.tooltip.effect;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class NoEffect implements Effect {
    public static final long defaultDuration = TimeUnit.MILLISECONDS.toMillis(0);
    @NotNull
    public static final LinearInterpolator defaultInterpolator = new LinearInterpolator();
    public final long duration;
    @NotNull
    public final TimeInterpolator interpolator;
    public final int priority;

    /**
     * Each bit in mask replaces one argument with its default: 1 the duration, 2 the interpolator,
     * 4 the priority. The builder passes 7, so all three take defaults; without bit 2, a null
     * timeInterpolator fails the null check below.
     */
    public NoEffect(long duration, TimeInterpolator timeInterpolator, int priority, int mask) {
        if ((mask & 1) != 0) {
            duration = defaultDuration;
        }
        TimeInterpolator linearInterpolator = timeInterpolator;
        if ((mask & 2) != 0) {
            linearInterpolator = defaultInterpolator;
        }
        if ((mask & 4) != 0) {
            priority = 2;
        }
        Intrinsics.checkParameterIsNotNull(linearInterpolator, "interpolator");
        this.duration = duration;
        this.interpolator = linearInterpolator;
        this.priority = priority;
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
    }
}
