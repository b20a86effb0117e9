// Stand-in for MPAndroidChart's ChartAnimator: charts here are drawn without animation, at full phase.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseY() {
        return 1f;
    }
}
