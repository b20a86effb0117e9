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
            // With an empty text, an empty chart shows nothing instead of a message.
            setNoDataText("")

            description = null

            // disable scaling and dragging
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setScaleXEnabled(false)
            setScaleYEnabled(false)

            //hide legend
            legend.a_4 = false

            //hide grid lines
            xAxis.r = false
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.j(DashboardPillarsFragment.WeekLabelFormatter())
            xAxis.F = 0f
            xAxis.e = ContextCompat.getColor(lifecycleActivity as Context, R.color.lightGray)
            xAxis.u = false
            xAxis.q = true
            xAxis.h(1f)

            axisRight.a_4 = false

            //custom axes
            axisLeft.g(0f)
            axisLeft.f(100f)
            axisLeft.h(25f)
            axisLeft.s = false
            axisLeft.q = true
            axisLeft.e = ContextCompat.getColor(lifecycleActivity as Context, R.color.lightGray)
            axisLeft.i = ContextCompat.getColor(lifecycleActivity as Context, R.color.warmGray)
            axisLeft.g = ContextCompat.getColor(lifecycleActivity as Context, R.color.warmGray)

            isHighlightPerDragEnabled = false
            isDragEnabled = false
        }

        // With a missing or empty pillarId, the chart and title stay blank.
        arguments?.getString("pillarId")?.let { pillarId ->
            if (pillarId != "") {
                view.findViewById<TextView>(R.id.txtHistoricalChartTitle).text = AppConstants.pillarShortName(lifecycleActivity as Context, pillarId).toUpperCase(Locale.ROOT)

                // Without a "values" array the title is still set, but the line has no points.
                val results = arguments?.getDoubleArray("values")

                val entries = ArrayList<Entry>()

                // X starts at 1, so values [70, 80] become the points (1, 70) and (2, 80).
                results?.forEachIndexed { index, value ->
                    entries.add(Entry(index + 1f, value.toFloat()))
                }

                val dataSet = LineDataSet(entries, "").apply {
                    colors = mutableListOf(ContextCompat.getColor(lifecycleActivity as Context, R.color.beaconforceOrange))
                    d = YAxis.AxisDependency.LEFT
                    O0(5f)
                    A = true
                    D = ContextCompat.getColor(lifecycleActivity as Context, R.color.offWhite)
                    L0(ContextCompat.getColor(lifecycleActivity as Context, R.color.beaconforceOrange))
                    y = 127
                    N0(0f)
                    j = false
                    e = false
                    M0(0f)
                }
                historicalChart.data = LineData(dataSet)

                // Leaves half a unit on each side of the points. For example, 4 entries span 0.5
                // to 4.5, so the first and last points are not clipped at the edges.
                historicalChart.xAxis.g(0.5f)
                historicalChart.xAxis.f(entries.size + 0.5f)
                historicalChart.xAxis.i(entries.size + 1)

                historicalChart.invalidate()
            }
        }

        // The done button is optional in the layout, so a missing button is skipped.
        view.findViewById<Button>(R.id.btnDone)?.setOnClickListener(HistoryDismissListener(this))
    }


    companion object {
        const val DEFAULT_INDEX = 0
    }
}
