/*
 * Backs a list view of survey answer choices that shows one choice as selected. getView inflates a
 * row or reuses one and sets the choice text. The row at selectedPosition is shown in bold with a
 * checked image, and every other row is plain with an unchecked image. Callers change
 * selectedPosition directly, and the new marker only appears when rows are rebuilt through
 * getView.
 */
package com.seltera.beaconforce.presentation.company.survey;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltera.beaconforce.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurveyChoiceAdapter extends BaseAdapter {
    @NotNull
    public final ArrayList<String> choices;
    /**
     * Index of the chosen row, or -1 for none.
     */
    public int selectedPosition;

    public SurveyChoiceAdapter(@NotNull ArrayList<String> choices) {
        Intrinsics.checkNotNullParameter(choices, "choices");
        this.choices = choices;
        // Starts with no row selected.
        this.selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return this.choices.size();
    }

    @Override
    public Object getItem(int position) {
        String choice = this.choices.get(position);
        Intrinsics.checkNotNullExpressionValue(choice, "choices[position]");
        return choice;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @NotNull
    public View getView(int position, @Nullable View view, @Nullable ViewGroup viewGroup) {
        View itemView;
        String choice = this.choices.get(position);
        Intrinsics.checkNotNullExpressionValue(choice, "choices[position]");
        // A recycled row is reused as it is; only a null view leads to inflating a new row from
        // the parent's context.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup == null ? null : viewGroup.getContext());
            itemView = inflater.inflate(R.layout.survey_choice_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "from(parent?.context).inflate(R.layout.survey_choice_item, parent, false)");
        } else {
            itemView = view;
        }
        TextView textView = (TextView) itemView.findViewById(R.id.surveyChoiceTextView);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.surveyChoiceImageView);
        textView.setText(choice);
        int selected = this.selectedPosition;
        // The else branch runs only when position equals selectedPosition and that index is at
        // least 0. For example, with selectedPosition 2, row 2 is bold and checked, while rows 0,
        // 1 and 3 are reset to plain. The reset matters because reused views may still carry the
        // checked look.
        if (position != selected || selected <= -1) {
            textView.setTypeface(Typeface.DEFAULT);
            imageView.setImageResource(R.drawable.unchecked);
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            imageView.setImageResource(R.drawable.checked);
        }
        return itemView;
    }
}
