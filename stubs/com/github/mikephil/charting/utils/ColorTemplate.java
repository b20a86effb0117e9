// Stand-in for MPAndroidChart's ColorTemplate: colour lists for data sets.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public final class ColorTemplate {
    private ColorTemplate() {
    }

    public static List<Integer> createColors(int[] colors) {
        List<Integer> result = new ArrayList<>();
        for (int c : colors) result.add(c);
        return result;
    }
}
