// Stand-in for MPAndroidChart's PieChart: draws the slices as arcs around a hole with a centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private CharSequence mCenterText = "";
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        for (PieDataSet set : mData.getDataSets()) {
            float total = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
            float angle = 270f;
            for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
                float sweep = 360f * set.getEntryForIndex(i).getValue() / total;
                mRenderPaint.setColor(set.getColor(i));
                float gap = Math.min(sweep, (float) Math.toDegrees(Utils.convertDpToPixel(set.getSliceSpace()) / (size / 2f)));
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, mRenderPaint);
                angle += sweep;
            }
        }
        // Only the hole is drawn; MPAndroidChart also draws a translucent circle around the hole
        // by default.
        mRenderPaint.setColor(mHoleColor);
        canvas.drawCircle(cx, cy, size / 2f * mHoleRadiusPercent / 100f, mRenderPaint);
        canvas.drawText(mCenterText.toString(), cx, cy + mCenterTextPaint.getTextSize() / 3f, mCenterTextPaint);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Always null in this stub, so a tap never selects a slice; MPAndroidChart returns the
        // slice under the touch point.
        return null;
    }

    /** No values or entry labels are drawn on the slices. */
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextPaint.setTypeface(typeface);
    }
}
