// Stand-in for MPAndroidChart's AxisBase: range, label step, formatter and line settings of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private int mLabelCount = 6;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mCenterAxisLabels = false;
    public boolean mCustomAxisMin = false;
    public boolean mCustomAxisMax = false;
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Sets the range from the data unless a custom bound was set. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        // A flat or inverted range keeps min and sets max to min + 1, while MPAndroidChart widens
        // a flat range by 1 on each side.
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /**
     * Stored as given, while MPAndroidChart clamps the count to between 2 and 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    /** The values labels are drawn at: every granularity step, or labelCount even steps. */
    public float[] getLabelValues() {
        float step = mGranularityEnabled && mGranularity > 0 ? mGranularity : mAxisRange / Math.max(1, mLabelCount - 1);
        if (step <= 0) return new float[0];
        float first = (float) Math.ceil(mAxisMinimum / step) * step;
        int n = (int) Math.floor((mAxisMaximum - first) / step + 1e-4) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) values[i] = first + i * step + (mCenterAxisLabels ? step / 2f : 0f);
        return values;
    }

    /** Centred labels sit half a step after each step value. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public IAxisValueFormatter getValueFormatter() {
        // The default keeps at most one decimal, while MPAndroidChart's default formatter takes
        // its decimals from the label step.
        if (mAxisValueFormatter == null) {
            final DecimalFormat format = new DecimalFormat("#.#");
            mAxisValueFormatter = (value, axis) -> format.format(value);
        }
        return mAxisValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }
}
