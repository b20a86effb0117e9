/*
 * Turns stored score maps into MPAndroidChart charts for a dashboard fragment. showPillarsChart
 * passes the current results through pillarScores, which scales seven pillar fractions to 0–100,
 * and draws them as one bar per pillar. showHistoricalChart reads nine weekly values of a single
 * pillar into a filled line chart. loadHistory keeps the same kind of weekly values per pillar in
 * pillarHistory without drawing anything. Both chart methods need a view holding their chart id
 * and an attached activity for colour lookups.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.dashboard.AmountInCents
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.sql.Timestamp
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

abstract class BasePillarsFragment : BaseFragment(), OnChartValueSelectedListener {

    var rootView: View? = null
    /**
     * This order sets the bar positions: goals at x=1 through control at x=7, matching the fixed
     * order in pillarScores.
     */
    val pillarKeys = listOf("goals", "feedback", "social", "balancedChallenges",
            "improvement", "risk", "control")

    /**
     * Keyed by pillar name. loadHistory overwrites only the pillars present in its input and keeps
     * other entries.
     */
    var pillarHistory: MutableMap<String, ArrayList<AmountInCents>> = mutableMapOf()

    /**
     * A missing value or one that is not a Double, such as a Long, falls back to 0.5 and so shows
     * as 50. For example, goals 0.72 gives 72.0.
     */
    fun pillarScores(results: Map<String, Any>): ArrayList<Double> {

        val scoreGOA = 100.0 * (results["goals"] as? Double ?: 0.5)
        val scoreFBK = 100.0 * (results["feedback"] as? Double ?: 0.5)
        val scoreSOC = 100.0 * (results["social"] as? Double ?: 0.5)
        val scoreCHL = 100.0 * (results["balancedChallenges"] as? Double ?: 0.5)
        val scoreIMP = 100.0 * (results["improvement"] as? Double ?: 0.5)
        val scoreRIS = 100.0 * (results["risk"] as? Double ?: 0.5)
        val scoreCON = 100.0 * (results["control"] as? Double ?: 0.5)
        // Compose the array of scores of each pillar
        return arrayListOf(scoreGOA, scoreFBK, scoreSOC, scoreCHL,
                scoreIMP, scoreRIS, scoreCON)
    }

    fun loadHistory(history: Map<String, Any>) {

        // A java.sql.Timestamp is a Date, so it passes the first cast. A missing or other-typed
        // date uses the current time.
        val sunday = (history["date"] as? Date) ?:
            ((history["date"] as? Timestamp) ?: Date()) as Date

        pillarKeys.forEach { pillar ->
            @Suppress("UNCHECKED_CAST")
            val results = history[pillar] as? Map<String, Any>
            // Pillars without a nested map are skipped, so their earlier list stays.
            results?.let {
                // the 9 weekly values w0..w8
                val calendar = Calendar.getInstance()
                calendar.time = sunday
                val e8 = AmountInCents(sunday, it["w0"] as? Double ?: 0.5)
                // 604800 seconds is seven days, so e7 is dated one week after the base date.
                calendar.add(Calendar.SECOND, +604800)
                val e7 = AmountInCents(calendar.time, it["w1"] as? Double ?: 0.5)
                calendar.add(Calendar.SECOND, +604800)
                val e6 = AmountInCents(sunday, it["w2"] as? Double ?: 0.5)
                calendar.add(Calendar.SECOND, +604800)
                val e5 = AmountInCents(sunday, it["w3"] as? Double ?: 0.5)
                calendar.add(Calendar.SECOND, +604800)
                val e4 = AmountInCents(sunday, it["w4"] as? Double ?: 0.5)
                calendar.add(Calendar.SECOND, +604800)
                val e3 = AmountInCents(sunday, it["w5"] as? Double ?: 0.5)
                calendar.add(Calendar.SECOND, +604800)
                val e2 = AmountInCents(sunday, it["w6"] as? Double ?: 0.5)
                calendar.add(Calendar.SECOND, +604800)
                val e1 = AmountInCents(sunday, it["w7"] as? Double ?: 0.5)
                calendar.add(Calendar.SECOND, +604800)
                val e0 = AmountInCents(sunday, it["w8"] as? Double ?: 0.5)

                // The order is reversed: the w8 value sits at index 0 and the w0 value at index 8,
                // the same ordering showHistoricalChart draws.
                pillarHistory[pillar] = arrayListOf(e0, e1, e2, e3, e4, e5, e6, e7, e8)
            }
        }
    }

    fun showHistoricalChart(view: View, pillarString: String,
                            history: Map<String, Any>) {

        val chart = view.findViewById<LineChart>(R.id.historicalChart)

        @Suppress("UNCHECKED_CAST")
        val results = history[pillarString] as? Map<String, Any> ?: emptyMap()

        val e8 = 100.0 * (results["w0"] as? Double ?: 0.5)
        val e7 = 100.0 * (results["w1"] as? Double ?: 0.5)
        val e6 = 100.0 * (results["w2"] as? Double ?: 0.5)
        val e5 = 100.0 * (results["w3"] as? Double ?: 0.5)
        val e4 = 100.0 * (results["w4"] as? Double ?: 0.5)
        val e3 = 100.0 * (results["w5"] as? Double ?: 0.5)
        val e2 = 100.0 * (results["w6"] as? Double ?: 0.5)
        val e1 = 100.0 * (results["w7"] as? Double ?: 0.5)
        val e0 = 100.0 * (results["w8"] as? Double ?: 0.5)

        // The reversal puts w8 leftmost at x=1 and w0 rightmost at x=9.
        val scores = arrayListOf(e0, e1, e2, e3, e4, e5, e6, e7, e8)

        val entries = ArrayList<Entry>()
        for ((index, score) in scores.withIndex()) {
            // x starts at 1, so the axis range of 0.5 to 9.5 leaves half a step of padding on each
            // side.
            entries.add(Entry(index + 1f, score.toFloat()))
        }

        // Put this data into a LineDataSet
        val dataSet = LineDataSet(entries, "")
        with (dataSet) {
            // `activity as Context` throws when the fragment has no activity, so these lookups
            // need an attached fragment.
            colors = arrayListOf(
                ContextCompat.getColor(activity as Context, R.color.beaconforceOrange)
            )
            axisDependency = YAxis.AxisDependency.LEFT
            circleRadius = 5f
            setDrawFilled(true)
            fillColor = ContextCompat.getColor(activity as Context,
                    R.color.beaconforceOrange)
            circleColor = ContextCompat.getColor(activity as Context,
                    R.color.beaconforceOrange)
            // 127 out of 255 makes the fill about half transparent.
            fillAlpha = 127
            circleHoleRadius = 0f
            setDrawValues(false)
            isHighlightEnabled = false
            lineWidth = 0f
        }

        chart.data = LineData(dataSet)

        chart.xAxis.axisMinimum = 0.5f
        // With nine entries, the maximum is 9.5 and ten labels are requested.
        chart.xAxis.axisMaximum = entries.size + 0.5f
        chart.xAxis.setLabelCount(entries.size + 1)

        chart.invalidate()
    }

    fun showPillarsChart(view: View, currentResults: Map<String, Any>) {
        val beaconforceUd = FirestoreService.beaconforceUser
        // Bars are orange when beaconforceUser.isValid is true and dark grey otherwise.
        val isBeaconforceDark = beaconforceUd.isValid

        val chart = view.findViewById<BarChart>(R.id.pillarsChart)

        val selDep = FirestoreService.selectedDepartment
        val scores = pillarScores(currentResults)

        val entries = ArrayList<BarEntry>()
        for ((index, score) in scores.withIndex()) {
            entries.add(BarEntry(index + 1f, score.toFloat()))
        }

        val dataSet = BarDataSet(entries, "")
        with (dataSet) {
            setDrawValues(false)
            isHighlightEnabled = false
            var color = if (isBeaconforceDark) {
                ContextCompat.getColor(activity as Context, R.color.beaconforceOrange)
            } else {
                ContextCompat.getColor(activity as Context, R.color.darkGray)
            }
            // A selected department's colour overrides the default
            if (selDep != null) {
                // Color.parseColor throws IllegalArgumentException if the department colour string
                // cannot be parsed.
                color = Color.parseColor(CompanyService.getDepartmentColor(selDep))
            }
            setColor(color)
            highLightColor = color
        }
        val data = BarData(dataSet)
        // Each bar is 0.55 of an x unit wide. The first bar at x=1 spans 0.725 to 1.275, inside
        // the axis minimum of 0.4.
        data.barWidth = 0.55f
        chart.data = data

        chart.xAxis.axisMinimum = 0.4f
        chart.xAxis.axisMaximum = entries.size + 0.5f
        chart.xAxis.setLabelCount(entries.size + 1)

        // invalidate redraws the chart with the new data and axis limits.
        chart.invalidate()
    }
}
