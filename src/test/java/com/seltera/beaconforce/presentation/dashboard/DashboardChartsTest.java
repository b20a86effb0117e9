/*
 * Checks the member's dashboard charts against the seeded results and the screens that taps on
 * them open. ys rounds each entry's y to one decimal so float noise cannot break list equality,
 * and floats builds the expected lists. The flow chart holds nine results oldest first; a tap
 * inside its stress region fills and opens the zone sheet, and learn opens its dialog. A row of
 * the pillars table opens a line history. Trust plots nine weeks scaled to percent, while an
 * invalid user gets a flat line and the more-data popup.
 */
package com.seltera.beaconforce.presentation.dashboard;

import static com.seltera.beaconforce.TestSupport.host;
import static com.seltera.beaconforce.TestSupport.layout;
import static com.seltera.beaconforce.TestSupport.await;
import static com.seltera.beaconforce.TestSupport.signInMember;
import static com.seltera.beaconforce.TestSupport.weeks;
import static com.seltera.beaconforce.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.BeaconforceUser;
import com.seltera.beaconforce.presentation.custom_view.FlowBubbleChart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardChartsTest {

    private static List<Float> ys(List<? extends Entry> entries) {
        List<Float> ys = new ArrayList<>();
        // For example, a y of 57.99998 gives round(579.9998) = 580, then 580 / 10 = 58.0.
        for (Entry e : entries) ys.add(Math.round(e.getY() * 10f) / 10f);
        return ys;
    }

    private static List<Float> floats(float... values) {
        List<Float> list = new ArrayList<>();
        for (float v : values) list.add(v);
        return list;
    }

    @Test
    public void flowChartHoldsTheResultsAndAZoneTapOpensItsSheet() {
        signInMember();
        DashboardFlowFragment flow = new DashboardFlowFragment();
        host(flow);
        FlowBubbleChart chart = flow.requireView().findViewById(R.id.flowChart);
        // Oldest first: week -8 (skills 36, challenges 47) ... the latest result (52, 63).
        assertEquals(9, chart.getData().getDataSetCount());
        Entry oldest = chart.getData().getDataSetByIndex(0).getEntryForIndex(0);
        Entry latest = chart.getData().getDataSetByIndex(8).getEntryForIndex(0);
        assertEquals(36f, oldest.getX(), 0.01f);
        assertEquals(47f, oldest.getY(), 0.01f);
        assertEquals(52f, latest.getX(), 0.01f);
        assertEquals(63f, latest.getY(), 0.01f);

        assertEquals(BottomSheetBehavior.STATE_HIDDEN, flow.getSheetBehavior().getState());
        layout(chart);
        // The chart is laid out and drawn onto a 1080 by 1920 bitmap before its stress region's
        // bounds are read to place the tap.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        Rect stress = chart.getRegionStress().getBounds();
        // The tap lands five pixels inside the region's left edge at its vertical middle. For
        // example, bounds with left 100, top 200 and height 300 give (105, 350).
        int x = stress.left + 5, y = stress.top + stress.height() / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart form a single tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals("Stress", ((TextView) flow.requireView().findViewById(R.id.tv_zone)).getText().toString());
        assertEquals(flow.getString(R.string.flow_zone_stress_description),
                ((TextView) flow.requireView().findViewById(R.id.tv_zone_description)).getText().toString());
        flow.requireView().findViewById(R.id.btn_close).performClick();
        // Advancing the looper a second lets the sheet finish hiding before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, flow.getSheetBehavior().getState());

        flow.requireView().findViewById(R.id.learnButton).performClick();
        LearnDialogFragment learn = (LearnDialogFragment) flow.getParentFragmentManager().findFragmentByTag("LearnDialogFragment");
        assertEquals(flow.getString(R.string.learn_flow_text), ((TextView) learn.requireView().findViewById(R.id.txtLearnText)).getText().toString());
    }

    @Test
    public void pillarsChartHoldsTheScoresAndARowOpensItsHistory() {
        signInMember();
        DashboardPillarsFragment pillars = new DashboardPillarsFragment();
        host(pillars);
        BarChart bars = pillars.requireView().findViewById(R.id.pillarsChart);
        // Seven pillar scores in the chart's bar order, after rounding to one decimal.
        assertEquals(floats(58f, 49f, 66f, 61f, 52f, 37f, 57f), ys(bars.getData().getDataSetByIndex(0).getValues()));

        pillars.requireView().findViewById(R.id.trendButton).performClick();
        assertEquals(View.VISIBLE, pillars.requireView().findViewById(R.id.historicalTableView).getVisibility());
        ListView table = pillars.requireView().findViewById(R.id.historicalTable);
        // Row 0 is the first pillar, whose history dialog is titled GOALS.
        table.performItemClick(table.getAdapter().getView(0, null, table), 0, 0);
        idle();
        DashboardHistoryFragment history = (DashboardHistoryFragment) pillars.requireActivity()
                .getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(history);
        assertEquals("GOALS", ((TextView) history.requireView().findViewById(R.id.txtHistoricalChartTitle)).getText().toString());
        LineChart line = history.requireView().findViewById(R.id.historicalChart);
        // Oldest week first: w8 at x=1 ... w0 at x=9.
        assertEquals(floats(42f, 44f, 46f, 48f, 50f, 52f, 54f, 56f, 58f), ys(line.getData().getDataSetByIndex(0).getValues()));
    }

    @Test
    public void trustChartHoldsNineWeeksOldestFirst() {
        BeaconforceUser user = signInMember();
        // The seed has no trust history; give the member nine weeks, newest (w0) first.
        DocumentReference employee = FirebaseFirestore.getInstance().collection("employees").document(user.getId());
        // The weeks are given newest first, from 0.9 down to 0.1. The chart shows them oldest
        // first times 100: w8 at 0.1 gives 10 at the start, and w0 at 0.9 gives 90 at the end.
        await(employee.update("historyResults.trust", weeks(0.9, 0.8, 0.7, 0.6, 0.5, 0.4, 0.3, 0.2, 0.1)));
        // The signed-in user object is reloaded from the updated document, so the new trust
        // history is in place when the fragment is hosted.
        user.loadUserObject(user.getId(), await(employee.get()).getData());
        DashboardTrustFragment trust = new DashboardTrustFragment();
        host(trust);
        LineChart line = trust.requireView().findViewById(R.id.trustChart);
        assertEquals(floats(10f, 20f, 30f, 40f, 50f, 60f, 70f, 80f, 90f), ys(line.getData().getDataSetByIndex(0).getValues()));
        assertEquals(View.VISIBLE, trust.requireView().findViewById(R.id.learnButton).getVisibility());
    }

    @Test
    public void invalidUserGetsAFlatTrustLineAndTheMoreDataPopup() {
        // The user returned by the sign-in is marked invalid before hosting, so all nine points
        // read 50 and the learn button is hidden.
        signInMember().setValid(false);
        DashboardTrustFragment trust = new DashboardTrustFragment();
        host(trust);
        LineChart line = trust.requireView().findViewById(R.id.trustChart);
        assertEquals(floats(50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f), ys(line.getData().getDataSetByIndex(0).getValues()));
        assertEquals(View.GONE, trust.requireView().findViewById(R.id.learnButton).getVisibility());
        assertEquals(trust.getString(R.string.chart_need_more_data),
                ((TextView) trust.requireView().findViewById(R.id.txtMoreDataTitle)).getText().toString());
    }
}
