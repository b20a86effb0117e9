// Stand-in for MPAndroidChart's LineChart: draws each LineDataSet as a line with optional fill and circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            Path line = new Path();
            MPPointF first = null;
            MPPointF last = null;
            for (Entry e : set.getValues()) {
                last = trans.getPixelForValues(e.getX(), e.getY());
                if (first == null) {
                    first = last;
                    line.moveTo(last.x, last.y);
                } else {
                    line.lineTo(last.x, last.y);
                }
            }
            // Fills down to the content bottom, while MPAndroidChart fills to a y value chosen by
            // its fill formatter.
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(last.x, mViewPortHandler.contentBottom());
                fill.lineTo(first.x, mViewPortHandler.contentBottom());
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                int c = set.getFillColor();
                mRenderPaint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(line, mRenderPaint);
            // Circles are solid here and the circle hole radius is never read, while
            // MPAndroidChart draws a hole in each circle by default.
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                for (Entry e : set.getValues()) {
                    MPPointF p = trans.getPixelForValues(e.getX(), e.getY());
                    canvas.drawCircle(p.x, p.y, Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
                }
            }
        }
    }
}
