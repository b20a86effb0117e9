/*
 * Binds a list of Survey objects to cards inflated from item_dashboard_survey. onCreateViewHolder
 * inflates a card and caches its four child views in a SurveyViewHolder, and onBindViewHolder
 * fills them from the survey at the given position. Binding reads the context's current locale
 * both for the title language and for formatting the end date. Each bind also replaces the open
 * button's click listener with a new SurveyOpenListener for that survey. The adapter holds the
 * caller's list itself, so changes to it show only after the adapter is notified.
 */
package app.dashboard.survey;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.text.TextHelper;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.Survey;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Lists surveys as cards; a tap on a card's open button is reported through OnSurveyClickListener.
 */
public final class SurveyCardAdapter extends RecyclerView.Adapter {
    /**
     * Read by position on every bind and by getItemCount; it is the caller's list, not a copy.
     */
    @NotNull
    public final ArrayList<Survey> surveys;
    @NotNull
    public final OnSurveyClickListener listener;

    /**
     * Receives the Survey object bound to the card rather than a position.
     */
    public interface OnSurveyClickListener {
        void onSurveySelected(@NotNull Survey survey);
    }

    /**
     * Both arguments throw at construction when null, through the Kotlin null checks.
     */
    public SurveyCardAdapter(@NotNull ArrayList<Survey> surveys, @NotNull OnSurveyClickListener listener) {
        Intrinsics.checkNotNullParameter(surveys, "surveys");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.surveys = surveys;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero surveys means no cards and no bind calls.
        return this.surveys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only SurveyViewHolder instances.
        SurveyViewHolder surveyViewHolder = (SurveyViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(surveyViewHolder, "holder");
        Context context = surveyViewHolder.itemView.getContext();
        // position comes from RecyclerView and lies between 0 and getItemCount minus one, so get
        // stays inside the list while the two agree.
        Object item = this.surveys.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "surveys.get(position)");
        Survey survey = (Survey) item;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        // From API 24 the locale comes from TextHelper.getLocale; older versions read the
        // configuration's single, deprecated locale field.
        int sdkInt = Build.VERSION.SDK_INT;
        Locale locale;
        if (sdkInt >= 24) {
            locale = TextHelper.getLocale(context, 0, "{\n                context.resources.configuration.locales.get(0)\n            }");
        } else {
            locale = context.getResources().getConfiguration().locale;
            Intrinsics.checkNotNullExpressionValue(locale, "{\n                context.resources.configuration.locale\n            }");
        }
        // Only the language code is used for the title, so region variants of one language share a
        // name.
        String language = locale.getLanguage();
        Date endDate = survey.getEndDate();
        Integer dateStyle = 2;
        Intrinsics.checkNotNullParameter(context, "context");
        String endDateText;
        // A null end date yields empty text, and endDateView is then cleared.
        if (endDate != null) {
            // The style value 2 is unboxed and handed with the locale and the date to
            // TextHelper.formatDate.
            int style = TextHelper.unboxInt(dateStyle, context, "context");
            Locale dateLocale;
            if (sdkInt >= 24) {
                dateLocale = TextHelper.getLocale(context, 0, "{\n                context.resources.configuration.locales.get(0)\n            }");
            } else {
                dateLocale = context.getResources().getConfiguration().locale;
                Intrinsics.checkNotNullExpressionValue(dateLocale, "{\n                context.resources.configuration.locale\n            }");
            }
            endDateText = TextHelper.formatDate(style, dateLocale, endDate, "getDateInstance(style!!, SystemUtil.getCurrentLocale(context)).format(date)");
        } else {
            endDateText = "";
        }
        // The label is built only from non-empty date text, so the until wording never appears
        // without a date.
        if (!endDateText.isEmpty()) {
            TextView endDateView = surveyViewHolder.endDateView;
            String untilFormat = context.getString(R.string.survey_until);
            Intrinsics.checkNotNullExpressionValue(untilFormat, "context.getString(R.string.survey_until)");
            // survey_until receives the formatted date as its single argument.
            String untilText = String.format(untilFormat, Arrays.copyOf(new Object[]{endDateText}, 1));
            Intrinsics.checkNotNullExpressionValue(untilText, "java.lang.String.format(format, *args)");
            endDateView.setText(untilText);
        } else {
            surveyViewHolder.endDateView.setText("");
        }
        // For an en-US or en-GB device this passes "en".
        surveyViewHolder.titleView.setText(survey.getName(language));
        // With no questions countView is cleared; one question uses the singular label, more
        // use the plural.
        int size = survey.getQuestions().size();
        if (size > 0) {
            if (size == 1) {
                TextView textView = surveyViewHolder.countView;
                Object[] args = new Object[2];
                args[0] = size;
                // Locale.ROOT keeps the lowercasing independent of the device locale.
                String lowerCase = TextHelper.getResourceString(context, R.string.question, "context.resources.getString(R.string.question)")
                        .toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
                // The lowercased label is the second format argument, e.g. 1 and "question" give
                // "1 question".
                args[1] = lowerCase;
                // In "%1d %2s" the digits are minimum widths, not argument positions: 3 and
                // "questions" give "3 questions".
                String countText = String.format("%1d %2s", Arrays.copyOf(args, 2));
                Intrinsics.checkNotNullExpressionValue(countText, "java.lang.String.format(format, *args)");
                textView.setText(countText);
            } else {
                TextView textView2 = surveyViewHolder.countView;
                Object[] args2 = new Object[2];
                // Same format as the singular branch, e.g. 12 and "questions" give "12 questions".
                args2[0] = size;
                String lowerCase2 = TextHelper.getResourceString(context, R.string.questions, "context.resources.getString(R.string.questions)")
                        .toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
                args2[1] = lowerCase2;
                String countText2 = String.format("%1d %2s", Arrays.copyOf(args2, 2));
                Intrinsics.checkNotNullExpressionValue(countText2, "java.lang.String.format(format, *args)");
                textView2.setText(countText2);
            }
        } else {
            surveyViewHolder.countView.setText("");
        }
        // Replaced on each bind so a recycled holder opens the survey it now shows.
        surveyViewHolder.openButton.setOnClickListener(new SurveyOpenListener(this, survey));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies the context for inflation and the layout params the card gets.
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // attachToRoot is false because RecyclerView attaches item views itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboard_survey, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        // Views are looked up once here; each later bind reuses the cached references.
        return new SurveyViewHolder(inflate);
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter that created it.
     */
    public final class SurveyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cleared on bind when the survey has no end date or its date text is empty.
         */
        @NotNull
        public final TextView endDateView;
        @NotNull
        public final TextView titleView;
        /**
         * Shows the question count, or nothing when the survey has no questions.
         */
        @NotNull
        public final TextView countView;
        /**
         * Gets a new click listener on every bind.
         */
        @NotNull
        public final Button openButton;

        /**
         * Throws at creation if item_dashboard_survey lacks any of these four ids.
         */
        public SurveyViewHolder(@NotNull View view) {
            // super stores view as itemView, which onBindViewHolder reads its context from.
            super(view);
            Intrinsics.checkNotNullParameter(SurveyCardAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.tv_survey_question_end_date);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_survey_question_end_date)");
            // Each cast throws if the view under an id has another type; a Button under a TextView
            // id still passes, since Button extends TextView.
            this.endDateView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_survey_title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_survey_title)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_survey_question_count);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_survey_question_count)");
            this.countView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.btn_survey_open);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.btn_survey_open)");
            this.openButton = (Button) findViewById4;
        }
    }
}
