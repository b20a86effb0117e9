/*
 * Builds the dashboard summary screen: a profile header, a foundations stats card with a progress
 * donut chart, and mood, survey and meetings cards, each card shown only when FirestoreService
 * reports its feature as enabled. onResume rebuilds the whole screen from the user held by the
 * FirestoreService singleton. Two local broadcast receivers, registered in onViewCreated and
 * removed in onDestroyView, redraw only the profile header or only the mood card when those
 * change. Each card fragment is added to the child fragment manager under its container id the
 * first time, and later refreshes reuse the attached fragment instead of adding another.
 */
package com.seltera.beaconforce.presentation.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.dashboard.DashboardQuestionsClickListener;
import app.dashboard.IgnoreExceptionCallback;
import app.dashboard.MeetingsListCallback;
import app.dashboard.OpenProfileClickListener;
import app.image.CircleTransform;
import app.questions.answer.QuestionEngine;
import app.toast.ui.ButtonKt;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.data.MeetingService;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.dashboard.mood.MoodCardFragment;
import com.seltera.beaconforce.presentation.dashboard.survey.SurveyCardFragment;
import com.github.mikephil.charting.charts.PieChart;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.collections.CollectionsKt;

import io.sentry.Sentry;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.komponents.kovenant.KovenantApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Views are looked up with findViewById on every access rather than kept in fields, so each method
 * reads whatever view the fragment currently has.
 */
