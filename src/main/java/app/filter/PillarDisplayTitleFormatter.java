/*
 * Turns chart axis positions into short localized pillar names for an MPAndroidChart axis. On each
 * call it reads seven string resources from the context, puts them in a fixed order, and returns
 * the entry at the truncated value minus one.
 */
package app.filter;

import android.content.Context;

import com.seltera.beaconforce.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class PillarDisplayTitleFormatter implements IAxisValueFormatter {

    /**
     * Kept for the formatter's lifetime and used on every label request to look up strings.
     */
    @NotNull
    public final Context context;

    public PillarDisplayTitleFormatter(@NotNull Context context) {
        this.context = context;
    }

    // Axis values are 1-based
    @Override
    @NotNull
    public String getFormattedValue(float value, @Nullable AxisBase axis) {
        // Rebuilt from resources on every call; this order decides which pillar appears at which
        // axis position, from goals at 1 to control at 7.
        ArrayList<String> pillarTitles = CollectionsKt.arrayListOf(new String[]{this.context.getResources().getString(R.string.pillars_goals_short), this.context.getResources().getString(R.string.pillars_feedback_short), this.context.getResources().getString(R.string.pillars_social_short), this.context.getResources().getString(R.string.pillars_challenges_short), this.context.getResources().getString(R.string.pillars_improvement_short), this.context.getResources().getString(R.string.pillars_risk_short), this.context.getResources().getString(R.string.pillars_control_short)});
        // The cast truncates toward zero, so 3.0 and 3.7 both give 3, which selects index 2, the
        // social title; values outside 1 to 7 make get throw IndexOutOfBoundsException.
        int intValue = (int) value;
        String title = pillarTitles.get(intValue - 1);
        return title;
    }
}
