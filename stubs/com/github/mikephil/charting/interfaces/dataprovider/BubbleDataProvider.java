// Stand-in for MPAndroidChart's BubbleDataProvider: what a bubble renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.utils.Transformer;

public interface BubbleDataProvider {
    BubbleData getBubbleData();

    Transformer getTransformer(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();
}
