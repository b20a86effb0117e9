/*
 * Draws each visible entry of a bubble data set as a filled circle with a dark gray outline. It
 * first measures how many pixels one x unit spans and caps that by the content height to get a
 * reference diameter. It then walks the visible index range in mXBounds, converts each entry to
 * pixels in the shared pointBuffer, sizes it with getShapeSize, and draws it if it lies within the
 * view port.
 */
package app.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import org.jetbrains.annotations.NotNull;

public final class CircleDataRenderer extends BubbleChartRenderer {
    /**
     * Scratch pair reused for every entry: it holds the entry's x and y in data units, then holds
     * the same point in pixels after conversion.
     */
    @NotNull
    public final float[] pointBuffer = new float[2];
    /**
     * Two x,y pairs in data units. Only the x slots are set, to 0 and 1, so after conversion their
     * pixel distance is the width of one x unit.
     */
    @NotNull
    public final float[] tempValues = new float[4];

    public CircleDataRenderer(@NotNull Context context, @NotNull ViewPortHandler viewPortHandler, @NotNull ChartAnimator animator, @NotNull BubbleDataProvider chart) {
        // The context is not kept or passed on.
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawDataSet(@NotNull Canvas canvas, @NotNull IBubbleDataSet dataSet) {
        // An empty data set draws nothing.
        if (dataSet.getEntryCount() >= 1) {
            Transformer transformer = this.mChart.getTransformer(dataSet.getAxisDependency());
            // Fills min and range with the indexes of the entries that fall in the chart's visible
            // x range.
            this.mXBounds.set(this.mChart, dataSet);
            float[] values = this.tempValues;
            values[0] = 0.0f;
            values[2] = 1.0f;
            transformer.pointValuesToPixel(values);
            boolean normalize = dataSet.isNormalizeSizeEnabled();
            // Pixels per x unit: if x 0 maps to 100 px and x 1 maps to 140 px, abs is 40.
            float abs = Math.abs(this.tempValues[2] - this.tempValues[0]);
            RectF rectF = this.mViewPortHandler.getContentRect();
            // Circle size is capped by the height of the content rect. Example: a unit of 40 px in a 30 px
            // tall rect caps at 30.
            float min = Math.min(Math.abs(rectF.bottom - rectF.top), abs);
            XBounds bounds = this.mXBounds;
            int index = bounds.min;
            // The range is inclusive: entries from min through min + range are visited.
            int last = bounds.range + index;
            if (index <= last) {
                while (true) {
                    int next = index + 1;
                    BubbleEntry entry = dataSet.getEntryForIndex(index);
                    float[] buffer = this.pointBuffer;
                    buffer[0] = entry.getX();
                    buffer[1] = entry.getY() * 1.0f;
                    transformer.pointValuesToPixel(buffer);
                    // getShapeSize gives a diameter, so halving it gives the radius used by every bound
                    // check.
                    float radius = getShapeSize(entry.getSize(), dataSet.getMaxSize(), min, normalize) / 2.0f;
                    // A circle lying wholly above, below or left of the content is skipped, and
                    // the loop moves on to the next entry. Each edge is tested at the center plus
                    // or minus the radius, so a partly visible circle is still drawn.
                    if (this.mViewPortHandler.isInBoundsTop(this.pointBuffer[1] + radius) && this.mViewPortHandler.isInBoundsBottom(this.pointBuffer[1] - radius) && this.mViewPortHandler.isInBoundsLeft(this.pointBuffer[0] + radius)) {
                        // Once an entry fails this bound, the whole pass ends
                        if (!this.mViewPortHandler.isInBoundsRight(this.pointBuffer[0] - radius)) {
                            return;
                        }
                        // The color is picked by the entry's x value truncated to int, not by its
                        // index: an x of 2.7 takes color 2.
                        int color = dataSet.getColor((int) entry.getX());
                        this.mRenderPaint.setColor(color);
                        float[] center = this.pointBuffer;
                        canvas.drawCircle(center[0], center[1], radius, this.mRenderPaint);
                        // A new outline paint is built for each drawn entry, so later changes to mRenderPaint
                        // never affect the outline.
                        Paint paint = new Paint();
                        paint.setColor(Color.DKGRAY);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(2.0f);
                        paint.setStyle(Paint.Style.STROKE);
                        float[] outline = this.pointBuffer;
                        canvas.drawCircle(outline[0], outline[1], radius, paint);
                    }
                    if (index != last) {
                        index = next;
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
