/*
 * Pillars screen of the teams tab. latestResults and historyResults each take the first non-null
 * source in the same order: selected user, selected department, then the manager's results on
 * beaconforceUser. refresh redraws both the chart and the history list from that source, while
 * updateChart only applies the two toggles. The toggle flags live in the companion object, so
 * every instance shares them and they outlast a recreated fragment. The click listeners receive
 * this fragment and can call the public refresh or updateChart.
 */
package com.seltera.beaconforce.presentation.teams

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ScrollView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import app.filter.HistoryPillarClickListener
import app.filter.OpenPillarsFilterClickListener
import app.filter.PillarsChartClick
import app.filter.PillarsLearnClick
import app.filter.PillarsSecondToggleClick
import app.filter.PillarsToggleClick
import app.filter.TeamsPillarsClearClick
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.dashboard.BasePillarsFragment
import com.seltera.beaconforce.presentation.dashboard.DashboardPillarsFragment
import com.seltera.beaconforce.presentation.dashboard.HistoricalAdapter
import info.androidhive.fontawesome.FontDrawable

/**
 * Pillars of the selected employee, the selected department or, with no selection, the manager's
 * teams: a bar chart (first toggle) and the weekly history list (second toggle).
 */
class TeamsPillarsFragment : BasePillarsFragment() {

    /**
     * Shared defaults: the bar chart is shown and the history list is hidden.
     */
    companion object {
        @JvmField var firstToggleOn = true
        @JvmField var secondToggleOn = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teams_pillars
    }

    /**
     * Chart highlights are ignored; both selection callbacks are empty.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {}

    override fun onNothingSelected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val chart = view.findViewById<BarChart>(R.id.pillarsChart)
        // An empty no-data text keeps the chart blank instead of showing the chart library's
        // default message.
        chart.setNoDataText("")
        chart.description = null
        chart.legend.isEnabled = false
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.valueFormatter = DashboardPillarsFragment.PillarTitleFormatter(requireContext())
        // The left axis is fixed at 0 to 100, so bars of different selections share one scale.
        chart.axisLeft.axisMinimum = 0f
        chart.axisLeft.axisMaximum = 100f
        chart.axisRight.isEnabled = false
        view.findViewById<ToggleButton>(R.id.togglePillarsFirst).setOnClickListener(PillarsToggleClick(this))
        view.findViewById<ToggleButton>(R.id.togglePillarsSecond).setOnClickListener(PillarsSecondToggleClick(this))
        view.findViewById<Button>(R.id.pillarsChartButton).setOnClickListener(PillarsChartClick(this))
        view.findViewById<ImageButton>(R.id.clearButton).setOnClickListener(TeamsPillarsClearClick(this))
        view.findViewById<ImageButton>(R.id.searchButton).setOnClickListener(OpenPillarsFilterClickListener(this))
        val learnIcon = FontDrawable(requireContext(), R.string.fa_info_solid, true, false)
        learnIcon.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        view.findViewById<ImageButton>(R.id.learnButton).setImageDrawable(learnIcon)
        view.findViewById<ImageButton>(R.id.learnButton).setOnClickListener(PillarsLearnClick(this))
        // Runs after every listener is set, and the view already exists, so refresh does not
        // return early here.
        refresh()
    }

    private fun latestResults(): Map<String, Any> {
        // Example: with no selected user but a selected department, the department's latestResult
        // is used; with neither, the manager's result is used.
        return FirestoreService.selectedUser?.latestResult
            ?: FirestoreService.selectedDepartment?.latestResult
            ?: FirestoreService.beaconforceUser.managerLatestResult
    }

    private fun historyResults(): Map<String, Any> {
        // Uses the same order as latestResults, so the chart and the history list always describe
        // the same subject.
        return FirestoreService.selectedUser?.historyResults
            ?: FirestoreService.selectedDepartment?.historyResults
            ?: FirestoreService.beaconforceUser.managerHistoryResults
    }

    /** Redraws chart and history for the current selection. Does nothing without a view. */
    fun refresh() {
        // Returns early before onViewCreated or after the view is gone, so listeners may call it
        // at any time.
        val view = view ?: return
        updateChart()
        val history = historyResults()
        // Cleared before loadHistory, so the list is built from empty for the current selection.
        pillarHistory.clear()
        loadHistory(history)
        val adapter = HistoricalAdapter(requireContext(), pillarHistory)
        val table = view.findViewById<ListView>(R.id.historicalTable)
        table.adapter = adapter
        // The listener gets the same adapter and history map that were just shown, so a tap
        // resolves against the visible rows.
        table.onItemClickListener = HistoryPillarClickListener(adapter, history, this)
    }

    /** Shows the series whose toggles are on. */
    fun updateChart() {
        val view = view ?: return
        // The toggle buttons are set from the shared flags, so a new instance shows the last
        // chosen state.
        view.findViewById<ToggleButton>(R.id.togglePillarsFirst).isChecked = firstToggleOn
        view.findViewById<ToggleButton>(R.id.togglePillarsSecond).isChecked = secondToggleOn
        // With the first toggle off, the chart is cleared rather than hidden.
        if (firstToggleOn) showPillarsChart(view, latestResults()) else view.findViewById<BarChart>(R.id.pillarsChart).clear()
        view.findViewById<ScrollView>(R.id.historicalTeamsLayout).visibility = if (secondToggleOn) View.VISIBLE else View.GONE
    }
}
