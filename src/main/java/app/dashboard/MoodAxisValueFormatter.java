/*
 * Supplies x-axis labels for a mood chart as nine weekly slots, from eight weeks back to the
 * latest. The last slot shows the user's last answer date when one is stored.
 */
package app.dashboard;

import com.seltera.beaconforce.data.FirestoreService;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MoodAxisValueFormatter implements IAxisValueFormatter {
    @NotNull
    public ArrayList<String> pillarTitles;

    public MoodAxisValueFormatter() {
        String str;
        Date lastAnsweredDate = FirestoreService.INSTANCE.getBeaconforceUser().getLastAnsweredDate();
        if (lastAnsweredDate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            str = simpleDateFormat.format(lastAnsweredDate);
        } else {
            str = "w0";
        }
        // Entries at indexes 0 to 8 correspond to x values 1 to 9. The last entry is the date in
        // "MMM dd, yyyy" form for the device locale, or "w0" when no answer date exists.
        this.pillarTitles = CollectionsKt.arrayListOf("-w8", "-w7", "-w6", "-w5", "-w4", "-w3", "-w2", "-w1", str);
    }

    @Override
    @NotNull
    public String getFormattedValue(float value, @Nullable AxisBase axis) {
        // X values are 1-based and truncated toward zero: 1.0 gives "-w8", 9.0 gives the last
        // label, and 3.7 reads index 2 ("-w6").
        String str = this.pillarTitles.get(((int) value) - 1);
        Intrinsics.checkNotNullExpressionValue(str, "pillarTitles[intValue-1]");
        return str;
    }
}
