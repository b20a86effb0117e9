// Stand-in for MPAndroidChart's BubbleDataSet: a bubble series; bubble sizes are scaled against its largest.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> implements IBubbleDataSet {
    private boolean mNormalizeSize = true;

    public BubbleDataSet(List<BubbleEntry> values, String label) {
        super(values, label);
    }

    /**
     * Recomputed here on every call from the entries; the library caches it when data changes.
     */
    @Override
    public float getMaxSize() {
        float max = 0f;
        for (BubbleEntry e : mValues) max = Math.max(max, e.getSize());
        return max;
    }

    @Override
    public boolean isNormalizeSizeEnabled() {
        return mNormalizeSize;
    }

    public void setNormalizeSizeEnabled(boolean normalize) {
        mNormalizeSize = normalize;
    }
}
