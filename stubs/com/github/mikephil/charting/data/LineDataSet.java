// Stand-in for MPAndroidChart's LineDataSet: a line series with circles and an optional fill.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    /**
     * These defaults differ from MPAndroidChart, which starts with a 2.5 dp line and 8 dp circles
     * with 4 dp holes.
     */
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private float mCircleHoleRadius = 2f;
    private int mCircleColor = 0xff8ceaff;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled = false;
    private int mFillColor = 0xff8ceaff;
    private int mFillAlpha = 85;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Stored unclamped, while MPAndroidChart caps the width at 10 dp.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    public void setCircleHoleRadius(float radius) {
        mCircleHoleRadius = radius;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }
}
