/*
 * Shows a dialog that displays the email address a magic link was sent to. onCreateView inflates
 * the layout and strips the window's background. onResume sizes the window, and onViewCreated
 * wires the close button to MagicLinkDismissListener. The address is read from shared preferences
 * under "key_auth_email".
 */
package com.seltera.beaconforce.presentation.login;

import android.view.Gravity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.login.MagicLinkDismissListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.BeaconforceApplication;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment displays info about email regarding magic link login attempt
 */
public final class LogInMagicLinkDialogFragment extends BaseDialogFragment {

    public LogInMagicLinkDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_magic_link_sent, container, false);
        Dialog dialog = getDialog();
        Window w = dialog != null ? dialog.getWindow() : null;

        if(w != null) {
            // A color value of 0 has zero alpha, so the window background becomes transparent and
            // only the inflated layout is visible.
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.requestFeature(1);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window w = dialog != null ? dialog.getWindow() : null;
        Point size = new Point();
        // onResume requires a dialog with a window and throws NullPointerException otherwise.
        Objects.requireNonNull(w);
        w.getWindowManager().getDefaultDisplay().getSize(size);
        // 90% of the screen width, wrap content height, centered
        w.setLayout((int)((double)size.x * 0.9D), -2);
        w.setGravity(Gravity.CENTER);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View view2 = getView();
        ((Button)(view2 == null ? null : view2.findViewById(R.id.btn_close_magic_link_dialog))).setOnClickListener(new MagicLinkDismissListener(LogInMagicLinkDialogFragment.this));
        View view3 = getView();
        TextView textView = (AppCompatTextView)(view3 != null ? view3.findViewById(R.id.tv_login_magic_link_dialog_email) : null);
        String key = "key_auth_email";
        // A missing key yields the empty default, so the email line is shown blank.
        String string = BeaconforceApplication.getSharedPrefs().getString(key, "");
        Objects.requireNonNull(string);
        textView.setText(string);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_magic_link_sent;
    }
}
