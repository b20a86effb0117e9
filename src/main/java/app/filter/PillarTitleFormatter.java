/*
 * Labels chart axis positions with nine fixed text labels, so position 1 maps to the first label
 * and 9 to the last.
 */
package app.filter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class PillarTitleFormatter implements IAxisValueFormatter {

    /**
     * Public and mutable, so a caller can swap in other labels; position n reads element n-1.
     */
    @NotNull
    public ArrayList<String> pillarTitles = CollectionsKt.arrayListOf(new String[]{"-w8", "-w7", "-w6", "-w5", "-w4", "-w3", "-w2", "-w1", "w0"});

    // Axis values are 1-based
    @Override
    @NotNull
    public String getFormattedValue(float value, @Nullable AxisBase axis) {
        // Truncation turns 9.0 into 9, which is index 8, "w0"; positions below 1 or above 9 throw
        // IndexOutOfBoundsException.
        int intValue = (int) value;
        String title = this.pillarTitles.get(intValue - 1);
        return title;
    }
}
