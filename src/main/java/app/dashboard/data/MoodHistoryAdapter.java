/*
 * Lists mood history entries, binding each row's mood image, thoughts, formatted date and a nested
 * horizontal list of chosen-action icons. Each bind creates a new ChosenActionAdapter over the
 * entry's reasons and hides the nested list when there are none. Click handling is attached once
 * per holder at creation through ButtonKt, using the onItemClick function current at that moment.
 */
package app.dashboard.data;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.custom_view.MoodImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.toast.ui.ButtonKt;
import app.util.text.TextHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Adapter listing the user's mood history */
public final class MoodHistoryAdapter extends RecyclerView.Adapter {

    @NotNull
    public final ArrayList<MoodHistory> moodHistories;

    /**
     * Defaults to the no-op INSTANCE; replace it before the RecyclerView creates holders, since
     * each holder receives the value current at its creation.
     */
    @NotNull
    public Function2<? super Integer, ? super Integer, Unit> onItemClick;

    @NotNull
    public final Context context;

    @NotNull
    public LayoutInflater inflater;

    public MoodHistoryAdapter(@NotNull Context context, @NotNull ArrayList<MoodHistory> moodHistories) {
        this.moodHistories = moodHistories;
        this.onItemClick = NoOpItemClickListener.INSTANCE;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** ViewHolder for a mood history item */
    public static final class MoodHistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view is looked up once in the constructor and may be null if the layout lacks its
         * id; binding skips any null view.
         */
        @Nullable
        public MoodImageView moodImage;

        @Nullable
        public TextView dateText;

        @Nullable
        public TextView thoughtsText;

        @Nullable
        public RecyclerView actionsList;

        public MoodHistoryViewHolder(@NotNull View itemView) {
            super(itemView);
            this.moodImage = (MoodImageView) itemView.findViewById(R.id.imgMood);
            this.dateText = (TextView) itemView.findViewById(R.id.txtMoodDate);
            this.thoughtsText = (TextView) itemView.findViewById(R.id.txtMoodThoughts);
            this.actionsList = (RecyclerView) itemView.findViewById(R.id.lstMoodChosenActions);
        }
    }

    /** Default item click handler that does nothing */
    public static final class NoOpItemClickListener extends Lambda implements Function2 {
        public static final NoOpItemClickListener INSTANCE = new NoOpItemClickListener();

        public NoOpItemClickListener() {
            super(2);
        }

        @Override
        public Object invoke(Object object1, Object object2) {
            ((Number)object1).intValue();
            ((Number)object2).intValue();
            return Unit.INSTANCE;
        }
    }

    @Override
    public int getItemCount() {
        return this.moodHistories.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder vh, int i) {
        MoodHistoryViewHolder moodHistoryViewHolder = (MoodHistoryViewHolder)vh;
        MoodHistory history = this.moodHistories.get(i);
        MoodHistory moodHistory = history;
        MoodImageView moodImage = moodHistoryViewHolder.moodImage;
        if(moodImage != null) {
            MoodImageView.setMoodWithDefaults(moodImage, moodHistory.mood, false, false, 6);
        }
        TextView thoughtsText = moodHistoryViewHolder.thoughtsText;
        if(thoughtsText != null) {
            // Shows "--" when the thoughts are blank.
            thoughtsText.setText(!kotlin.text.StringsKt.isBlank(moodHistory.thoughts) ? moodHistory.thoughts : "--");
        }
        // A row with no date, or with no date view, leaves the date text unchanged, so a recycled
        // row keeps the text it showed before.
        if(moodHistory.date != null && moodHistoryViewHolder.dateText != null) {
            TextView dateText = moodHistoryViewHolder.dateText;
            Context context = this.context;
            Date date = moodHistory.date;
            // FULL is the longest date format.
            Integer style = DateFormat.FULL;
            int styleValue = style.intValue();
            // From Android N the locale comes from TextHelper.getLocale; older versions read the
            // configuration's single locale field.
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? TextHelper.getLocale(context, 0,
                "{\n                context.resources.configuration.locales.get(0)\n            }") : context
                .getResources().getConfiguration().locale;
            // The formatter is built on every bind, so a locale change shows up at the next bind.
            String s = DateFormat.getDateInstance(styleValue, locale).format(date);
            dateText.setText(s);
        }
        // Visibility is set in both branches because holders are recycled: a row without reasons
        // must hide a list made visible by an earlier entry.
        if(moodHistory.reasons.size() > 0) {
            // The nested adapter uses the entry's reasons list by reference, and its icons resolve
            // once its own holders have been created.
            ChosenActionAdapter chosenAdapter = new ChosenActionAdapter(this.context, moodHistory
                .reasons);
            RecyclerView actionsList = moodHistoryViewHolder.actionsList;
            if(actionsList != null) {
                actionsList.setVisibility(View.VISIBLE);
                // HORIZONTAL lays the chosen action icons out in a single row.
                actionsList.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
                actionsList.setAdapter(chosenAdapter);
            }
        } else if(moodHistoryViewHolder.actionsList != null) {
            moodHistoryViewHolder.actionsList.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int type) {
        View view = this.inflater.inflate(R.layout.mood_history_item, parent, false);
        MoodHistoryViewHolder moodHistoryViewHolder = new MoodHistoryViewHolder(view);
        ButtonKt.setItemClickListener(moodHistoryViewHolder, this.onItemClick);
        return moodHistoryViewHolder;
    }
}
