/*
 * Content of the mood popup: wires the done and next buttons to listener classes, attaches
 * HideKeyboardTouchListener to the root, and posts setup of the action interface to the UI thread.
 * It exposes two callbacks, onMoodSelected and onDismissRequest, which start as no-ops and can be
 * replaced by the host, as MoodDialogFragment does with onDismissRequest.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.dashboard.data.HideKeyboardTouchListener;
import app.dashboard.data.MoodActionsSetupRunnable;
import app.dashboard.data.MoodSaveClickListener;
import app.dashboard.data.MoodType;
import app.dashboard.data.ShowMoodDoneClickListener;

import com.seltera.beaconforce.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mood modal fragment
 */
public final class MoodFragment extends Fragment {
    public static final int DEFAULT_VALUE;
    /**
     * Defaults to NoOpAction, so invoking it before a host assigns a real action does nothing.
     */
    @NotNull
    public Function0<Unit> onDismissRequest;
    /**
     * Defaults to MoodSelectionCallback, which ignores the MoodType and returns Unit.
     */
    @NotNull
    public Function1<? super MoodType, Unit> onMoodSelected;

    static {
        DEFAULT_VALUE = 0;
    }

    public MoodFragment() {
        MoodType ecstatic = MoodType.ECSTATIC;
        MoodType good = MoodType.GOOD;
        MoodType fine = MoodType.FINE;
        MoodType bad = MoodType.BAD;
        MoodType stressed = MoodType.STRESSED;
        MoodSelectionCallback moodSelectionCallback = MoodSelectionCallback.INSTANCE;
        onMoodSelected = moodSelectionCallback;
        onDismissRequest = NoOpAction.INSTANCE;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mood, container, false);
        root.setOnTouchListener(new HideKeyboardTouchListener(this));
        return root;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View doneRoot = getView();
        View noView = null;
        Button btnMoodDone = (Button) (doneRoot == null ? null : doneRoot.findViewById(R.id.btnMoodDone));
        if (btnMoodDone != null) {
            btnMoodDone.setOnClickListener(new MoodSaveClickListener(this));
        }
        View nextRoot = getView();
        ((Button) (nextRoot != null ? nextRoot.findViewById(R.id.btnMoodActionNext) : noView))
                .setOnClickListener(new ShowMoodDoneClickListener(this));

        //Load action interface
        Ref.ObjectRef<Context> contextRef = new Ref.ObjectRef<>();
        // The context goes into a Ref.ObjectRef shared with MoodActionsSetupRunnable, and setup is
        // skipped when the fragment has no context or activity. Because this is called from
        // onViewCreated on the UI thread, runOnUiThread runs the runnable immediately rather than
        // queueing it.
        if ((contextRef.element = getContext()) != null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new MoodActionsSetupRunnable(contextRef, this));
            }
        }
    }
}
