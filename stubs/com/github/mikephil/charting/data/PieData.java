// Stand-in for MPAndroidChart's PieData: the PieDataSets of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet... dataSets) {
        super(dataSets);
    }
}
