// Stand-in for MPAndroidChart's BarLineChartBase: x/y axes, their renderers and transformers, and the touch settings it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    /**
     * These touch flags are only stored here. With no drag or pinch handling, none of them changes
     * how the chart reacts, unlike in MPAndroidChart.
     */
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private float[] mCustomViewPortOffsets;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /**
     * With no zoom or scroll the whole x axis is visible, so these return its bounds;
     * MPAndroidChart reads them from the current viewport.
     */
    public float getLowestVisibleX() {
        return mXAxis.mAxisMinimum;
    }

    public float getHighestVisibleX() {
        return mXAxis.mAxisMaximum;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = new float[]{left, top, right, bottom};
    }

    // Axis ranges from the data (or the custom bounds), content rect from the offsets.
    @Override
    protected void calculateOffsets() {
        boolean empty = mData == null || mData.getEntryCount() == 0;
        float yMin = empty ? 0f : mData.getYMin();
        float yMax = empty ? 1f : mData.getYMax();
        mXAxis.calculate(empty ? 0f : mData.getXMin(), empty ? 1f : mData.getXMax());
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
        if (mCustomViewPortOffsets != null) {
            float[] o = mCustomViewPortOffsets;
            mViewPortHandler.restrainViewPort(o[0], o[1], o[2], o[3]);
        } else {
            // Label room is fixed here at 20 dp for x labels and 40 dp per labelled y axis, and
            // the legend takes none. MPAndroidChart instead measures the label text and the
            // legend.
            float base = Utils.convertDpToPixel(10f);
            float label = Utils.convertDpToPixel(20f);
            boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
            float top = base + mExtraTopOffset + (xLabels && mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? label : 0f);
            float bottom = base + mExtraBottomOffset + (xLabels && mXAxis.getPosition() != XAxis.XAxisPosition.TOP ? label : 0f);
            float left = base + mExtraLeftOffset + (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? 2 * label : 0f);
            float right = base + mExtraRightOffset + (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? 2 * label : 0f);
            mViewPortHandler.restrainViewPort(left, top, right, bottom);
        }
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calculateOffsets();
        mXAxisRenderer.renderGridLines(canvas);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, mViewPortHandler.contentLeft());
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, mViewPortHandler.contentRight());
        drawData(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer trans, float x) {
        if (!axis.isEnabled()) return;
        mAxisPaint.setTextSize(Utils.convertDpToPixel(10f));
        mAxisPaint.setTextAlign(axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = Utils.convertDpToPixel(4f) * (axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? -1 : 1);
        for (float value : axis.getLabelValues()) {
            float y = trans.getPixelForValues(0f, value).y;
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(axis.getGridColor());
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mAxisPaint.setColor(axis.getTextColor());
                canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), x + gap, y, mAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    /** Draws the data sets; axes ranges and transformers are ready. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Every entry is scored by straight-line pixel distance here. MPAndroidChart first keeps
        // the entries whose x is nearest the touch, then picks the closest of those within the
        // same 500 dp limit.
        Highlight best = null;
        float bestDistance = Utils.convertDpToPixel(500f);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            Transformer trans = getTransformer(set.getAxisDependency());
            for (Entry e : set.getValues()) {
                MPPointF px = trans.getPixelForValues(e.getX(), e.getY());
                float distance = (float) Math.hypot(px.x - x, px.y - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(px.x, px.y);
                }
            }
        }
        return best;
    }

    /** Charts here do not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }
}
