/*
 * Drives the mood card: five mood buttons, a time-of-day greeting, and layouts for the greeting
 * and for the last and previous moods. onViewCreated wires every button to a listener class given
 * this fragment, hides the greeting and last-mood layouts, then calls showGreeting. showGreeting
 * sets the greeting text and starts an asynchronous history load whose result is posted to the UI
 * thread through MoodUpdateRunnable. setMood marks the chosen button, forwards the mood to
 * FirestoreService and opens MoodDialogFragment, while updateLayoutVisibility switches which
 * layouts are shown.
 */
package com.seltera.beaconforce.presentation.dashboard.mood;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dashboard.data.BadClickListener;
import app.dashboard.data.EcstaticClickListener;
import app.dashboard.data.FineClickListener;
import app.dashboard.data.GoodClickListener;
import app.dashboard.data.HidePastMoodClickListener;
import app.dashboard.data.HistoryClickListener;
import app.dashboard.data.MoodHistoryRepository;
import app.dashboard.data.MoodType;
import app.dashboard.data.MoodUpdateRunnable;
import app.dashboard.data.StressedClickListener;
import app.util.text.TextHelper;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.data.FirestoreService;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.custom_view.MoodImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import nl.komponents.kovenant.KovenantApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mood card fragment
 */
public final class MoodCardFragment extends BaseFragment {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    //Set mood
    public final void setMood(MoodType moodType) {
        View root = getView();
        View noView = null;
        MoodImageView ecstaticButton = (MoodImageView) (root == null ? null
                : root.findViewById(R.id.btnEcstaticMood));
        MoodType ecstatic = MoodType.ECSTATIC;
        boolean notSelected = false;
        // Each of the five buttons gets its own type plus whether it is the chosen one. So exactly
        // one is marked when moodType is one of these five and none is marked otherwise; e.g. GOOD
        // marks only btnGoodMood.
        ecstaticButton.setMood(ecstatic, moodType == ecstatic, true);
        View goodRoot = getView();
        MoodImageView goodButton = (MoodImageView) (goodRoot == null ? null
                : goodRoot.findViewById(R.id.btnGoodMood));
        MoodType good = MoodType.GOOD;
        goodButton.setMood(good, moodType == good, true);
        View fineRoot = getView();
        MoodImageView fineButton = (MoodImageView) (fineRoot == null ? null
                : fineRoot.findViewById(R.id.btnFineMood));
        MoodType fine = MoodType.FINE;
        fineButton.setMood(fine, moodType == fine, true);
        View badRoot = getView();
        MoodImageView badButton = (MoodImageView) (badRoot == null ? null
                : badRoot.findViewById(R.id.btnBadMood));
        MoodType bad = MoodType.BAD;
        badButton.setMood(bad, moodType == bad, true);
        View stressedRoot = getView();
        MoodImageView stressedButton = (MoodImageView) (stressedRoot != null
                ? stressedRoot.findViewById(R.id.btnStressedMood) : noView);
        MoodType stressed = MoodType.STRESSED;
        stressedButton.setMood(stressed, moodType == stressed ? true : notSelected, true);

        // The live mood is pushed to FirestoreService only after all five buttons are updated, so
        // the card already shows the choice.
        FirestoreService.INSTANCE.setLiveMood(moodType);

        // A new MoodDialogFragment is created and shown with an empty tag on each call, so every
        // mood selection opens its own dialog instance.
        new MoodDialogFragment().show(getParentFragmentManager(), "");
    }

    //Greeting message depending on the time of day
    public final void showGreeting() {
        String howAreYouMsg = getString(R.string.mood_how_are_you);

        // Uses the device's current hour in the default time zone, from 0 to 23.
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String greetMsgPrefix;
        // Hours 4 to 11 give the morning prefix and 12 to 16 the afternoon one; everything else,
        // both 17 to 23 and 0 to 3, falls to evening. For example, 13 is afternoon and 2 is
        // evening.
        if (4 <= hourOfDay && hourOfDay <= 11) { //morning
            greetMsgPrefix = getString(R.string.greet_morning);
        } else if (12 <= hourOfDay && hourOfDay <= 16) { //afternoon
            greetMsgPrefix = getString(R.string.greet_afternoon);
        } else { //evening
            greetMsgPrefix = getString(R.string.greet_evening);
        }

        View noView = null;
        // An empty prefix string shows the plain how-are-you message, avoiding a leading ", ".
        if (greetMsgPrefix.length() == 0) {
            View root = getView();
            ((TextView) (root != null ? root.findViewById(R.id.lblMoodGreeting) : noView))
                    .setText(howAreYouMsg);
        } else {
            View root = getView();
            TextView lblMoodGreeting = (TextView) (root != null
                    ? root.findViewById(R.id.lblMoodGreeting) : noView);
            StringBuilder builder = TextHelper.concat2(greetMsgPrefix, ", ");
            // Locale.ROOT keeps the lowercasing independent of the device language; with prefix P
            // and message "How Are You?" the label reads "P, how are you?".
            String lowerCaseMsg = howAreYouMsg.toLowerCase(Locale.ROOT);
            lblMoodGreeting.setText(builder.append(lowerCaseMsg).toString());
        }

        // Shows the latest mood once the history has been loaded
        final class UpdateMoodOnLoad extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                // The success value is the loaded history as an ArrayList. The promise callback
                // may run off the main thread, so the view update is posted with runOnUiThread.
                ArrayList list = (ArrayList) o;
                Activity activity = MoodCardFragment.this.getActivity();
                Unit result;
                if (activity == null) {
                    // When the fragment is no longer attached to an activity, the loaded list is
                    // dropped and null is returned instead of Unit.
                    result = null;
                } else {
                    MoodCardFragment fragment = MoodCardFragment.this;
                    activity.runOnUiThread(new MoodUpdateRunnable(fragment, list));
                    result = Unit.INSTANCE;
                }
                return result;
            }

