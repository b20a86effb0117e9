/*
 * Extends the chart library's x-axis renderer. Each label is shifted left by half an estimated
 * text width and drawn 3 units lower. A short vertical tick is then stroked just above the label's
 * original anchor point.
 */
package app.dashboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class TickMarkXAxisRenderer extends XAxisRenderer {
    public TickMarkXAxisRenderer(@NotNull ViewPortHandler viewPortHandler, @NotNull XAxis xAxis, @NotNull Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        Intrinsics.checkNotNullParameter(viewPortHandler, "viewPortHandler");
        Intrinsics.checkNotNullParameter(xAxis, "xAxis");
        Intrinsics.checkNotNullParameter(trans, "trans");
    }

    @Override
    public void drawLabel(@Nullable Canvas canvas, @Nullable String formattedLabel, float x, float y,
            @Nullable MPPointF anchor, float angleDegrees) {
        // Offset the label by half of its estimated width and move it slightly down
        double halfWidth = (formattedLabel == null ? 0 : formattedLabel.length()) * 7.0 / 2.0;
        // The width estimate counts 7 units per character, scaled by the cosine of the rotation. A
        // 4-character label at 0 degrees moves left by 14; at 90 degrees it barely moves. A null
        // label counts as width 0 and is not shifted.
        super.drawLabel(canvas, formattedLabel, x - (float) (Math.cos(Math.toRadians(angleDegrees)) * halfWidth), y + 3.0F,
                anchor, angleDegrees);
        // save and restore bracket the tick drawing, and the finally block restores the canvas
        // even if building or drawing the path throws.
        try {
            if (canvas != null) {
                canvas.save();
            }
            // A new Paint is built for every label. The stroke width of 5 is wider than the tick's
            // 2-unit length, so the tick draws as a short thick mark.
            Paint paint = new Paint();
            paint.setColor(-3355444);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5.0F);
            // Short vertical tick mark just above the label position
            Path path = new Path();
            // Coordinates are truncated to whole pixels. For example, y = 100.6 becomes 100, and
            // the tick runs from y 96 to 98.
            int tickX = (int) x;
            int tickY = (int) y;
            Point top = new Point(tickX, tickY - 4);
            Point bottom = new Point(tickX, tickY - 2);
            path.moveTo(top.x, top.y);
            path.lineTo(bottom.x, bottom.y);
            path.close();
            if (canvas != null) {
                canvas.drawPath(path, paint);
            }
        } finally {
            if (canvas != null) {
                canvas.restore();
            }
        }
    }
}
