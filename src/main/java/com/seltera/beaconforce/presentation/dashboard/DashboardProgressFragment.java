/*
 * Shows a greeting built from the progress_title string resource and the current user's first
 * name, and adds nothing to the options menu.
 */
package com.seltera.beaconforce.presentation.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DashboardProgressFragment extends BaseFragment {

    @Override
    public int getLayoutId() { return R.layout.fragment_dashboard_progress; }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment from contributing items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String template = getResources().getString(R.string.progress_title);
        String firstName = FirestoreService.INSTANCE.getBeaconforceUser().getFirstName();
        String dashboardGreetingsText;
        // With a name and a template containing "there", the name replaces it, so "Hi there!"
        // becomes "Hi Sam!". Otherwise a non-empty " name" is inserted before every "!".
        if (template.contains("there")
                && firstName.length() > 0) {

            // String.replace swaps every occurrence of "there", not just the first.
            dashboardGreetingsText = template.replace("there",
                    String.valueOf(firstName));
        } else {
            // With an empty first name, "!" is replaced by "!" itself, so the template is shown
            // unchanged.
            dashboardGreetingsText = template.replace("!",
                    (firstName.length() > 0 ? " " + firstName : "") + "!");
        }

        // The greeting goes into the greetingsText view of the layout that was just created for
        // this fragment.
        TextView greetingsText = getView().findViewById(R.id.greetingsText);
        greetingsText.setText(dashboardGreetingsText);
    }
}
