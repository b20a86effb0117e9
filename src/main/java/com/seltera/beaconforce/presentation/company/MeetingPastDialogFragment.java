package com.seltera.beaconforce.presentation.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.company.MeetingPastCloseListener;
import app.company.PastMeetingsLoader;
import app.company.PastMeetingsRefreshListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import info.androidhive.fontawesome.FontDrawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * User can see the past meetings in this dialog.
 */
public final class MeetingPastDialogFragment extends BaseDialogFragment {
    public static final int defaultValue = 0;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_meeting_past;
    }

    /**
     * Size the dialog to the full width and 85% of the screen height.
     */
    @Override
    public void onResume() {

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 85% of the screen, truncated by the int cast; a 2000 px tall display gives
        // 1700 px. The width fills the parent.
        int height = (int)(getResources().getDisplayMetrics().heightPixels * 0.85);

        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
            }
        }

        // The layout is applied before the base class resumes.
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

        /*
         * 1.) Draw the close button
         */
        Context context = requireContext();

        // requireContext() throws if the fragment is not attached, so the icon is only built for
        // an attached dialog.
        FontDrawable close = new FontDrawable(context, R.string.fa_times_solid, true, false);
        close.setTextColor(
                ContextCompat.getColor(context, R.color.white)
        );

        close.setTextSize(15f);

        ImageButton closeButton = getView().findViewById(R.id.btnClose);
        closeButton.setImageDrawable(close);

        /*
         * 2.) Close the popup
         */
        closeButton.setOnClickListener(new MeetingPastCloseListener(this));

        /*
         * 3.) Load the past meeting data
         */
        Activity lifecycleActivity = getActivity();

        if (lifecycleActivity != null) {
            // Without an activity nothing is loaded and the list stays as inflated. runOnUiThread
            // runs the loader at once when called on the UI thread, as onViewCreated is.
            lifecycleActivity.runOnUiThread(new PastMeetingsLoader(this));
        }

        /*
         * 4.) Pull down to refresh the past meeting data
         */
        SwipeRefreshLayout swipePast = getView().findViewById(R.id.swipePast);

        // The refresh listener gets this fragment, so each pull reloads the list in this dialog.
        swipePast.setOnRefreshListener(new PastMeetingsRefreshListener(this));
    }

}
