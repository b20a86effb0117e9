/*
 * Dialog that hosts a MoodFragment inside its framePopup container and sizes its window to full
 * width, with a height that fits the content. onViewCreated adds the child fragment and replaces
 * its no-op dismiss callback with one that closes this dialog. onResume reapplies the window size
 * each time the dialog resumes.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mood modal fragment
 */
public final class MoodDialogFragment extends BaseDialogFragment {
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = null;
        Window dialogWindow;
        if (dialog == null) {
            dialogWindow = null;
        } else {
            dialogWindow = dialog.getWindow();
        }
        // The window's own LayoutParams are edited: -1 is MATCH_PARENT width and -2 is
        // WRAP_CONTENT height. The changes only reach the window once setAttributes is called
        // below.
        WindowManager.LayoutParams windowAttributes = dialogWindow.getAttributes();
        windowAttributes.width = -1;
        windowAttributes.height = -2;
        Dialog currentDialog = getDialog();
        if (currentDialog != null) {
            window = currentDialog.getWindow();
        }
        window.setAttributes(windowAttributes);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MoodFragment moodFragment = new MoodFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.framePopup, moodFragment);
        // commit schedules the transaction rather than running it at once; the callback below is
        // still in place because it is set directly on the instance.
        transaction.commit();

        // Closes this dialog when the mood fragment requests it
        final class DismissDialogAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                MoodDialogFragment.this.dismiss();
                return Unit.INSTANCE;
            }

            public DismissDialogAction() {
                super(0);
            }
        }
        DismissDialogAction dismissAction = new DismissDialogAction();
        moodFragment.onDismissRequest = dismissAction;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_popup;
    }
}
