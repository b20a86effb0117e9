/*
 * Shows the password reset screen and hands the reset button's clicks to
 * ForgotPasswordClickListener, along with the root view and this fragment.
 */
package com.seltera.beaconforce.presentation.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.login.ForgotPasswordClickListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment with a button to request a password reset
 */
public final class ForgotPasswordFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both the root view and the button can be missing. In that case no listener is attached
        // and the view is returned as is.
        View requestReset = view != null ? view.findViewById(R.id.btnLoginRequestReset) : null;

        if(requestReset != null) {
            ((Button) requestReset).setOnClickListener(new ForgotPasswordClickListener(view, ForgotPasswordFragment.this));
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }
}
