// Stand-in for MPAndroidChart's XAxisRenderer: draws the x axis line, grid lines and formatted labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        mLinePaint.setColor(mXAxis.getGridColor());
        for (float value : mXAxis.getLabelValues()) {
            float x = mTrans.getPixelForValues(value, 0f).x;
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) return;
        mLinePaint.setColor(mXAxis.getAxisLineColor());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        // Every position but TOP draws below the content, with a fixed 4 dp gap, unlike
        // MPAndroidChart, which handles inside and both-sided positions and uses the axis y
        // offset.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() - Utils.convertDpToPixel(4f)
                : mViewPortHandler.contentBottom() + Utils.convertDpToPixel(4f) + mAxisLabelPaint.getTextSize();
        MPPointF anchor = new MPPointF(0.5f, 0f);
        for (float value : mXAxis.getLabelValues()) {
            float x = mTrans.getPixelForValues(value, 0f).x;
            drawLabel(c, mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), x, y, anchor, mXAxis.getLabelRotationAngle());
        }
    }

    /**
     * Ignores the anchor, unlike MPAndroidChart, which offsets the text by it.
     */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (c == null || formattedLabel == null) return;
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(formattedLabel, x, y, mAxisLabelPaint);
        c.restore();
    }
}
