// Stand-in for MPAndroidChart's ChartTouchListener: only its gesture type is named (gesture start/end are never reported).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { }
}
