// Stand-in for MPAndroidChart's BarDataSet: a bar series with its highlight colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int mHighLightColor = 0xff000000;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }
}
