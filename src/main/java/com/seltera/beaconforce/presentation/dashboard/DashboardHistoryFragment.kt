/*
 * Dialog that plots one pillar's weekly history as a filled orange series of dots on a fixed 0–100
 * scale. onViewCreated first configures a chart with no zoom, drag or legend. Only when a
 * non-empty "pillarId" argument is present does it set the title and plot the "values" double
 * array oldest first, sizing the x axis to the number of points. The Done button is handed to
 * HistoryDismissListener.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dashboard.HistoryDismissListener
import app.support.AppConstants
import com.seltera.beaconforce.R
import com.seltera.beaconforce.presentation.BaseDialogFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.ArrayList
import java.util.Locale

class DashboardHistoryFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard_history
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val historicalChart = view.findViewById<LineChart>(R.id.historicalChart)
        with(historicalChart) {
            // With no data, for example when pillarId is missing, the chart stays blank instead of
            // showing the library's default message.
            setNoDataText("")

            description = null

            // disable scaling and dragging
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setScaleXEnabled(false)
            setScaleYEnabled(false)

            //hide legend
            legend.isEnabled = false

            //hide grid lines
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            // Week labels come from DashboardPillarsFragment.WeekLabelFormatter and line up with
            // the integer x positions assigned below.
            xAxis.valueFormatter = DashboardPillarsFragment.WeekLabelFormatter()
            xAxis.labelRotationAngle = 0f
            xAxis.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
            xAxis.setDrawAxisLine(false)
            xAxis.isGranularityEnabled = true
            // A granularity of 1 gives at most one label per integer x, which is one label per
            // week.
            xAxis.granularity = 1f

            axisRight.isEnabled = false

            //custom axes
            axisLeft.axisMinimum = 0f
            // With a granularity of 25, the left axis labels fall at 0, 25, 50, 75 and 100.
            axisLeft.axisMaximum = 100f
            axisLeft.granularity = 25f
            axisLeft.setDrawAxisLine(false)
            axisLeft.isGranularityEnabled = true
            axisLeft.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
            axisLeft.axisLineColor = ContextCompat.getColor(activity as Context, R.color.warmGray)
            axisLeft.gridColor = ContextCompat.getColor(activity as Context, R.color.warmGray)

            isHighlightPerDragEnabled = false
            isDragEnabled = false
        }

        // A missing or empty pillarId skips the title and the data entirely, leaving a chart with
        // no data.
        arguments?.getString("pillarId")?.let { pillarId ->
            if (pillarId != "") {
                // Locale.ROOT keeps the upper-casing independent of the device language.
                view.findViewById<TextView>(R.id.txtHistoricalChartTitle).text = AppConstants.INSTANCE.pillarShortName(activity as Context, pillarId).toUpperCase(Locale.ROOT)

                // A missing "values" array leaves the entry list empty, which gives an empty data
                // set and an x axis from 0.5 to 0.5.
                val results = arguments?.getDoubleArray("values")

                val entries = ArrayList<Entry>()

                // Values come as w0..w8 (newest first) and are plotted oldest first, so w8 sits at
                // x=1 ("-w8") and w0 at x=9 ("w0").
                results?.reversedArray()?.forEachIndexed { index, value ->
                    entries.add(Entry(index + 1f, value.toFloat()))
                }

                // A line width of 0 together with the fill means only the dots and the shaded area
                // under them are drawn.
                val dataSet = LineDataSet(entries, "").apply {
                    colors = mutableListOf(ContextCompat.getColor(activity as Context, R.color.beaconforceOrange))
                    axisDependency = YAxis.AxisDependency.LEFT
                    circleRadius = 5f
                    setDrawFilled(true)
                    fillColor = ContextCompat.getColor(activity as Context, R.color.offWhite)
                    circleColor = ContextCompat.getColor(activity as Context, R.color.beaconforceOrange)
                    fillAlpha = 127
                    circleHoleRadius = 0f
                    setDrawValues(false)
                    isHighlightEnabled = false
                    lineWidth = 0f
                }
                historicalChart.data = LineData(dataSet)

                // The half-step margins keep the first and last dots off the edges. For example, 9
                // values span 0.5 to 9.5, with 10 labels requested.
                historicalChart.xAxis.axisMinimum = 0.5f
                historicalChart.xAxis.axisMaximum = entries.size + 0.5f
                historicalChart.xAxis.setLabelCount(entries.size + 1)

                historicalChart.invalidate()
            }
        }

        // The safe call skips wiring the listener if the layout has no btnDone.
        view.findViewById<Button>(R.id.btnDone)?.setOnClickListener(HistoryDismissListener(this))
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }
}
