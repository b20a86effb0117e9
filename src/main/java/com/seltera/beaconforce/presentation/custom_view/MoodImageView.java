/*
 * An image view that shows one mood icon and gives it a spoken description. setMood picks a name
 * string and a selected or plain drawable for each MoodType; any other type gets the unknown name
 * and a transparent image. When the view is inflated with attributes, the constructor reads the
 * mood, the selected state and the announce flag from the styled attributes and applies them once.
 * setMoodWithDefaults lets callers fall back to defaults for the two flags.
 */
package com.seltera.beaconforce.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.dashboard.data.MoodType;
import app.image.ThemeAttrs;

import com.seltera.beaconforce.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MoodImageView extends AppCompatImageView {
    public MoodImageView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        // Without attributes, as when the view is created in code, no mood is shown until setMood
        // is called.
        if (attributeSet != null) {
            setupViews(attributeSet);
        }
    }

    // Bit 2 of defaults selects the default for selected (true), bit 4 the one for announceSelection (false).
    public static void setMoodWithDefaults(MoodImageView moodImageView, MoodType moodType, boolean selected, boolean announceSelection, int defaults) {
        // For example, defaults 6 sets both bits, so the call becomes setMood(type, true, false)
        // whatever was passed. Defaults 0 keeps both arguments as given.
        if ((defaults & 2) != 0) {
            selected = true;
        }
        moodImageView.setMood(moodType, selected, (defaults & 4) != 0 ? false : announceSelection);
    }

    private final void setupViews(AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, ThemeAttrs.attrIds);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttributes(attrs, R.styleable.MoodImageView)");
        try {
            // Attribute indexes 2, 1 and 0 supply the mood ordinal, the selected flag and the
            // announce flag. A missing mood falls back to ordinal 5, and both flags fall back to
            // false. An ordinal outside MoodType's range throws ArrayIndexOutOfBoundsException.
            setMood(MoodType.values()[obtainStyledAttributes.getInt(2, 5)], obtainStyledAttributes.getBoolean(1, false), obtainStyledAttributes.getBoolean(0, false));
        } finally {
            // Recycling in finally returns the TypedArray even if setMood throws.
            obtainStyledAttributes.recycle();
        }
    }

    public final void setMood(@NotNull MoodType moodType, boolean selected, boolean announceSelection) {
        int imageResource;
        Intrinsics.checkNotNullParameter(moodType, "mood");
        String string = getContext().getString(moodType == MoodType.ECSTATIC ? R.string.mood_ecstatic : moodType == MoodType.GOOD ? R.string.mood_good : moodType == MoodType.FINE ? R.string.mood_fine : moodType == MoodType.BAD ? R.string.mood_bad : moodType == MoodType.STRESSED ? R.string.mood_stressed : R.string.mood_unknown);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(\n            when (moodType) {\n                ECSTATIC -> R.string.mood_ecstatic\n                GOOD -> R.string.mood_good\n                FINE -> R.string.mood_fine\n                BAD -> R.string.mood_bad\n                STRESSED -> R.string.mood_stressed\n                else -> R.string.mood_unknown\n            })");
        // For example, GOOD gives its name, a space, the mood word and a trailing space. With
        // announceSelection, the selected or unselected word follows that space; without it, the
        // trailing space stays at the end.
        String description = string + ' ' + getContext().getString(R.string.mood) + ' ';
        if (announceSelection) {
            description = Intrinsics.stringPlus(description, selected ? getContext().getString(R.string.selected) : getContext().getString(R.string.unselected));
        }
        setContentDescription(description);
        if (moodType == MoodType.ECSTATIC) {
            imageResource = selected ? R.drawable.ic_mood_ecstatic_selected : R.drawable.ic_mood_ecstatic;
        } else if (moodType == MoodType.GOOD) {
            imageResource = selected ? R.drawable.ic_mood_good_selected : R.drawable.ic_mood_good;
        } else if (moodType == MoodType.FINE) {
            imageResource = selected ? R.drawable.ic_mood_fine_selected : R.drawable.ic_mood_fine;
        } else if (moodType == MoodType.BAD) {
            imageResource = selected ? R.drawable.ic_mood_bad_selected : R.drawable.ic_mood_bad;
        } else {
            // Any type not listed above shows a transparent image, so the view looks empty but
            // keeps its description.
            imageResource = moodType == MoodType.STRESSED ? selected ? R.drawable.ic_mood_stressed_selected : R.drawable.ic_mood_stressed : android.R.color.transparent;
        }
        setImageResource(imageResource);
    }
}
