/*
 * Draws one bubble on a 600 by 600 chart into a bitmap, then taps the same spot and checks what
 * the chart reports. It first checks that the pixel at the bubble's data point has the data set's
 * colour. The tap must then fire both the zone callback and the value-selected listener. The paint
 * check and the tap use one pixel position, taken from the left-axis transformer, so measure and
 * layout must run before that position is read.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.seltera.beaconforce.presentation.custom_view.FlowBubbleChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The flow chart paints its zones and its bubbles (CircleDataRenderer), and a tap on a bubble selects it and names its zone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowBubbleChartTest {
    @Test
    public void drawsBubbleAndReportsTappedZoneAndEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowBubbleChart chart = new FlowBubbleChart(activity, null);
        List<String> zones = new ArrayList<>();
        List<Entry> selected = new ArrayList<>();
        // Collects each zone name the chart reports; after a single tap exactly one entry is
        // expected.
        chart.setOnClickFlowBubbleChartListener(zones::add);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selected.add(e);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        // x 80 and y 20 in data units with size 6.5; the same pair is turned into pixels below, so
        // changing it moves both the painted spot and the tapped spot.
        BubbleEntry bubble = new BubbleEntry(80f, 20f, 6.5f);
        BubbleDataSet set = new BubbleDataSet(Collections.singletonList(bubble), "");
        set.setColor(Color.BLUE);
        chart.setData(new BubbleData(set));
        // Exact 600 by 600 specs match the bitmap size, so pixel coordinates from the transformer
        // index straight into the bitmap.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 600);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // Read after layout, once the chart's viewport has its final size; before that the mapping
        // from values to pixels would not match the drawn frame.
        MPPointF point = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(80f, 20f);
        assertEquals(Color.BLUE, bitmap.getPixel((int) point.x, (int) point.y));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, and both carry the bubble's
        // pixel so the chart's hit test lands on the entry.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // Low challenge, high skill: the bottom-right fan is the boredom zone.
        assertEquals(Collections.singletonList("ZONE_BOREDOM"), zones);
        // The listener must receive the very entry object given to the data set, not an equal
        // copy.
        assertSame(bubble, selected.get(0));
    }
}
