/*
 * On a successful Resource carrying a Double percentage, draws a ring-shaped pie chart and fills
 * the thanks screen's texts. The chart has the percentage slice in an accent colour, the remainder
 * in gray, and the rounded percentage in the centre. Whether the user from FirestoreService is
 * valid selects both the accent colour and the percent sentence. The fragment's isFlagged,
 * isUnlocked and shouldAnimate flags then decide which texts and buttons stay visible. Other
 * statuses are ignored, and the fragment's view must exist while this runs.
 */
package app.questions.thanks;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import app.toast.ui.ButtonKt;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.data.network.model.Resource;
import com.seltera.beaconforce.data.network.model.Status;
import com.seltera.beaconforce.presentation.questions.thankyou.ThanksFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textview.MaterialTextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import java.util.ArrayList;

/**
 * Populate Thanks Fragment
 **/
public final class PercentObserver implements Observer<Object> {
    public final ThanksFragment fragment;

    public PercentObserver(ThanksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        Resource response = (Resource) o;
        final Status status = response.getStatus();
        int color, text;
        double percentage;
        switch (status) {
            case SUCCESS:
                // The data must be a Double, because the cast unboxes it.
                percentage = (double) response.getData();
                // The value is rounded before formatting, so 72.6 gives 73 and the message "73%".
                final String message = String.format("%1d%%",
                        kotlin.math.MathKt.roundToInt(percentage));
                // The same validity check is made again below to choose the percent string, so
                // colour and wording stay consistent.
                if (FirestoreService.INSTANCE.getBeaconforceUser().isValid()) {
                    color = R.color.beaconforceOrange;
                } else {
                    color = R.color.electricBlue ;
                }
                // The two values always sum to 100, for example 73.0 gives [73.0, 27.0]. The first
                // slice takes the accent colour and the second gray, in that array order.
                final ArrayList percentages =
                        kotlin.collections.CollectionsKt.arrayListOf(new Double[]{percentage, 100 - percentage});
                final ArrayList<PieEntry> entries = new ArrayList<>();
                for (int i = 0, n = percentages.size(); i < n; i++)
                    entries.add(new PieEntry((float) ((Number) percentages.get(i)).doubleValue(), "", null));
                final PieDataSet dataSet = new PieDataSet(entries, "");
                // With no value labels and no gap between slices, the ring reads as one continuous
                // progress bar. The 80% hole leaves room for the centre text.
                dataSet.setDrawValues(false);
                dataSet.setSliceSpace(0.0F);
                ((PieChart) fragment.getView().findViewById(R.id.chartView))
                        .setUsePercentValues(false);
                ((PieChart) fragment.getView().findViewById(R.id.chartView)).getLegend().setEnabled(false);
                ((PieChart) fragment.getView().findViewById(R.id.chartView))
                        .setDrawEntryLabels(false);
                ((PieChart) fragment.getView().findViewById(R.id.chartView))
                        .getDescription().setEnabled(false);
                ((PieChart) fragment.getView().findViewById(R.id.chartView)).setHoleRadius(80F);
                ((PieChart) fragment.getView().findViewById(R.id.chartView)).setCenterText(message);
                ((PieChart) fragment.getView().findViewById(R.id.chartView)).setCenterTextSize(24F);
                ((PieChart) fragment.getView().findViewById(R.id.chartView))
                        .setCenterTextTypeface(Typeface.DEFAULT_BOLD);
                final Context context = fragment.getContext();
                // Colours are applied only while the fragment has a context; without one the data
                // set keeps the chart library's default colours.
                if (context != null) {
                    final int gray = ContextCompat.getColor(context, R.color.beaconforceGray);
                    final int accent = ContextCompat.getColor(context, color);
                    final int transparent = ContextCompat.getColor(context, R.color.transparent);
                    dataSet.setColors(ColorTemplate.createColors(new int[]{accent, gray}));
                    ((PieChart) fragment.getView().findViewById(R.id.chartView))
                            .setHoleColor(transparent);
                }
                ((PieChart) fragment.getView().findViewById(R.id.chartView))
                        .setData(new PieData(dataSet));
                ((PieChart) fragment.getView().findViewById(R.id.chartView)).highlightValues(null);
                ((PieChart) fragment.getView().findViewById(R.id.chartView)).invalidate();
                // Validity selects R.string.thanks_percent or R.string.locked_percent.
                text = FirestoreService.INSTANCE.getBeaconforceUser().isValid()
                        ? R.string.thanks_percent
                        : R.string.locked_percent;
                final Context percentContext = fragment.getContext();
                String percentText = null;
                if (percentContext != null) {
                    final String localized = ButtonKt.getLocalizedString(percentContext, fragment.locale, text);
                    // The "(0)" placeholder in the localized string is replaced by the percentage
                    // message. Without a context the text is set to null.
                    if (localized != null) percentText = localized.replace("(0)", message);
                }
                ((MaterialTextView) fragment.getView().findViewById(R.id.percentText)).setText(percentText);
                final Context catchUpContext = fragment.getContext();
                ((MaterialTextView) fragment.getView().findViewById(R.id.catchUpText)).setText(
                        catchUpContext == null
                        ? null
                        : ButtonKt.getLocalizedString(catchUpContext, fragment.locale, R.string.questions_catch_up));
                // isFlagged switches the headline between the completed message and the thanks
                // message.
                final Context thanksContext = fragment.getContext();
                ((MaterialTextView) fragment.getView().findViewById(R.id.thanksText)).setText(
                        thanksContext == null
                        ? null
                        : fragment.isFlagged
                        ? ButtonKt.getLocalizedString(thanksContext, fragment.locale, R.string.question_completed)
                        : ButtonKt.getLocalizedString(thanksContext, fragment.locale, R.string.question_thanks));
                // Continue is first made visible unconditionally; the locked branch below may hide
                // it again.
                fragment.getView().findViewById(R.id.btn_continue).setVisibility(View.VISIBLE);
                // When unlocked, the percent sentence set above is overwritten by a congratulation
                // with "()" replaced by firstName. The unlock image is shown, and the thanks and
                // catch-up texts are hidden.
                if (fragment.isUnlocked) {
                    ((MaterialTextView) fragment.getView().findViewById(R.id.percentText)).setText(
                            ButtonKt.getLocalizedString(fragment.requireContext(), fragment.locale,
                                    R.string.question_unlock_grats)
                                    .replace("()", fragment.firstName));
                    ((ImageView) fragment.getView().findViewById(R.id.unlockImageView))
                            .setVisibility(View.VISIBLE);
                    ((MaterialTextView) fragment.getView().findViewById(R.id.thanksText))
                            .setVisibility(View.GONE);
                    ((MaterialTextView) fragment.getView().findViewById(R.id.catchUpText))
                            .setVisibility(View.GONE);
                } else {
                    // When locked, the continue button and catch-up text are shown only while
                    // shouldAnimate is true.
                    fragment.getView().findViewById(R.id.btn_continue).setVisibility(
                            fragment.shouldAnimate ? View.VISIBLE : View.GONE);
                    ((MaterialTextView) fragment.getView().findViewById(R.id.catchUpText)).setVisibility(
                            fragment.shouldAnimate ? View.VISIBLE : View.GONE);
                }
                break;

            default:
                break;
        }
    }
    
}
