// Stand-in for MPAndroidChart's Transformer: maps chart values to pixels inside the content rect.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mDeltaX = 1f;
    private float mYMin = 0f;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        // A zero range becomes 1 here, whereas MPAndroidChart uses a zero scale so every value
        // lands on the content edge.
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    /** Turns (x, y) value pairs into pixel positions, in place. */
    public void pointValuesToPixel(float[] pts) {
        android.graphics.RectF r = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - mXMin) / mDeltaX * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - mYMin) / mDeltaY * r.height();
        }
    }

    public MPPointF getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointF(pts[0], pts[1]);
    }
}
