// Stand-in for MPAndroidChart's DataRenderer: draws a chart's data sets into its content rect.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class DataRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint;

    /**
     * Ignores the animator, unlike MPAndroidChart, which keeps it for animated drawing.
     */
    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void drawData(Canvas c);
}
