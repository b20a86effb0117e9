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

import b.h.b.a.c.b_2;
import b.h.b.a.d.i_2;
import b.h.b.a.d.j_2;
import b.h.b.a.i.c;

import com.seltera.beaconforce.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chart that paints five zones behind its data and reports which zone a tap hits.
 */
public final class FlowBubbleChart extends b_2 implements c {
    public EventCallback onFlowBubbleChartListener;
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
        setDescription(null);
        // An empty no-data text leaves an empty chart showing only the zones.
        setNoDataText("");
        getLegend().a_4 = false;
        getXAxis().G = i_2.a.BOTTOM;
        getXAxis().e = ContextCompat.getColor(context, R.color.lightGray);
        getAxisLeft().J = j_2.b_2.OUTSIDE_CHART;
        getAxisLeft().e = ContextCompat.getColor(context, R.color.lightGray);
        getAxisRight().a_4 = false;
        setHighlightPerDragEnabled(false);
        setExtraBottomOffset(25.0f);
        setExtraLeftOffset(20.0f);
        setOnChartGestureListener(this);
        // The same settings apply to the X axis and the left axis.
        for (b.h.b.a.d.a axis : i.o.e_2.c(new b.h.b.a.d.a[]{getXAxis(), getAxisLeft()})) {
            axis.g(0.0f);
            axis.f(100.0f);
            axis.h(20.0f);
            axis.q = true;
            axis.g = ContextCompat.getColor(context, R.color.warmGray);
            axis.i = ContextCompat.getColor(context, R.color.warmGray);
            axis.s = true;
            axis.r = false;
        }
        b.h.b.a.k.h_2 viewPortHandler = getViewPortHandler();
        Intrinsics.checkNotNullExpressionValue(viewPortHandler, "viewPortHandler");
        b.h.b.a.a.a animator = getAnimator();
        Intrinsics.checkNotNullExpressionValue(animator, "animator");
        setRenderer(new CircleDataRenderer(context, viewPortHandler, animator, this));
    }

    // Fills the polygon of one zone and stores its region for tap detection.
    public final void drawZone(Canvas canvas, List<? extends Point> list, String zone) {
        // save and restore sit in try/finally, so the canvas state is restored even if building or
        // drawing the path throws.
        try {
            canvas.save();
            Path path = new Path();
            path.moveTo((float) ((Point) i.o.e_2.l(list)).x, (float) ((Point) i.o.e_2.l(list)).y);
            for (Point point : i.o.e_2.B(list)) {
                path.lineTo((float) point.x, (float) point.y);
            }
            RectF rectF = new RectF();
            // The clip region is the path's own bounds, so setPath keeps the whole polygon.
            path.computeBounds(rectF, true);
            Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            int color;
            // An unknown zone name paints transparent and leaves every stored region unchanged.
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
            path.close();
            canvas.drawPath(path, paint);
        } finally {
            canvas.restore();
        }
    }

    @NotNull
    public final EventCallback getOnFlowBubbleChartListener() {
        EventCallback eventCallback = this.onFlowBubbleChartListener;
        if (eventCallback != null) {
            return eventCallback;
        }
        // Throws when no listener was set, so a tap before setOnClickFlowBubbleChartListener fails
        // here.
        Intrinsics.throwUninitializedPropertyAccessException("onFlowBubbleChartListener");
        throw null;
    }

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

    /**
     * Maps a tap to a zone, with coordinates truncated to int. Regions are tested stress,
     * learning, flow, performance, boredom, and the first hit wins. A miss reports "".
     */
    @Override
    public void j(@NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        float x = event.getX();
        float y = event.getY();
        String zone = this.stressRegion.contains((int) x, (int) y) ? "ZONE_STRESS" : this.learningRegion.contains((int) x, (int) y) ? "ZONE_LEARNING" : this.flowRegion.contains((int) x, (int) y) ? "ZONE_FLOW" : this.performanceRegion.contains((int) x, (int) y) ? "ZONE_PERFORMANCE" : this.boredomRegion.contains((int) x, (int) y) ? "ZONE_BOREDOM" : "";
        EventCallback listener = getOnFlowBubbleChartListener();
        if (listener != null) {
            listener.onEvent(zone);
        }
    }

    @Override
    public void l(@Nullable MotionEvent event) {
    }

    /**
     * Zones are painted before super.onDraw, so the chart data draws on top of them.
     */
    @Override
    public void onDraw(@Nullable Canvas canvas) {
        Intrinsics.checkNotNull(canvas);
        try {
            canvas.save();
            // point and point2 are the bottom corners, point3 and point4 the top corners of the
            // RectF I.b.
            Point point = new Point((int) this.I.b.left, (int) this.I.b.bottom);
            Point point2 = new Point((int) this.I.b.right, (int) this.I.b.bottom);
            Point point3 = new Point((int) this.I.b.left, (int) this.I.b.top);
            Point point4 = new Point((int) this.I.b.right, (int) this.I.b.top);
            // Example: with left 40 and I.b() returning 1000, point5.x = round(40 + 470) = 510 and
            // point6.x = round(40 + 900) = 940.
            Point point5 = new Point((int) Math.round(this.I.b.left + (((double) this.I.b()) * 0.47d)), (int) this.I.b.top);
            Point point6 = new Point((int) Math.round(this.I.b.left + (((double) this.I.b()) * 0.9d)), (int) this.I.b.top);
            // point7 and point8 lie on the right edge, offset from top by 0.1 and 0.55 of I.a().
            Point point7 = new Point((int) this.I.b.right, (int) Math.round(this.I.b.top + (((double) this.I.a()) * 0.1d)));
            Point point8 = new Point((int) this.I.b.right, (int) Math.round(this.I.b.top + (((double) this.I.a()) * 0.55d)));
            // Regions are stored from transformed points. Tap tests use raw event coordinates, so
            // hits match only if PointTransform yields view pixels.
            PointTransform pointTransform = new PointTransform(RoundedMulAddFunction.instance, this.I, RoundedMulAddExpression.instance);
            // All five zones fan out from point. Each one shares its edge points with the next:
            // point5, point6, point7, point8.
            Iterable stressCorners = i.o.e_2.c(new Point[]{point, point3, point5});
            ArrayList arrayList = new ArrayList(b.n.a.h_2.q(stressCorners, 10));
            Iterator it = stressCorners.iterator();
            while (it.hasNext()) {
                arrayList.add(pointTransform.invoke(it.next()));
            }
            drawZone(canvas, arrayList, "ZONE_STRESS");
            Iterable learningCorners = i.o.e_2.c(new Point[]{point, point5, point6});
            ArrayList arrayList2 = new ArrayList(b.n.a.h_2.q(learningCorners, 10));
            Iterator it2 = learningCorners.iterator();
            while (it2.hasNext()) {
                arrayList2.add(pointTransform.invoke(it2.next()));
            }
            drawZone(canvas, arrayList2, "ZONE_LEARNING");
            Iterable flowCorners = i.o.e_2.c(new Point[]{point, point6, point4, point7});
            ArrayList arrayList3 = new ArrayList(b.n.a.h_2.q(flowCorners, 10));
            Iterator it3 = flowCorners.iterator();
            while (it3.hasNext()) {
                arrayList3.add(pointTransform.invoke(it3.next()));
            }
            drawZone(canvas, arrayList3, "ZONE_FLOW");
            Iterable performanceCorners = i.o.e_2.c(new Point[]{point, point7, point8});
            ArrayList arrayList4 = new ArrayList(b.n.a.h_2.q(performanceCorners, 10));
            Iterator it4 = performanceCorners.iterator();
            while (it4.hasNext()) {
                arrayList4.add(pointTransform.invoke(it4.next()));
            }
            drawZone(canvas, arrayList4, "ZONE_PERFORMANCE");
            Iterable boredomCorners = i.o.e_2.c(new Point[]{point, point8, point2});
            ArrayList arrayList5 = new ArrayList(b.n.a.h_2.q(boredomCorners, 10));
            Iterator it5 = boredomCorners.iterator();
            while (it5.hasNext()) {
                arrayList5.add(pointTransform.invoke(it5.next()));
            }
            drawZone(canvas, arrayList5, "ZONE_BOREDOM");
        } finally {
            canvas.restore();
        }
        // Runs after restore, so the data draws with the canvas state the zones started from.
        super.onDraw(canvas);
    }

    @Override
    public void a(@NotNull MotionEvent event, @Nullable b.h.b.a.i.b_2.a gesture) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    @Override
    public void c(@Nullable MotionEvent event) {
    }

    @Override
    public void d(@Nullable MotionEvent event, float f2, float f3) {
    }

    @Override
    public void e(@Nullable MotionEvent event, float f2, float f3) {
    }

    @Override
    public void f(@Nullable MotionEvent event, @Nullable MotionEvent event2, float f2, float f3) {
    }

    @Override
    public void k(@Nullable MotionEvent event, @Nullable b.h.b.a.i.b_2.a gesture) {
    }

    public final void setOnClickFlowBubbleChartListener(@NotNull EventCallback eventCallback) {
        Intrinsics.checkNotNullParameter(eventCallback, "listener");
        setOnFlowBubbleChartListener(eventCallback);
    }

    public final void setOnFlowBubbleChartListener(@NotNull EventCallback eventCallback) {
        Intrinsics.checkNotNullParameter(eventCallback, "<set-?>");
        this.onFlowBubbleChartListener = eventCallback;
    }

    /**
     * The setters swap the region objects. The next drawZone call writes the zone shape into the
     * new object.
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
