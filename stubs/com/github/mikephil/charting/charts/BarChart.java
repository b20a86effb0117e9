// Stand-in for MPAndroidChart's BarChart: draws each BarEntry as a bar of the data's bar width.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only bars are drawn here; MPAndroidChart also draws each bar's value label unless values are
     * turned off.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            Transformer trans = getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                MPPointF topLeft = trans.getPixelForValues(e.getX() - half, e.getY());
                MPPointF bottomRight = trans.getPixelForValues(e.getX() + half, Math.max(0f, getAxisLeft().mAxisMinimum));
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, mRenderPaint);
            }
        }
    }
}
