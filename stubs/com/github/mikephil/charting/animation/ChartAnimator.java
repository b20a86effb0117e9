// Stand-in for MPAndroidChart's ChartAnimator: charts here are drawn without animation, so it holds nothing.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
