// Stand-in for MPAndroidChart's BubbleChartRenderer: hands each data set with entries to the subclass's drawDataSet and sizes the bubbles.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BubbleChartRenderer extends BarLineScatterCandleBubbleRenderer {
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

    /** Draws the visible entries of one data set that has entries. */
    protected abstract void drawDataSet(Canvas c, IBubbleDataSet dataSet);
}
