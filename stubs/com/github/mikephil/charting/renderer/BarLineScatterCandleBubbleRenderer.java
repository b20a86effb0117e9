// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleRenderer: finds the entries inside the visible x range.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** Index of the first visible entry (min), of the last (max), and their distance (range; -1 when none). */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(BubbleDataProvider chart, IBubbleDataSet dataSet) {
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            min = -1;
            max = -1;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float x = dataSet.getEntryForIndex(i).getX();
                if (x >= low && x <= high) {
                    if (min < 0) min = i;
                    max = i;
                }
            }
            if (min < 0) {
                min = 0;
                range = -1;
            } else {
                range = max - min;
            }
        }
    }
}
