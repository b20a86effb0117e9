/*
 * Dialog listing mood history. onResume sizes the window to full width and 75% of the screen
 * height. onViewCreated starts a history load whose result is posted to the UI thread through
 * HistorySetupRunnable, with any failure ignored. It also lets a tap outside cancel the dialog,
 * and gives btnClose an icon built from R.string.fa_times_solid in white plus a dismiss listener.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import app.dashboard.data.DismissClickListener;
import app.dashboard.data.HistorySetupRunnable;
import app.dashboard.data.MoodHistoryRepository;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import androidx.core.content.ContextCompat;

import info.androidhive.fontawesome.FontDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import nl.komponents.kovenant.KovenantApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mood history modal fragment
 */
public final class MoodHistoryDialogFragment extends BaseDialogFragment {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onResume() {
        //Set height of window
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
        // Height is 75% of the display height in pixels, truncated, e.g. 2400 px gives 1800; width
        // -1 is MATCH_PARENT. The window is sized before super.onResume() runs.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, height);
            }
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the history list once it has been loaded
        final class ShowHistoryOnLoad extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                // The loaded list is posted to the UI thread; if the fragment has lost its
                // activity, the list is dropped and null is returned.
                ArrayList list = (ArrayList) o;
                Activity activity = MoodHistoryDialogFragment.this.getActivity();
                Unit result;
                if (activity == null) {
                    result = null;
                } else {
                    MoodHistoryDialogFragment fragment = MoodHistoryDialogFragment.this;
                    activity.runOnUiThread(new HistorySetupRunnable(fragment, list));
                    result = Unit.INSTANCE;
                }
                return result;
            }

            public ShowHistoryOnLoad() {
                super(1);
            }
        }
        // Requests history with argument 50; IgnoreErrorHandler swallows any failure, so the
        // dialog stays as laid out.
        KovenantApi.then(MoodHistoryRepository.fetchMoodHistory(50L), new ShowHistoryOnLoad())
                .fail(IgnoreErrorHandler.INSTANCE);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Tapping outside the dialog window cancels it.
            dialog.setCanceledOnTouchOutside(true);
        }

        //Set close button
        Context context = requireContext();
        // requireContext above throws when the fragment is not attached, unlike getContext; the
        // same context supplies the icon and its white colour.
        FontDrawable closeIcon = new FontDrawable(context, R.string.fa_times_solid, true, false);
        closeIcon.setTextColor(ContextCompat.getColor(context, R.color.white));
        closeIcon.setTextSize(15.0F);

        View iconRoot = getView();
        ((ImageButton) (iconRoot == null ? null : iconRoot.findViewById(R.id.btnClose)))
                .setImageDrawable(closeIcon);
        View closeRoot = getView();
        ((ImageButton) (closeRoot != null ? closeRoot.findViewById(R.id.btnClose) : null))
                .setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_mood_history;
    }
}
