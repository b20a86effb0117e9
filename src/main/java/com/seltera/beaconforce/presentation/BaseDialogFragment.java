/*
 * Base for dialog fragments: it inflates the layout that a subclass names in getLayoutId and can
 * hide the soft keyboard.
 */
package com.seltera.beaconforce.presentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialogs supply their layout through getLayoutId, as BaseFragment's screens do.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public static final int DEFAULT_FLAGS = 0;

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    // Layout resource inflated by onCreateView
    public abstract int getLayoutId();

    public final void hideKeyboard() {
        Activity activity = getActivity();
        Object s = activity == null ? null : activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the fragment is detached or no input method service is returned.
        if (!(s instanceof InputMethodManager)) return;
        View focus = activity.getCurrentFocus();
        // With nothing focused, a new detached View supplies the window token instead.
        if (focus == null) focus = new View(activity);
        ((InputMethodManager) s).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