            public UpdateMoodOnLoad() {
                super(1);
            }
        }
        // The history is requested with argument 1; on failure PrintErrorHandler prints the stack
        // trace and the card keeps what it already shows.
        KovenantApi.then(MoodHistoryRepository.fetchMoodHistory(1L), new UpdateMoodOnLoad())
                .fail(PrintErrorHandler.INSTANCE);
    }

    //Show or hide layouts
    public final void updateLayoutVisibility(boolean hasMood) {
        View root = getView();
        View noView = null;
        ((ConstraintLayout) (root == null ? null : root.findViewById(R.id.layoutGreetingMood)))
                .setVisibility(View.VISIBLE);
        View lastMoodRoot = getView();
        ((ConstraintLayout) (lastMoodRoot == null ? null : lastMoodRoot.findViewById(R.id.layoutLastMood)))
                .setVisibility(View.GONE);

        // The greeting layout is always made visible and the last-mood layout hidden; hasMood only
        // decides the previous-mood layout, e.g. true hides it and false shows it.
        if (hasMood) {
            View previousRoot = getView();
            ((LinearLayoutCompat) (previousRoot != null ? previousRoot.findViewById(R.id.layoutPreviousMood)
                    : noView)).setVisibility(View.GONE);
        } else {
            View previousRoot = getView();
            ((LinearLayoutCompat) (previousRoot != null ? previousRoot.findViewById(R.id.layoutPreviousMood)
                    : noView)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Set up click listeners
        View ecstaticRoot = getView();
        View noView = null;
        ((MoodImageView) (ecstaticRoot == null ? null : ecstaticRoot.findViewById(R.id.btnEcstaticMood)))
                .setOnClickListener(new EcstaticClickListener(this));
        View goodRoot = getView();
        ((MoodImageView) (goodRoot == null ? null : goodRoot.findViewById(R.id.btnGoodMood)))
                .setOnClickListener(new GoodClickListener(this));
        View fineRoot = getView();
        ((MoodImageView) (fineRoot == null ? null : fineRoot.findViewById(R.id.btnFineMood)))
                .setOnClickListener(new FineClickListener(this));
        View badRoot = getView();
        ((MoodImageView) (badRoot == null ? null : badRoot.findViewById(R.id.btnBadMood)))
                .setOnClickListener(new BadClickListener(this));
        View stressedRoot = getView();
        ((MoodImageView) (stressedRoot == null ? null : stressedRoot.findViewById(R.id.btnStressedMood)))
                .setOnClickListener(new StressedClickListener(this));
        View pastRoot = getView();
        ((Button) (pastRoot == null ? null : pastRoot.findViewById(R.id.btnPastMood)))
                .setOnClickListener(new HistoryClickListener(this));
        View updateRoot = getView();
        ((Button) (updateRoot == null ? null : updateRoot.findViewById(R.id.btnUpdateMood)))
                .setOnClickListener(new HidePastMoodClickListener(this));

        //Show/Hide layouts
        View greetingRoot = getView();
        ((ConstraintLayout) (greetingRoot == null ? null
                : greetingRoot.findViewById(R.id.layoutGreetingMood))).setVisibility(View.GONE);
        // The greeting and last-mood layouts start hidden here; updateLayoutVisibility is the
        // method in this class that sets the greeting layout visible again.
        View lastMoodRoot = getView();
        ((ConstraintLayout) (lastMoodRoot != null ? lastMoodRoot.findViewById(R.id.layoutLastMood) : noView))
                .setVisibility(View.GONE);

        // showGreeting runs last, after all listeners are attached and the layouts hidden, so the
        // asynchronous history result arrives at a fully wired card.
        showGreeting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mood_card;
    }
}
