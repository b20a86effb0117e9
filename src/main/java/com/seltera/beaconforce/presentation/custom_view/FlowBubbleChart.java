/*
 * Draws a bubble chart whose axes both run from 0 to 100, paints its plot area with five coloured
 * polygon zones (stress, learning, flow, performance and boredom), and reports which zone the user
 * taps. onDraw computes the zone corners from the view port's content rect and maps each corner
 * through PointTransform. It then hands each zone to drawZone, which fills the polygon and stores
 * its shape in the matching Region field. onChartSingleTapped tests the tap point against those
 * regions and passes the zone name to the EventCallback, so a tap is recognised only after a draw
 * has filled the regions. Data points are drawn by the CircleDataRenderer set in the constructor.
 */
package com.seltera.beaconforce.presentation.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import app.chart.render.CircleDataRenderer;
import app.chart.render.EventCallback;
import app.chart.render.PointTransform;
import app.chart.render.RoundedMulAddExpression;
import app.chart.render.RoundedMulAddFunction;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.seltera.beaconforce.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlowBubbleChart extends BubbleChart implements OnChartGestureListener {
    /**
     * Receives the zone name of each single tap; it stays null until one of the two listener
     * setters is called.
     */
    public EventCallback onFlowBubbleChartListener;
    /**
     * Each region starts empty, and drawZone replaces its contents on every draw. An empty region
     * contains no point, so a tap before the first draw yields an empty zone name.
     */
    @NotNull
    public Region stressRegion = new Region();
    @NotNull
    public Region learningRegion = new Region();
    @NotNull
    public Region flowRegion = new Region();
    @NotNull
    public Region performanceRegion = new Region();
    @NotNull
    public Region boredomRegion = new Region();

    public FlowBubbleChart(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        // With no description and an empty no-data text, an empty chart shows no placeholder text.
        setDescription(null);
        setNoDataText("");
        getLegend().setEnabled(false);
        getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        getXAxis().setTextColor(ContextCompat.getColor(context, R.color.lightGray));
        getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        getAxisLeft().setTextColor(ContextCompat.getColor(context, R.color.lightGray));
        getAxisRight().setEnabled(false);
        setHighlightPerDragEnabled(false);
        // The extra offsets shrink the content rect, and the zones shrink with it because they are
        // computed from that rect.
        setExtraBottomOffset(25.0f);
        setExtraLeftOffset(20.0f);
        setOnChartGestureListener(this);
        // Both axes get the same fixed scale from 0 to 100 with a step of 20, so the labels read
        // 0, 20, 40, 60, 80 and 100. Axis lines are drawn, but grid lines are not.
        for (AxisBase axis : CollectionsKt.arrayListOf(new AxisBase[]{getXAxis(), getAxisLeft()})) {
            axis.setAxisMinimum(0.0f);
            axis.setAxisMaximum(100.0f);
            axis.setGranularity(20.0f);
            axis.setGranularityEnabled(true);
            axis.setGridColor(ContextCompat.getColor(context, R.color.warmGray));
            axis.setAxisLineColor(ContextCompat.getColor(context, R.color.warmGray));
            axis.setDrawAxisLine(true);
            axis.setDrawGridLines(false);
        }
        ViewPortHandler viewPortHandler = getViewPortHandler();
        Intrinsics.checkNotNullExpressionValue(viewPortHandler, "viewPortHandler");
        ChartAnimator animator = getAnimator();
        Intrinsics.checkNotNullExpressionValue(animator, "animator");
        // Replaces the default bubble renderer with CircleDataRenderer, built from this chart's
        // view port handler and animator.
        setRenderer(new CircleDataRenderer(context, viewPortHandler, animator, this));
    }

    // Fills the polygon of one zone and stores its region for tap detection.
    public final void drawZone(Canvas canvas, List<? extends Point> list, String zone) {
        // The list must not be empty, because first throws NoSuchElementException on an empty
        // list. The first point starts the path, and each remaining point adds a straight edge.
        try {
            canvas.save();
            Path path = new Path();
            path.moveTo((float) ((Point) CollectionsKt.first(list)).x, (float) ((Point) CollectionsKt.first(list)).y);
            for (Point point : CollectionsKt.drop(list, 1)) {
                path.lineTo((float) point.x, (float) point.y);
            }
            RectF rectF = new RectF();
            // The bounds, truncated to whole pixels, become the clip for setPath. For example, a
            // left of 10.7 becomes 10 and a right of 200.9 becomes 200.
            path.computeBounds(rectF, true);
            Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            int color;
            // Each known zone name selects a colour and updates its own region. Any other name
            // paints with the transparent colour and updates no region, so that polygon is
            // invisible and is never reported by a tap.
            switch (zone) {
                case "ZONE_BOREDOM":
                    color = R.color.flowBlue;
                    this.boredomRegion.setPath(path, new Region(rect));
                    break;
                case "ZONE_FLOW":
                    color = R.color.flowYellow;
                    this.flowRegion.setPath(path, new Region(rect));
                    break;
                case "ZONE_LEARNING":
                    color = R.color.flowOrange;
                    this.learningRegion.setPath(path, new Region(rect));
                    break;
                case "ZONE_STRESS":
                    color = R.color.flowRed;
                    this.stressRegion.setPath(path, new Region(rect));
                    break;
                case "ZONE_PERFORMANCE":
                    color = R.color.flowGreen;
                    this.performanceRegion.setPath(path, new Region(rect));
                    break;
                default:
                    color = R.color.transparent;
                    break;
            }
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getContext(), color));
            paint.setStyle(Paint.Style.FILL);
            // Closing happens after setPath. Filling joins the last point back to the first either
            // way, so the stored region and the painted shape cover the same polygon.
            path.close();
            canvas.drawPath(path, paint);
        } finally {
            // Restoring in finally keeps the canvas save count balanced even when drawing throws.
            canvas.restore();
        }
    }

    @NotNull
    public final EventCallback getOnFlowBubbleChartListener() {
        EventCallback eventCallback = this.onFlowBubbleChartListener;
        if (eventCallback != null) {
            return eventCallback;
        }
        // Throws when no listener was set.
        Intrinsics.throwUninitializedPropertyAccessException("onFlowBubbleChartListener");
        throw null;
    }

    /**
     * These getters and the setters below expose the fields that drawZone refreshes on every draw.
     */
    @NotNull
    public final Region getRegionBoredom() {
        return this.boredomRegion;
    }

    @NotNull
    public final Region getRegionFlow() {
        return this.flowRegion;
    }

    @NotNull
    public final Region getRegionLearning() {
        return this.learningRegion;
    }

    @NotNull
    public final Region getRegionPerformance() {
        return this.performanceRegion;
    }

    @NotNull
    public final Region getRegionStress() {
        return this.stressRegion;
    }

    @Override
    public void onChartSingleTapped(@NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // The tap is tested in the view's own coordinates, the same ones drawZone drew with on
        // this view's canvas.
        float x = event.getX();
        float y = event.getY();
        // Regions are checked in the order stress, learning, flow, performance, boredom, so a
        // pixel on an edge shared by two zones goes to the earlier one. A point outside all five,
        // such as on an axis label, gives an empty string.
        String zone = this.stressRegion.contains((int) x, (int) y) ? "ZONE_STRESS" : this.learningRegion.contains((int) x, (int) y) ? "ZONE_LEARNING" : this.flowRegion.contains((int) x, (int) y) ? "ZONE_FLOW" : this.performanceRegion.contains((int) x, (int) y) ? "ZONE_PERFORMANCE" : this.boredomRegion.contains((int) x, (int) y) ? "ZONE_BOREDOM" : "";
        EventCallback listener = this.onFlowBubbleChartListener;
        // Unlike getOnFlowBubbleChartListener, this reads the field directly, so a tap with no
        // listener is ignored instead of throwing.
        if (listener != null) {
            listener.onEvent(zone);
        }
    }

    @Override
    public void onChartLongPressed(@Nullable MotionEvent event) {
    }

    @Override
    public void onDraw(@Nullable Canvas canvas) {
        // A null canvas fails here, before anything is drawn.
        Intrinsics.checkNotNull(canvas);
        try {
            canvas.save();
            // point and point2 are the bottom corners, point3 and point4 the top corners of the
            // content rect.
            Point point = new Point((int) this.mViewPortHandler.getContentRect().left, (int) this.mViewPortHandler.getContentRect().bottom);
            Point point2 = new Point((int) this.mViewPortHandler.getContentRect().right, (int) this.mViewPortHandler.getContentRect().bottom);
            Point point3 = new Point((int) this.mViewPortHandler.getContentRect().left, (int) this.mViewPortHandler.getContentRect().top);
            Point point4 = new Point((int) this.mViewPortHandler.getContentRect().right, (int) this.mViewPortHandler.getContentRect().top);
            // Example: with left 40 and a content width of 1000, point5.x = round(40 + 470) = 510 and
            // point6.x = round(40 + 900) = 940.
            Point point5 = new Point((int) Math.round(this.mViewPortHandler.getContentRect().left + (((double) this.mViewPortHandler.contentWidth()) * 0.47d)), (int) this.mViewPortHandler.getContentRect().top);
            Point point6 = new Point((int) Math.round(this.mViewPortHandler.getContentRect().left + (((double) this.mViewPortHandler.contentWidth()) * 0.9d)), (int) this.mViewPortHandler.getContentRect().top);
            // point7 and point8 lie on the right edge, offset from top by 0.1 and 0.55 of the content height.
            Point point7 = new Point((int) this.mViewPortHandler.getContentRect().right, (int) Math.round(this.mViewPortHandler.getContentRect().top + (((double) this.mViewPortHandler.contentHeight()) * 0.1d)));
            Point point8 = new Point((int) this.mViewPortHandler.getContentRect().right, (int) Math.round(this.mViewPortHandler.getContentRect().top + (((double) this.mViewPortHandler.contentHeight()) * 0.55d)));
            // Every corner passes through this transform before its zone is drawn.
            PointTransform pointTransform = new PointTransform(RoundedMulAddFunction.INSTANCE, this.mViewPortHandler, RoundedMulAddExpression.INSTANCE);
            // In content-rect terms, all five zones share the bottom-left corner and fan out from
            // it. Stress reaches from the left edge to 47% along the top edge, and learning from
            // 47% to 90% along the top. Flow runs from 90% along the top, through the top-right
            // corner, to 10% down the right edge. Performance covers 10% to 55% down the right
            // edge, and boredom runs from 55% down the right edge to the bottom-right corner.
            // Together they tile the whole content rect.
            Iterable stressCorners = CollectionsKt.arrayListOf(new Point[]{point, point3, point5});
            // The list is sized from the corner count, and the loop maps the corners in order,
            // which keeps the polygon's outline.
            ArrayList stressPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(stressCorners, 10));
            Iterator it = stressCorners.iterator();
            while (it.hasNext()) {
                stressPoints.add(pointTransform.invoke((Point) it.next()));
            }
            drawZone(canvas, stressPoints, "ZONE_STRESS");
            Iterable learningCorners = CollectionsKt.arrayListOf(new Point[]{point, point5, point6});
            ArrayList learningPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(learningCorners, 10));
            Iterator it2 = learningCorners.iterator();
            while (it2.hasNext()) {
                learningPoints.add(pointTransform.invoke((Point) it2.next()));
            }
            drawZone(canvas, learningPoints, "ZONE_LEARNING");
            // Flow is the only zone with four corners, because it has to include the top-right
            // corner.
            Iterable flowCorners = CollectionsKt.arrayListOf(new Point[]{point, point6, point4, point7});
            ArrayList flowPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(flowCorners, 10));
            Iterator it3 = flowCorners.iterator();
            while (it3.hasNext()) {
                flowPoints.add(pointTransform.invoke((Point) it3.next()));
            }
            drawZone(canvas, flowPoints, "ZONE_FLOW");
            Iterable performanceCorners = CollectionsKt.arrayListOf(new Point[]{point, point7, point8});
            ArrayList performancePoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(performanceCorners, 10));
            Iterator it4 = performanceCorners.iterator();
            while (it4.hasNext()) {
                performancePoints.add(pointTransform.invoke((Point) it4.next()));
            }
            drawZone(canvas, performancePoints, "ZONE_PERFORMANCE");
            // Boredom closes the fan along the bottom edge, ending at the bottom-right corner.
            Iterable boredomCorners = CollectionsKt.arrayListOf(new Point[]{point, point8, point2});
            ArrayList boredomPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(boredomCorners, 10));
            Iterator it5 = boredomCorners.iterator();
            while (it5.hasNext()) {
                boredomPoints.add(pointTransform.invoke((Point) it5.next()));
            }
            drawZone(canvas, boredomPoints, "ZONE_BOREDOM");
        } finally {
            canvas.restore();
        }
        // Chart content is drawn after the zones, so axes and data circles appear on top of the
        // coloured background.
        super.onDraw(canvas);
    }

    /**
     * Apart from single taps, every gesture callback here does nothing.
     */
    @Override
    public void onChartGestureStart(@NotNull MotionEvent event, @Nullable ChartTouchListener.ChartGesture gesture) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public void onChartDoubleTapped(@Nullable MotionEvent event) {
    }

    @Override
    public void onChartScale(@Nullable MotionEvent event, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(@Nullable MotionEvent event, float dX, float dY) {
    }

    @Override
    public void onChartFling(@Nullable MotionEvent event, @Nullable MotionEvent event2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartGestureEnd(@Nullable MotionEvent event, @Nullable ChartTouchListener.ChartGesture gesture) {
    }

    /**
     * Has the same effect as setOnFlowBubbleChartListener, to which it delegates.
     */
    public final void setOnClickFlowBubbleChartListener(@NotNull EventCallback eventCallback) {
        Intrinsics.checkNotNullParameter(eventCallback, "listener");
        setOnFlowBubbleChartListener(eventCallback);
    }

    public final void setOnFlowBubbleChartListener(@NotNull EventCallback eventCallback) {
        Intrinsics.checkNotNullParameter(eventCallback, "<set-?>");
        this.onFlowBubbleChartListener = eventCallback;
    }

    /**
     * A region object set here has its contents replaced by drawZone at the next draw.
     */
    public final void setRegionBoredom(@NotNull Region region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.boredomRegion = region;
    }

    public final void setRegionFlow(@NotNull Region region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.flowRegion = region;
    }

    public final void setRegionLearning(@NotNull Region region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.learningRegion = region;
    }

    public final void setRegionPerformance(@NotNull Region region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.performanceRegion = region;
    }

    public final void setRegionStress(@NotNull Region region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.stressRegion = region;
    }
}
