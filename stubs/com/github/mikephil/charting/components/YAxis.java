// Stand-in for MPAndroidChart's YAxis: a vertical axis on the left or right side.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** Labels are always drawn outside the chart. */
    public void setPosition(YAxisLabelPosition position) {
    }
}
