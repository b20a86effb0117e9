/*
 * Shows a dialog where the signed-in Firebase user sets a new password, with the password rules
 * from CompanyService listed as bullets. onViewCreated builds the rule list and gives the
 * change-password and logout buttons listener objects that receive this fragment. reauthenticate
 * sends the new password to Firebase, and updateButtonVisibility puts the buttons back and hides
 * the progress bar.
 */
package com.seltera.beaconforce.presentation.dashboard;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dashboard.BackKeyListener;
import app.dashboard.ChangePasswordClickListener;
import app.dashboard.ChangePasswordResultListener;
import app.dashboard.LogoutClickListener;

import com.google.android.gms.tasks.Task;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.CompanyService;
import com.seltera.beaconforce.presentation.BaseDialogFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangePasswordDialogFragment extends BaseDialogFragment {

    @Override
    public int getLayoutId() { return R.layout.dialog_fragment_change_password; }

    /**
     * Each view is looked up again and null-checked, so calling this after the view is gone, or
     * with a view absent from the layout, changes nothing.
     */
    public final void updateButtonVisibility() {
        View root = getView();
        if (root != null && root.findViewById(R.id.btnChangePassword) != null)
            ((Button) root.findViewById(R.id.btnChangePassword)).setVisibility(View.VISIBLE);
        root = getView();
        if (root != null && root.findViewById(R.id.btnLogout) != null)
            ((Button) root.findViewById(R.id.btnLogout)).setVisibility(View.VISIBLE);
        root = getView();
        if (root != null && root.findViewById(R.id.passwordUpdating) != null)
            ((ProgressBar) root.findViewById(R.id.passwordUpdating)).setVisibility(View.GONE);
    }

    /**
     * Joins the rules with newlines and puts a BulletSpan with a 16-pixel gap on each line; an
     * empty list gives empty text with no spans.
     */
    @NotNull
    public final CharSequence buildRulesText(@NotNull List<String> list) {
        SpannableString spanList = new SpannableString(TextUtils.join("\n", list));
        int start = 0;
        int index = 0;
        for (Object ignored : list) {
            // Every line but the last also covers its trailing newline: for ["ab", "cde"] the text
            // is "ab\ncde" and the spans are [0,3) and [3,6), ending at the text length.
            int end = start + list.get(index).length() + (index < list.size() - 1 ? 1 : 0);
            spanList.setSpan(new BulletSpan(16), start, end, 0);
            start = end;
            index++;
        }
        return spanList;
    }

    /**
     * Sets password as the new password of the current Firebase user, and does nothing when no
     * user is signed in. The empty-password check throws before any request, and the result goes
     * to a ChangePasswordResultListener that is given this fragment.
     */
    public final void reauthenticate(String password) {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (null != user) {
            Preconditions.checkNotEmpty(password);
            Task<Void> task = user.updatePassword(password);
            if (null != task) {
                task.addOnCompleteListener(new ChangePasswordResultListener(this));
            }
        }
    }

    @Override
    public void onResume() {
        // The window gets full width and 70% of the screen height in pixels, so 1920 gives 1344;
        // it is resized only when the dialog and its window exist.
        final float scale = getResources().getDisplayMetrics().heightPixels;
        int height = (int) (0.7 * scale);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String template;
        CompanyService dbService = CompanyService.INSTANCE;
        if (dbService.getPasswordRequirements() != null) {
            buildRulesText(Arrays.asList("One", "Two", "Three"));
            List<String> rules = new ArrayList<>();
            Long minLength = null;
            // A requirement is used only when its value is a Long, so a missing key or another
            // number type adds no rule. The value replaces every "(0)" in the string resource, so
            // a minimum of 8 turns "(0)" into "8".
            Object temp = dbService.getPasswordRequirements().get("minLength");
            if (temp instanceof Long) minLength = (Long) temp;
            if (minLength != null) {
                template = getString(R.string.error_password_length);
                rules.add(template.replace("(0)", String.valueOf(minLength)));
            }

            Long minCaps = null;
            temp = dbService.getPasswordRequirements().get("minCaps");
            if (temp instanceof Long) minCaps = (Long) temp;
            if (minCaps != null) {
                template = getString(R.string.error_password_caps);
                rules.add(template.replace("(0)", String.valueOf(minCaps)));
            }

            Long minNumbers = null;
            temp = dbService.getPasswordRequirements().get("minNumbers");
            if (temp instanceof Long) minNumbers = (Long) temp;
            if (minNumbers != null) {
                template = getString(R.string.error_password_numbers);
                rules.add(template.replace("(0)", String.valueOf(minNumbers)));
            }

            Long minSpecial = null;
            temp = dbService.getPasswordRequirements().get("minSpecial");
            if (temp instanceof Long) minSpecial = (Long) temp;
            if (minSpecial != null) {
                template = getString(R.string.error_password_special);
                rules.add(template.replace("(0)", String.valueOf(minSpecial)));
            }

            // The history rule has no number and is added as the plain string.
            if (dbService.getEnforceHistory()) {
                template = getString(R.string.password_enforce_history);
                rules.add(template);
            }
            ((TextView) getView().findViewById(R.id.lblRulesList)).setText(buildRulesText(rules));
        } else {
            ((TextView) getView().findViewById(R.id.lblRules)).setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.lblRulesList)).setVisibility(View.GONE);
        }

        ((Button) getView().findViewById(R.id.btnChangePassword))
                .setOnClickListener(new ChangePasswordClickListener(this));
        ((Button) getView().findViewById(R.id.btnLogout))
                .setOnClickListener(new LogoutClickListener(this));

        // The dialog cannot be closed by touching outside it, and key presses go to the shared
        // BackKeyListener instance.
        if (getDialog() != null) getDialog().setCanceledOnTouchOutside(false);
        if (getDialog() != null) getDialog().setOnKeyListener(BackKeyListener.INSTANCE);
    }
}
