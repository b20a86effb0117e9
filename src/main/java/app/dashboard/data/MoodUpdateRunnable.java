/*
 * Shows the first entry of the mood history on the mood card and decides which mood layouts are
 * visible. The footer gets that entry's mood image and, when it has a date, its date in full
 * style. An entry dated after the start of today switches the card to the last-mood view; an older
 * entry passes false to the card's updateLayoutVisibility, while a dateless entry or an empty
 * history passes true.
 */
package app.dashboard.data;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.support.AppConstants;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.custom_view.MoodImageView;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the latest mood of the history on the mood card
 */
public final class MoodUpdateRunnable implements Runnable {
    public final MoodCardFragment fragment;
    /**
     * History as handed in; only its first element is read.
     */
    public final ArrayList<MoodHistory> moods;

    public MoodUpdateRunnable(MoodCardFragment fragment, ArrayList<MoodHistory> moods) {
        this.fragment = fragment;
        this.moods = moods;
    }

    @Override
    public void run() {
        // A card that is not visible is left untouched.
        if (!fragment.isVisible()) {
            return;
        }
        if (!moods.isEmpty()) {
            MoodHistory latest = (MoodHistory) kotlin.collections.CollectionsKt.first(moods);
            if (latest.date != null) {
                View view = fragment.getView();

                TextView footerDate = view == null
                        ? null
                        : view.findViewById(R.id.txtFooterDate);

                // The footer date is set only when its view is found.
                if (footerDate != null) {
                    Context context = fragment.requireContext();
                    // FULL is the longest date form for the locale.
                    footerDate.setText(formatDate(context, DateFormat.FULL, latest.date));
                }
            }
            View view3 = fragment.getView();
            MoodImageView footerMood = ((MoodImageView) (view3 == null
                    ? null
                    : view3.findViewById(R.id.imgFooterMood)));
            MoodImageView.setMoodWithDefaults(footerMood, latest.mood, false, false, 6);

            if (latest.date != null) {
                AppConstants instance2 = AppConstants.INSTANCE;
                Date date2 = new Date();
                // Builds the cutoff as the current date with hour, minute and second set to zero
                // in the default time zone; adding zero days leaves the date as it is.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date2);
                cal.add(Calendar.DATE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                Date date = cal.getTime();
                // Strictly later than the cutoff counts as today, e.g. an entry at 09:30 today is
                // after 00:00:00 and takes this branch, while one from yesterday evening goes to
                // the else branch.
                if ((latest.date.getTime() > date.getTime())) {
                    // For an entry from today the greeting and previous mood layouts are hidden,
                    // and the last mood layout and past mood button are shown.
                    View view4 = fragment.getView();
                    ((ConstraintLayout) (view4 == null
                            ? null
                            : view4.findViewById(R.id.layoutGreetingMood)))
                            .setVisibility(View.GONE);
                    View view5 = fragment.getView();
                    ((LinearLayoutCompat) (view5 == null
                            ? null
                            : view5.findViewById(R.id.layoutPreviousMood)))
                            .setVisibility(View.GONE);
                    View view6 = fragment.getView();
                    ((ConstraintLayout) (view6 == null
                            ? null
                            : view6.findViewById(R.id.layoutLastMood)))
                            .setVisibility(View.VISIBLE);
                    View view7 = fragment.getView();
                    ((Button) (view7 == null
                            ? null
                            : view7.findViewById(R.id.btnPastMood)))
                            .setVisibility(View.VISIBLE);
                    View view8 = fragment.getView();
                    MoodImageView lastMood = ((MoodImageView) (view8 == null
                            ? null
                            : view8.findViewById(R.id.imgLastMood)));

                    MoodImageView.setMoodWithDefaults(lastMood, latest.mood, false, false, 6);
                    View view9 = fragment.getView();
                    TextView lastDate = ((TextView) (view9 == null
                            ? null
                            : view9.findViewById(R.id.txtLastDate)));
                    Context context = fragment.requireContext();
                    // A style of 0 is the value of DateFormat.FULL, so this date uses the same
                    // style as the footer date.
                    lastDate.setText(formatDate(context, 0, latest.date));
                } else {
                    // An entry from before today passes false.
                    fragment.updateLayoutVisibility(false);
                }
            } else {
                // A dateless entry passes true, as does an empty history below.
                fragment.updateLayoutVisibility(true);
            }
        } else {
            fragment.updateLayoutVisibility(true);
        }
    }

    /**
     * Formats the date in the given style with the current locale, or returns an empty text without a date.
     */
    private static String formatDate(Context context, int style, Date date) {
        if (date == null) {
            return "";
        }
        Locale locale;
        // From Android N the configuration holds a locale list and its first, preferred entry is
        // used; older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return DateFormat.getDateInstance(style, locale).format(date);
    }
}
