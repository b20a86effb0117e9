/*
 * Base for the app's screen fragments: subclasses name a layout through getLayoutId and may supply
 * a title through getTitleText. onCreateView inflates that layout and writes the title into its
 * txtTitle view when the layout has one. The remaining helpers act on the host context: an update
 * prompt, hiding the soft keyboard, and a dialog that shows a web page.
 */
package com.seltera.beaconforce.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.report.BaseFragmentDismissListener;
import app.report.BaseFragmentRetryListener;

import com.seltera.beaconforce.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends Fragment {

    public static final int NO_FLAGS = 0;

    public final void showUpdateRequiredDialog() {
        Context ctx = getContext();
        // A detached fragment has no context, so the prompt is skipped silently.
        if (ctx == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.DialogTheme);
        builder.setTitle(R.string.play_update_title);
        builder.setMessage(R.string.play_update_required);
        builder.setPositiveButton(R.string.action_update, new BaseFragmentRetryListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflating with a null root means the container's layout params are not applied to the
        // returned view.
        View v = inflater.inflate(getLayoutId(), null);
        TextView tv = v == null ? null : (TextView) v.findViewById(R.id.txtTitle);
        if (tv != null) {
            tv.setText(getTitleText());
        }
        return v;
    }

    // Layout resource inflated by onCreateView
    public abstract int getLayoutId();

    @NotNull
    public String getTitleText() {
        // Subclasses override this to supply the text written into txtTitle.
        return ""; // no title text!
    }

    public final void hideKeyboard() {
        Activity lifecycleActivity = getActivity();
        Object s = lifecycleActivity == null ? null : lifecycleActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = s instanceof InputMethodManager ? (InputMethodManager) s : null;
        if (inputMethodManager == null) return;

        Activity activity = getActivity();
        View currentFocusView = activity == null ? null : activity.getCurrentFocus();
        // With no focused view, a fresh view stands in so the call below still has a view to ask
        // for a window token.
        if (currentFocusView == null) currentFocusView = new View(getActivity());

        inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
    }

    public void showWebDialog(@NotNull final String title, @NotNull final String address) {
        Context ctx = getContext();
        // Unlike showUpdateRequiredDialog, this throws NullPointerException when called while the
        // fragment is detached.
        Objects.requireNonNull(ctx);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.DarkDialogTheme);
        builder.setTitle(title);

        Context ctx2 = getContext();
        Objects.requireNonNull(ctx2);
        WebView view = new WebView(ctx2);

        // The transparent background lets the dialog theme show behind the page.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.loadUrl(address);

        builder.setView(view);
        // The button uses one shared listener instance rather than a new one per dialog.
        builder.setNegativeButton(R.string.ok, BaseFragmentDismissListener.INSTANCE);
        Dialog dialog = builder.create();
        dialog.show();
    }
}
