// Stand-in for MPAndroidChart's BubbleChart: a bar/line-style chart whose data the renderer set on it (setRenderer) draws.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;

public class BubbleChart extends BarLineChartBase<BubbleData> implements BubbleDataProvider {
    public BubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public BubbleData getBubbleData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderer.drawData(canvas);
    }
}
