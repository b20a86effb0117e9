// Stand-in for MPAndroidChart's BubbleData: the BubbleDataSets of a bubble chart.
package com.github.mikephil.charting.data;

public class BubbleData extends ChartData<BubbleDataSet> {
    public BubbleData(BubbleDataSet... dataSets) {
        super(dataSets);
    }
}
