/*
 * Shows the details of one Monitor record on the fragment_monitor layout: its start date, a label
 * for its pillar, and a sentence comparing the pillar value at start and end, coloured by the
 * direction of change. The caller sets the public monitor field before the view is created.
 * onViewCreated reads that field once, fills the views, and then wires the recommendation area and
 * submit button to listeners that receive this fragment. While the view is shown, the host
 * MainActivity's toggle mode is switched off with updateToggleMode(false), and onStop switches it
 * back on. One shared instance is exposed lazily through lazyInstance.
 */
package com.seltera.beaconforce.presentation.tips;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.monitor.feedback.MonitorClickListener;
import app.monitor.feedback.MonitorSubmitListener;
import kotlin.LazyKt;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.Monitor;
import com.seltera.beaconforce.presentation.BaseFragment;
import com.seltera.beaconforce.presentation.MainActivity;

import androidx.fragment.app.FragmentActivity;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.text.SimpleDateFormat;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MonitorFragment extends BaseFragment {

    /**
     * Read only in onViewCreated, so it must be assigned before the view is created. When it is
     * null, the date, pillar and detail views keep their layout contents, and only the two click
     * listeners are attached.
     */
    @Nullable
    public Monitor monitor;

    @NotNull
    @Override
    public String getTitleText() {
        // The screen title comes from the feedback string resource.
        return getResources().getString(R.string.feedback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_monitor;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the updateToggleMode(false) call made in onViewCreated. When the fragment is not
        // hosted by MainActivity, or getActivity returns null, nothing happens.
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity == null)return;
        mainActivity.updateToggleMode(true);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity != null)
            mainActivity.updateToggleMode(false);

        // The pattern gives the full weekday name, abbreviated month, two-digit day and four-digit
        // year, formatted in the device's default locale.
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy");
        Monitor monitor = this.monitor;
        if (monitor != null){
            // The pillar type is read from the start snapshot map under pillarType. A missing key
            // or a non-String value leaves it null, which skips both the pillar label and the
            // detail sentence.
            Object startPillar = monitor.getStartValues().get("pillarType");
            String pillarType = null;
            if (startPillar instanceof String) {
                pillarType = (String) startPillar;
            }
            View dateRoot = getView();
            // The date view lookup tolerates a missing root view or a missing id and simply skips
            // the text.
            TextView dateView = dateRoot == null ? null : dateRoot.findViewById(R.id.monitorDate);
            if (dateView != null)
                dateView.setText(displayFormat.format(monitor.getStartDate()));
            if (pillarType != null) {
                String monitorPillar = null;
                Context context = getContext();
                if (context != null) {
                    // Maps the known pillar keys to display strings: feedback uses the short form
                    // and the others use long forms. An unknown key leaves monitorPillar null, so
                    // the pillar view keeps its layout text, but the detail sentence below is
                    // still built from the raw key.
                    switch (pillarType) {
                        case "feedback":
                            monitorPillar = context.getString(R.string.pillars_feedback_short);
                            break;
                        case "improvement":
                            monitorPillar = context.getString(R.string.pillars_improvement_long);
                            break;
                        case "control":
                            monitorPillar = context.getString(R.string.pillars_control_long);
                            break;
                        case "goals":
                            monitorPillar = context.getString(R.string.pillars_goals_long);
                            break;
                        case "challenges":
                            monitorPillar = context.getString(R.string.pillars_challenges_long);
                            break;
                        case "social":
                            monitorPillar = context.getString(R.string.pillars_social_long);
                            break;
                        case "risk":
                            monitorPillar = context.getString(R.string.pillars_risk_long);
                            break;
                        default:
                    }
                }
                if (monitorPillar != null) {
                    View pillarRoot = getView();
                    TextView pillarView = pillarRoot == null ? null : pillarRoot.findViewById(R.id.monitorPillar);
                    if (pillarView != null)
                        pillarView.setText(monitorPillar);
                }

                // The feedback_details template has placeholders (0) to (3). Here (0) is filled
                // with the raw pillar key; the other three are filled once both values are known.
                String detailText = getResources().getString(R.string.feedback_details).replace("(0)", pillarType);
                // Both values must be stored as Double in the start and end maps. An absent key or
                // any other type, such as Long, yields null, and then the detail text view is not
                // touched.
                Object start = monitor.getStartValues().get("pillarValue");
                Double startValue = null;
                if (start instanceof Double) {
                    startValue = (Double) start;
                }
                Object end = monitor.getEndValues().get("pillarValue");
                Double endValue = null;
                if (end instanceof Double) {
                    endValue = (Double) end;
                }
                // These defaults stand when start equals end: no-change text in off-white. A
                // strictly larger end value gives the increased text in bright green, and a
                // strictly smaller one gives the decreased text in strawberry.
                String increaseText = getResources().getString(R.string.feedback_no_change);
                int textColor = getResources().getColor(R.color.offWhite);
                if (startValue != null && endValue != null) {
                    if (startValue < endValue) {
                        increaseText = getResources().getString(R.string.feedback_increased);
                        textColor = getResources().getColor(R.color.brightGreen);
                    }
                    // Values are treated as fractions and shown as percentages to one decimal in
                    // the default locale. For example, start 0.425 and end 0.5 give (2) = 42.5 and
                    // (3) = 50.0, and since 0.425 < 0.5 the increased text appears in green.
                    if (startValue > endValue) {
                        increaseText = getResources().getString(R.string.feedback_decreased);
                        textColor = getResources().getColor(R.color.strawberry);
                    }
                    ((TextView) getView().findViewById(R.id.monitorDetailText)).setText(detailText.replace("(1)", increaseText).replace("(2)", String.format("%.1f", (startValue * 100))).replace("(3)", String.format("%.1f", (endValue * 100))));
                    ((TextView) getView().findViewById(R.id.monitorDetailText)).setTextColor(textColor);
                }
            }
        }
        ((ConstraintLayout) getView().findViewById(R.id.monitorRecommendation)).setOnClickListener(new MonitorClickListener(this));
        ((Button) getView().findViewById(R.id.monitorSubmitButton)).setOnClickListener(new MonitorSubmitListener(this));
    }

    /**
     * Holds the single MonitorFragment that the provider returns. The fragment is created when
     * this class is first initialised, which happens on the first access from invoke.
     */
    public static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = null;
        @NotNull public static final MonitorFragment instance = new MonitorFragment();
    }

    /**
     * Zero-argument function handed to LazyKt.lazy. Every call returns the same holder instance.
     */
    public static final class InstanceProvider extends Lambda<MonitorFragment> implements Function0<MonitorFragment> {
        public static final InstanceProvider INSTANCE = new InstanceProvider();
        public InstanceProvider(){super(0);}
        @Override
        public MonitorFragment invoke() {
            InstanceHolder holder = InstanceHolder.INSTANCE;
            return InstanceHolder.instance;
        }
    }

    /**
     * Carries a property reference named instance, whose getter signature returns MonitorFragment,
     * stored in $$delegatedProperties. Both constructors do nothing.
     */
    public static final class Companion{
        // Reflection metadata for the lazily delegated "instance" property
        public static final KProperty<Object>[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance",
                    "getInstance()Lcom/seltera/beaconforce/presentation/tips/MonitorFragment;");
            properties[0] = instanceProperty;
            $$delegatedProperties = properties;
        }

        public Companion(){}

        public Companion(DefaultConstructorMarker marker){}
    }

    @NotNull public static final Companion companion = new Companion(null);
    /**
     * The value is computed on the first getValue through InstanceProvider and then cached.
     * Single-argument LazyKt.lazy initialises under a lock, so concurrent first calls receive the
     * same fragment.
     */
    @NotNull public static final Lazy<MonitorFragment> lazyInstance = LazyKt.lazy(InstanceProvider.INSTANCE);
}