public final class DashboardSummaryFragment extends BaseFragment {
    /**
     * Kept in a final field so the exact instance registered in onViewCreated is the one
     * unregistered in onDestroyView; a new receiver object would not match and would stay
     * registered.
     */
    @NotNull
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@Nullable Context context, @Nullable Intent intent) {
            // LocalBroadcastManager delivers sendBroadcast intents on the main thread, so the
            // profile views can be updated directly here.
            DashboardSummaryFragment.this.refreshProfile();
        }
    };

    /**
     * Listens for "Mood.Updated" and, unlike messageReceiver, redraws only the mood card and not
     * the whole screen.
     */
    @NotNull
    public final BroadcastReceiver moodReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@Nullable Context context, @Nullable Intent intent) {
            DashboardSummaryFragment.this.refreshMoodCard();
        }
    };

    @Override
    @NotNull
    public String getTitleText() {
        // The title is read from resources on each call, so it follows the current locale.
        String string = getResources().getString(R.string.summary);
        return string;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dashboard_summary;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView ties both receivers to the view's
        // lifetime, so they do not run while no view exists.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).registerReceiver(this.messageReceiver, new IntentFilter("User.Updated"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).registerReceiver(this.moodReceiver, new IntentFilter("Mood.Updated"));
    }

    /**
     * Turns each value into one pie slice, in list order. appColor is a colour resource id, not a
     * colour int, and is resolved below. With values [62.5, 37.5] the first slice gets the accent
     * colour and the second gets warm grey. MPAndroidChart picks slice colours by index modulo the
     * colour count, so any further values would alternate accent and grey.
     */
    public final void drawPieChart(ArrayList<Double> values, String centerText, int appColor) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        int size = values.size();
        // The do-while runs only when size is above zero, so an empty list gives a data set with
        // no slices.
        if (size > 0) {
            int index = 0;
            do {
                int next = index + 1;
                // Slice labels are empty because entry labels are turned off on the chart below.
                entries.add(new PieEntry((float) values.get(index).doubleValue(), "", null));
                index = next;
            } while (index < size);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // No value text is drawn on the slices; the percentage is shown only as the centre text.
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(0.0f);
        View view = getView();
        ((PieChart) (view == null ? null : view.findViewById(R.id.chartView))).setUsePercentValues(false);
        View view2 = getView();
        ((PieChart) (view2 == null ? null : view2.findViewById(R.id.chartView))).getLegend().setEnabled(false);
        View view3 = getView();
        ((PieChart) (view3 == null ? null : view3.findViewById(R.id.chartView))).setDrawEntryLabels(false);
        View view4 = getView();
        ((PieChart) (view4 == null ? null : view4.findViewById(R.id.chartView))).setCenterText(centerText);
        View view5 = getView();
        ((PieChart) (view5 == null ? null : view5.findViewById(R.id.chartView))).getDescription().setEnabled(false);
        View view6 = getView();
        ((PieChart) (view6 == null ? null : view6.findViewById(R.id.chartView))).setHoleRadius(90.0f);
        View view7 = getView();
        ((PieChart) (view7 == null ? null : view7.findViewById(R.id.chartView))).setCenterTextSize(24.0f);
        View view8 = getView();
        ((PieChart) (view8 == null ? null : view8.findViewById(R.id.chartView))).setCenterTextTypeface(Typeface.DEFAULT_BOLD);
        // getContext() is null once the fragment is detached; colours and hole colour are then
        // left unchanged, but the data is still set.
        Context context = getContext();
        if (context != null) {
            int grayColor = ContextCompat.getColor(context, R.color.warmGray);
            int accentColor = ContextCompat.getColor(context, appColor);
            int holeColor = ContextCompat.getColor(context, R.color.transparent);
            // First slice takes the accent colour, the remainder is grey
            dataSet.setColors(com.github.mikephil.charting.utils.ColorTemplate.createColors(new int[]{accentColor, grayColor}));
            View view9 = getView();
            ((PieChart) (view9 == null ? null : view9.findViewById(R.id.chartView))).setHoleColor(holeColor);
        }
        // setData replaces any previous data, highlightValues(null) clears a highlight left from
        // an earlier draw, and invalidate forces the redraw.
        PieData pieData = new PieData(dataSet);
        View view10 = getView();
        ((PieChart) (view10 == null ? null : view10.findViewById(R.id.chartView))).setData(pieData);
        View view11 = getView();
        ((PieChart) (view11 == null ? null : view11.findViewById(R.id.chartView))).highlightValues(null);
        View view12 = getView();
        ((PieChart) (view12 != null ? view12.findViewById(R.id.chartView) : null)).invalidate();
    }

    /**
     * The mood card is found by its container id, so a second call calls showGreeting on the
     * attached card instead of adding a second MoodCardFragment.
     */
    public final void refreshMoodCard() {
        FirestoreService firestoreService = FirestoreService.INSTANCE;
        // When the "mood" feature is off, the card is hidden and an attached child fragment is
        // left in place.
        final boolean isEnabled = firestoreService.isEnabled("mood");
        View view = getView();
        ((CardView) (view == null ? null : view.findViewById(R.id.moodCard))).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        if (isEnabled) {
            Fragment existing = getChildFragmentManager().findFragmentById(R.id.moodCard);
            MoodCardFragment moodCardFragment = existing instanceof MoodCardFragment ? (MoodCardFragment) existing : null;
            if (moodCardFragment != null) {
                moodCardFragment.showGreeting();
                return;
            }
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.moodCard, new MoodCardFragment());
            transaction.commit();
        }
    }

    /**
     * Fills the header from the current user in FirestoreService. It runs on each resume and on
     * every "User.Updated" broadcast.
     */
    public final void refreshProfile() {
        FirestoreService firestoreService = FirestoreService.INSTANCE;
        String imagePath = firestoreService.getBeaconforceUser().getImagePath();
        // An empty image path skips loading, so the ImageView keeps whatever it showed before.
        if (imagePath.length() > 0) {
            // Picasso shows the placeholder while loading, crops the image to a circle, and takes
            // no completion callback.
            RequestCreator request = Picasso.get().load(imagePath);
            request.placeholder(R.drawable.profile_placeholder);
            request.transform(new CircleTransform());
            View view = getView();
            request.into((ImageView) (view == null ? null : view.findViewById(R.id.imgProfile)), null);
        }
        String fullName = firestoreService.getBeaconforceUser().getFullName();
        View view2 = getView();
        ((TextView) (view2 == null ? null : view2.findViewById(R.id.txtNameLabel))).setText(fullName);
        String title = firestoreService.getBeaconforceUser().getTitle();
        View view3 = getView();
        ((TextView) (view3 == null ? null : view3.findViewById(R.id.txtTitleLabel))).setText(title);
        View view4 = getView();
        ((ImageButton) (view4 != null ? view4.findViewById(R.id.btnEdit) : null)).setOnClickListener(OpenProfileClickListener.instance);
    }

    @Override
    public void onDestroyView() {
        // Both receivers are unregistered before super.onDestroyView, while the fragment is still
        // attached and requireContext() can return a context.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this.messageReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this.moodReceiver);
        super.onDestroyView();
    }

    /**
     * Steps run in this order: profile, foundations stats card, mood card, survey card, meetings
     * card. The meetings block may return early, so it must stay last.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
        FirestoreService firestoreService = FirestoreService.INSTANCE;
        // The "foundations" flag controls the whole stats card: the date, donut chart, message and
        // answer button.
        final boolean isEnabled = firestoreService.isEnabled("foundations");
        View view = getView();
        ((CardView) (view == null ? null : view.findViewById(R.id.statsCard))).setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        if (isEnabled) {
            // With a date, the date is shown in full style (which includes the weekday name) in
            // the configuration's first locale, and its title is made visible.
            Date lastAnsweredDate = firestoreService.getBeaconforceUser().getLastAnsweredDate();
            if (lastAnsweredDate != null) {
                View view2 = getView();
                TextView textView2 = (TextView) (view2 == null ? null : view2.findViewById(R.id.txtLastAnsweredDate));
                if (textView2 != null) {
                    Date date = lastAnsweredDate;
                    Context context = requireContext();
                    int style = DateFormat.FULL;
                    // The per-configuration locale list only exists from API 24
                    Locale currentLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
                    String formattedDate = DateFormat.getDateInstance(style, currentLocale).format(date);
                    textView2.setText(formattedDate);
                }
                View view3 = getView();
                TextView textView = (TextView) (view3 != null ? view3.findViewById(R.id.txtLastAnsweredTitle) : null);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE hides the title but keeps its space in the layout, unlike GONE, which
                // removes it.
                View view4 = getView();
                TextView textView = (TextView) (view4 != null ? view4.findViewById(R.id.txtLastAnsweredTitle) : null);
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
            }
            // Valid users see progress computed from their answer dates; other users see their
            // valid percent. The two branches differ only in the value source, message string and
            // chart colour.
            if (firestoreService.getBeaconforceUser().isValid()) {
                List answerDates = CollectionsKt.toList(firestoreService.getBeaconforceUser().getAnswerDates());
                // A progress of 0.625 becomes 62.5 here. NaN, for example from a zero-by-zero
                // division, hides the chart instead of drawing it.
                double computeProgress = QuestionEngine.Companion.computeProgress(answerDates) * 100;
                if (Double.isNaN(computeProgress)) {
                    View view5 = getView();
                    ((PieChart) (view5 == null ? null : view5.findViewById(R.id.chartView))).setVisibility(View.INVISIBLE);
                } else {
                    try {
                        View view6 = getView();
                        ((PieChart) (view6 == null ? null : view6.findViewById(R.id.chartView))).setVisibility(View.VISIBLE);
                        // roundToInt turns 62.5 into 63, so percentText is "63%". The minimum
                        // width 1 in "%1d" adds no padding.
                        String percentText = String.format("%1d%%", Arrays.copyOf(new Object[]{Integer.valueOf(kotlin.math.MathKt.roundToInt(computeProgress))}, 1));
                        View view7 = getView();
                        TextView textView3 = (TextView) (view7 == null ? null : view7.findViewById(R.id.txtStatsMessage));
                        View view8 = getView();
                        Context context = ((TextView) (view8 == null ? null : view8.findViewById(R.id.txtStatsMessage))).getContext();
                        Locale locale = Locale.getDefault();
                        // The literal "(0)" in the localized thanks_percent text is replaced by
                        // percentText, case-sensitively.
                        textView3.setText(kotlin.text.StringsKt.replace(ButtonKt.getLocalizedString(context, locale, R.string.thanks_percent), "(0)", percentText, false));
                        // The chart gets the unrounded values, 62.5 and 37.5, while the centre
                        // text shows the rounded "63%".
                        drawPieChart(CollectionsKt.arrayListOf(new Double[]{Double.valueOf(computeProgress), Double.valueOf(100 - computeProgress)}), percentText, R.color.beaconforceOrange);
                        View view9 = getView();
                        ((PieChart) (view9 == null ? null : view9.findViewById(R.id.chartView))).animate();
                    } catch (Exception exception) {
                        Sentry.captureException(exception);
                        View view10 = getView();
                        ((PieChart) (view10 == null ? null : view10.findViewById(R.id.chartView))).setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Same flow as the valid branch, but using the user's valid percent, the
                // locked_percent message and the electric blue colour.
                double validPercent = firestoreService.getBeaconforceUser().getValidPercent() * 100;
                if (Double.isNaN(validPercent)) {
                    View view11 = getView();
                    ((PieChart) (view11 == null ? null : view11.findViewById(R.id.chartView))).setVisibility(View.INVISIBLE);
                } else {
                    try {
                        View view12 = getView();
                        ((PieChart) (view12 == null ? null : view12.findViewById(R.id.chartView))).setVisibility(View.VISIBLE);
                        String percentText = String.format("%1d%%", Arrays.copyOf(new Object[]{Integer.valueOf(kotlin.math.MathKt.roundToInt(validPercent))}, 1));
                        View view13 = getView();
                        TextView textView4 = (TextView) (view13 == null ? null : view13.findViewById(R.id.txtStatsMessage));
                        View view14 = getView();
                        Context context2 = ((TextView) (view14 == null ? null : view14.findViewById(R.id.txtStatsMessage))).getContext();
                        Locale locale2 = Locale.getDefault();
                        // As above, the "(0)" placeholder in the localized locked_percent text is
                        // replaced with the rounded percentage.
                        textView4.setText(kotlin.text.StringsKt.replace(ButtonKt.getLocalizedString(context2, locale2, R.string.locked_percent), "(0)", percentText, false));
                        drawPieChart(CollectionsKt.arrayListOf(new Double[]{Double.valueOf(validPercent), Double.valueOf(100 - validPercent)}), percentText, R.color.electricBlue);
                        View view15 = getView();
                        ((PieChart) (view15 == null ? null : view15.findViewById(R.id.chartView))).animate();
                    } catch (Exception exception) {
                        Sentry.captureException(exception);
                        View view16 = getView();
                        ((PieChart) (view16 == null ? null : view16.findViewById(R.id.chartView))).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // When questions are allowed, the answer button is shown, the no-questions image is
            // hidden, and a new click listener is attached on each resume. Otherwise the button is
            // hidden and the image is shown.
            if (QuestionEngine.Companion.isQuestionAllowed()) {
                View view17 = getView();
                ((Button) (view17 == null ? null : view17.findViewById(R.id.btnAnswerMore))).setVisibility(View.VISIBLE);
                View view18 = getView();
                ((ImageView) (view18 == null ? null : view18.findViewById(R.id.imgNoQuestions))).setVisibility(View.GONE);
                View view19 = getView();
                ((Button) (view19 != null ? view19.findViewById(R.id.btnAnswerMore) : null)).setOnClickListener(new DashboardQuestionsClickListener(this));
            } else {
                View view20 = getView();
                ((Button) (view20 == null ? null : view20.findViewById(R.id.btnAnswerMore))).setVisibility(View.GONE);
                View view21 = getView();
                ((ImageView) (view21 != null ? view21.findViewById(R.id.imgNoQuestions) : null)).setVisibility(View.VISIBLE);
            }
        }
        // The mood card is refreshed on every resume, not only when a "Mood.Updated" broadcast
        // arrives.
        refreshMoodCard();
        FirestoreService firestoreService2 = FirestoreService.INSTANCE;
        // The flag reads on this line and the one for "meetings" below go through the same
        // FirestoreService singleton as above, under a second local name.
        boolean isEnabled2 = firestoreService2.isEnabled("surveys");
        View view22 = getView();
        ((CardView) (view22 == null ? null : view22.findViewById(R.id.surveyCard))).setVisibility(isEnabled2 ? View.VISIBLE : View.GONE);
        if (isEnabled2) {
            Fragment existing = getChildFragmentManager().findFragmentById(R.id.surveyCard);
            SurveyCardFragment surveyCardFragment = existing instanceof SurveyCardFragment ? (SurveyCardFragment) existing : null;
            // An attached survey card reloads its surveys, and the card is created only on the
            // first resume with surveys enabled.
            if (surveyCardFragment != null) {
                surveyCardFragment.loadSurveys();
            } else {
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.add(R.id.surveyCard, new SurveyCardFragment());
                transaction.commit();
            }
        }
        // When "meetings" is off, only the card's visibility changes and an attached card fragment
        // is kept.
        boolean isEnabled3 = firestoreService2.isEnabled("meetings");
        View view23 = getView();
        ((CardView) (view23 != null ? view23.findViewById(R.id.meetingsCard) : null)).setVisibility(isEnabled3 ? View.VISIBLE : View.GONE);
        if (isEnabled3) {
            Fragment existingMeetings = getChildFragmentManager().findFragmentById(R.id.meetingsCard);
            MeetingsCardFragment meetingsCardFragment = existingMeetings instanceof MeetingsCardFragment ? (MeetingsCardFragment) existingMeetings : null;
            // Only a card that was already attached gets meetings pushed into it; a newly added
            // card fetches its own when its view is created. The return ends onResume, since this
            // block is the last step.
            if (meetingsCardFragment == null) {
                FragmentManager childFragmentManager2 = getChildFragmentManager();
                FragmentTransaction transaction2 = childFragmentManager2.beginTransaction();
                transaction2.add(R.id.meetingsCard, new MeetingsCardFragment());
                transaction2.commit();
                return;
            }
            // Upcoming meetings are loaded asynchronously; on success MeetingsListCallback passes
            // them to the attached card, and on failure IgnoreExceptionCallback handles the error
            // without updating the card.
            KovenantApi.then(MeetingService.INSTANCE.getUpcomingMeetings(), new MeetingsListCallback(meetingsCardFragment)).fail(IgnoreExceptionCallback.INSTANCE);
        }
    }
}
