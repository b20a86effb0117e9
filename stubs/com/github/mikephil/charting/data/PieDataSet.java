// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float mSliceSpace = 0f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float spaceDp) {
        mSliceSpace = spaceDp;
    }
}
