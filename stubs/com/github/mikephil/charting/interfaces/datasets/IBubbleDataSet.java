// Stand-in for MPAndroidChart's IBubbleDataSet: what a bubble renderer reads from a series.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleEntry;

public interface IBubbleDataSet {
    int getEntryCount();

    BubbleEntry getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    float getMaxSize();

    boolean isNormalizeSizeEnabled();

    int getColor(int index);
}
