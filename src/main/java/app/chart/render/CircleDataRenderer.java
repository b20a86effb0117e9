package app.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import b.h.b.a.e.j_2;
import b.h.b.a.k.f_2;
import b.h.b.a.k.h_2;

import org.jetbrains.annotations.NotNull;

/**
 * Draws each visible entry as a filled circle colored by its x, with a dark grey two-pixel outline
 * on top.
 */
public final class CircleDataRenderer extends b.h.b.a.j.d_2 {
    @NotNull
    public final float[] pointBuffer = new float[2];
    @NotNull
    public final float[] tempValues = new float[4];

    public CircleDataRenderer(@NotNull Context context, @NotNull h_2 viewPortHandler, @NotNull b.h.b.a.a.a animator, @NotNull b.h.b.a.h.a.c chart) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void k(@NotNull Canvas canvas, @NotNull b.h.b.a.h.b.c dataSet) {
        // Data sets with no entries draw nothing.
        if (dataSet.l0() >= 1) {
            f_2 transformer = this.g.b(dataSet.i0());
            this.f.a(this.g, dataSet);
            float[] values = this.tempValues;
            // Transforms x 0 and x 1. Their distance is the pixel size of one x unit, which the
            // circle size is scaled against.
            values[0] = 0.0f;
            values[2] = 1.0f;
            transformer.g(values);
            boolean normalize = dataSet.i();
            float abs = Math.abs(this.tempValues[2] - this.tempValues[0]);
            RectF rectF = this.a_4.b;
            // Circle size is capped by the height of a_4.b. Example: a unit of 40 px in a 30 px
            // tall rect caps at 30.
            float min = Math.min(Math.abs(rectF.bottom - rectF.top), abs);
            b.h.b.a.j.c.a bounds = this.f;
            int index = bounds.a_4;
            // The range is inclusive: entries from a_4 through a_4 + c are visited.
            int last = bounds.c + index;
            if (index <= last) {
                while (true) {
                    int next = index + 1;
                    j_2 entry = dataSet.t0(index);
                    float[] buffer = this.pointBuffer;
                    buffer[0] = entry.s;
                    buffer[1] = entry.p * 1.0f;
                    transformer.g(buffer);
                    // l gives a diameter, so halving it gives the radius used by every bound
                    // check.
                    float radius = l(entry.t, dataSet.c(), min, normalize) / 2.0f;
                    // Entries failing these three bounds are skipped, but the loop goes on.
                    if (this.a_4.h(this.pointBuffer[1] + radius) && this.a_4.e(this.pointBuffer[1] - radius) && this.a_4.f(this.pointBuffer[0] + radius)) {
                        // Once an entry fails this bound, the whole pass ends
                        if (!this.a_4.g(this.pointBuffer[0] - radius)) {
                            return;
                        }
                        // The color is picked by the entry's x truncated to int, not by its
                        // position in the loop.
                        int color = dataSet.E0((int) entry.s);
                        this.c.setColor(color);
                        float[] center = this.pointBuffer;
                        canvas.drawCircle(center[0], center[1], radius, this.c);
                        // A new outline paint is built for each drawn entry, so later changes to c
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
