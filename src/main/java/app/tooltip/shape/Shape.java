package app.tooltip.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import org.jetbrains.annotations.NotNull;

/**
 * The hole cut around a tooltip's anchor; progress runs from 0 to 1 while it opens.
 */
public interface Shape {
    void draw(@NotNull Canvas canvas, @NotNull PointF point, float progress, @NotNull Paint paint);
}
