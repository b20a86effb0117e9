/*
 * Shows a suggestion dialog with a text field and save, cancel and dashboard buttons, where save
 * can only be clicked while the field holds text. onCreateView inflates the layout, makes the
 * dialog window transparent and untitled, and attaches a touch listener. onResume then sizes the
 * window to 90% of the display width and centres it. onViewCreated disables save, attaches a
 * TextWatcher that enables or disables it on every edit, and hands the three button clicks to
 * listener classes that receive this fragment.
 */
package com.seltera.beaconforce.presentation.dashboard;

import android.view.Gravity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.dashboard.SuggestionDismissClickListener;
import app.dashboard.SuggestionDoneClickListener;
import app.dashboard.SuggestionSubmitClickListener;
import app.dashboard.SuggestionTouchListener;
import app.toast.ui.ButtonKt;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SuggestionDialogFragment extends BaseDialogFragment {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Toggle keyboard
     */
    public final void toggleKeyboard() {
        // Looks up the input method service through the host activity; when the fragment is
        // detached getActivity() is null, imm stays null and the call does nothing.
        // toggleSoftInput flips the soft keyboard between shown and hidden, so the result depends
        // on its current state.
        Activity activity = getActivity();
        InputMethodManager imm = (InputMethodManager) (activity == null ? null
                : activity.getSystemService("input_method"));
        if (imm != null) {
            imm.toggleSoftInput(1, 0);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View root = inflater.inflate(R.layout.dialog_fragment_suggestion, container, false);
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            Window window = null;
            if ((dialog == null ? null : dialog.getWindow()) != null) {
                Dialog backgroundDialog = getDialog();
                Window backgroundWindow;
                if (backgroundDialog == null) {
                    backgroundWindow = null;
                } else {
                    backgroundWindow = backgroundDialog.getWindow();
                }
                // A ColorDrawable with colour 0 is fully transparent, so it replaces the window's
                // default dialog background.
                backgroundWindow.setBackgroundDrawable(new ColorDrawable(0));
                Dialog featureDialog = getDialog();
                if (featureDialog != null) {
                    window = featureDialog.getWindow();
                }
                // requestFeature only takes effect before the window's content is set, which is
                // why it runs here during view creation; feature 1 is Window.FEATURE_NO_TITLE,
                // which removes the title bar.
                window.requestFeature(1);
            }
        }
        root.setOnTouchListener(new SuggestionTouchListener(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window;
        if (dialog == null) {
            window = null;
        } else {
            window = dialog.getWindow();
        }
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        // Width is 90% of the display width truncated to an int, e.g. 1080 px gives 972 and 1081
        // px also gives 972 (972.9 truncated); -2 is WRAP_CONTENT, so the height follows the
        // content.
        window.setLayout((int) (point.x * 0.9), -2);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Initialize view when created
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context is held in a Ref.ObjectRef so the anonymous TextWatcher below can read it;
        // it is captured once, so later edits use the context from view creation.
        final Ref.ObjectRef<Context> contextRef = new Ref.ObjectRef<>();
        Context context = contextRef.element = getContext();
        View noView = null;
        // Without a context neither the initial disable nor the watcher is set up, but the three
        // click listeners below are still attached.
        if (context != null) {
            View root = getView();
            View btnSave;
            if (root == null) {
                btnSave = null;
            } else {
                btnSave = root.findViewById(R.id.btnSave);
            }
            // Save starts disabled; only the watcher below changes this state, and only once the
            // text is edited.
            ButtonKt.disableButton((Button) btnSave, contextRef.element);
            View editRoot = getView();
            ((EditText) (editRoot == null ? null : editRoot.findViewById(R.id.editSuggestion)))
                    .addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                    View messageRoot = SuggestionDialogFragment.this.getView();
                    View disabledButton = null;
                    // Reads the field's current text from the view instead of using s, then picks
                    // the button state: typing "a" enables save, and deleting back to "" disables
                    // it again.
                    CharSequence message = ((EditText) (messageRoot == null ? null
                            : messageRoot.findViewById(R.id.editSuggestion))).getText().toString();
                    if (message == null || message.length() == 0) {
                        View buttonRoot = SuggestionDialogFragment.this.getView();
                        if (buttonRoot != null) {
                            disabledButton = buttonRoot.findViewById(R.id.btnSave);
                        }
                        ButtonKt.disableButton((Button) disabledButton, contextRef.element);
                    } else {
                        View buttonRoot = SuggestionDialogFragment.this.getView();
                        View enabledButton;
                        if (buttonRoot == null) {
                            enabledButton = null;
                        } else {
                            enabledButton = buttonRoot.findViewById(R.id.btnSave);
                        }
                        ButtonKt.enableButton$default((Button) enabledButton, contextRef.element, null, 2);
                    }
                }

                @Override
                public void afterTextChanged(@NotNull Editable editable) {
                }

                @Override
                public void beforeTextChanged(@NotNull CharSequence s, int start, int before, int count) {
                }
            });
        }

        //Configure save button
        View saveRoot = getView();
        ((Button) (saveRoot == null ? null : saveRoot.findViewById(R.id.btnSave)))
                .setOnClickListener(new SuggestionSubmitClickListener(this));

        //Configure cancel button
        View cancelRoot = getView();
        ((Button) (cancelRoot == null ? null : cancelRoot.findViewById(R.id.btnCancel)))
                .setOnClickListener(new SuggestionDismissClickListener(this));

        //Configure dashboard button
        View dashboardRoot = getView();
        ((Button) (dashboardRoot != null ? dashboardRoot.findViewById(R.id.btnDashboard) : noView))
                .setOnClickListener(new SuggestionDoneClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_suggestion;
    }
}
