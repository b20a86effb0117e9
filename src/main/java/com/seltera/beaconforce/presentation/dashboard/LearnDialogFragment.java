/*
 * Dialog that explains one chart kind and offers buttons to reset the spotlight tours and to
 * close. The caller picks the chart with setChartType before the dialog is shown. onViewCreated
 * then reads chartType once to choose the title and text resources, so a later setChartType call
 * does not change an open dialog.
 */
package com.seltera.beaconforce.presentation.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dashboard.LearnDismissClickListener;
import app.dashboard.ResetSpotlightClickListener;

import com.seltera.beaconforce.R;
import com.seltera.beaconforce.domain.models.ChartType;
import com.seltera.beaconforce.presentation.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Explains one chart (flow, pillars or trust); it can also reset the spotlight tours.
 */
public final class LearnDialogFragment extends BaseDialogFragment {
    /**
     * Defaults to flow, so a dialog opened without setChartType explains the flow chart.
     */
    @NotNull
    private ChartType chartType = ChartType.flow;
    // Set when opened from the teams tab.
    public boolean fromTeams;

    /**
     * Takes effect only if called before the view is created, since chartType is read only in
     * onViewCreated.
     */
    public final void setChartType(@NotNull ChartType chartType) {
        this.chartType = chartType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_learn;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.txtLearnTitle);
        TextView text = view.findViewById(R.id.txtLearnText);
        switch (chartType) {
            case pillars:
                title.setText(R.string.pillars);
                text.setText(R.string.learn_pillars_text);
                break;
            case trust:
                title.setText(R.string.trust);
                text.setText(R.string.learn_trust_text);
                break;
            // Any other ChartType, flow included, falls through to the flow title and text.
            default:
                title.setText(R.string.flow);
                text.setText(R.string.learn_flow_text);
        }
        view.findViewById(R.id.btnResetSpotlight).setOnClickListener(new ResetSpotlightClickListener(this));
        view.findViewById(R.id.btnCloseLearn).setOnClickListener(new LearnDismissClickListener(this));
    }
}
