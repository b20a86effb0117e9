// Stand-in for MPAndroidChart's BubbleChartRenderer: draws each visible bubble as a filled circle.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BubbleChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BubbleDataProvider mChart;

    public BubbleChartRenderer(BubbleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getBubbleData() == null) return;
        for (BubbleDataSet set : mChart.getBubbleData().getDataSets()) {
            if (set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    /** Diameter in pixels: the reference size, scaled by the root of size/maxSize when normalized, else by size. */
    protected float getShapeSize(float entrySize, float maxSize, float reference, boolean normalizeSize) {
        float factor = normalizeSize ? (maxSize == 0f ? 1f : (float) Math.sqrt(entrySize / maxSize)) : entrySize;
        return reference * factor;
    }

    protected void drawDataSet(Canvas c, IBubbleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] unit = {0f, 0f, 1f, 0f};
        trans.pointValuesToPixel(unit);
        float reference = Math.min(mViewPortHandler.contentHeight(), Math.abs(unit[2] - unit[0]));
        for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
            BubbleEntry e = dataSet.getEntryForIndex(j);
            float[] pt = {e.getX(), e.getY()};
            trans.pointValuesToPixel(pt);
            float radius = getShapeSize(e.getSize(), dataSet.getMaxSize(), reference, dataSet.isNormalizeSizeEnabled()) / 2f;
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawCircle(pt[0], pt[1], radius, mRenderPaint);
        }
    }
}
