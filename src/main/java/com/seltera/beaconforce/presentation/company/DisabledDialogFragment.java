package com.seltera.beaconforce.presentation.company;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import app.dashboard.BackKeyListener;
import app.dashboard.LogoutClickListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This fragment displays the dialog to show that the company account is disabled.
 * This is the location where the user can log out.
 */
public final class DisabledDialogFragment extends BaseDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_disabled;
    }

    /**
     * Size the dialog to the full width and 90% of the screen height.
     */
    @Override
    public void onResume() {

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 90% of the screen, truncated by the int cast; a 2400 px tall display gives
        // 2160 px.
        int height = (int)(getResources().getDisplayMetrics().heightPixels * 0.9);

        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizing is skipped when either the dialog or its window is null, leaving the
                // default size.
                window.setLayout(width, height);
            }
        }

        super.onResume();
    }

    /**
     * View created, make corrections and initializations.
     *
     * @param view               view
     * @param savedInstanceState previously saved state
     */
    @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View dialog = getView();
        Button logout = dialog.findViewById(R.id.btnLogout);

        /*
         * 1.) Log out the company end user.
         */
        logout.setOnClickListener(new LogoutClickListener(this));

        /*
         * 2.) Do not close the dialog on outside touches!
         */
        if (getDialog() != null) {
            // Outside touches are ignored, so tapping past the dialog cannot dismiss the
            // disabled-account notice.
            getDialog().setCanceledOnTouchOutside(false);
        }

        /*
         * 3.) Set the key listener of the dialog.
         */
        if (getDialog() != null) {
            // One shared INSTANCE serves every dialog, since no fragment is handed to this
            // listener.
            getDialog().setOnKeyListener(BackKeyListener.INSTANCE);
        }
    }

}
