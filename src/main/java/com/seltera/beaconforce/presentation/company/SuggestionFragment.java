/*
 * Builds the suggestion screen: it inflates its layout, puts a touch listener on the root, and
 * keeps the save button disabled until the suggestion field holds at least one character. A text
 * watcher re-reads the field on each change and switches the button on or off. Focus changes and
 * save clicks are handed to separate listener objects. It also sets the host activity's keyboard
 * mode to hidden with panning.
 */
package com.seltera.beaconforce.presentation.company;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.company.SaveSuggestionClickListener;
import app.company.SuggestionFocusListener;
import app.company.SuggestionTouchListener;
import app.toast.ui.ButtonKt;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * User can write and save a suggestion here.
 */
public final class SuggestionFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_suggestion;
    }

    @Nullable
    @Override public View onCreateView(
            @NotNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState
    ) {
        // The root is inflated here, from the same layout as getLayoutId, so a touch listener can
        // be set on it before it is returned.
        View view = inflater.inflate(R.layout.fragment_suggestion, container, false);

        view.setOnTouchListener(new SuggestionTouchListener(this));

        return view;
    }

    /**
     * View created, make corrections and initializations.
     *
     * @param view               view
     * @param savedInstanceState previously saved state
     */
    @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();

        // Without a context the button is not disabled and neither the text watcher nor the focus
        // listener is attached, but the save click listener below is still set.
        if (context != null) {
            Button saveButton = getView().findViewById(R.id.btnSave);
            // The button starts disabled, and only the text watcher below can enable it.
            ButtonKt.disableButton(saveButton, context);

            EditText messageEditText = getView().findViewById(R.id.editSuggestion);

            messageEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // unused
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The field is looked up again through getView rather than read from s, so
                    // this runs against the fragment's current view.
                    String currentMessage = ((EditText)getView().findViewById(R.id.editSuggestion)).getText().toString();

                    // Example: deleting the last character leaves length 0 and disables the
                    // button, while typing "a" gives length 1 and enables it in the blueButton
                    // color.
                    if (currentMessage == null || currentMessage.length() == 0) {
                        Button sButton = getView().findViewById(R.id.btnSave);
                        ButtonKt.disableButton(sButton, context);
                    } else {
                        Button sButton = getView().findViewById(R.id.btnSave);
                        ButtonKt.enableButton(sButton, context, R.color.blueButton);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // unused
                }
            });

            messageEditText.setOnFocusChangeListener(new SuggestionFocusListener(this));
        }

        // This runs whether or not a context was found above.
        Button saveButton = getView().findViewById(R.id.btnSave);

        saveButton.setOnClickListener(new SaveSuggestionClickListener(this));

        Activity lifecycleActivity = getActivity();

        if (lifecycleActivity != null) {
            Window window = lifecycleActivity.getWindow();

            if (window != null) {
                // The two flags are combined with bitwise OR, so the keyboard stays hidden on
                // entry and the window pans instead of resizing when the keyboard opens.
                window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                );
            }
        }
    }

}
