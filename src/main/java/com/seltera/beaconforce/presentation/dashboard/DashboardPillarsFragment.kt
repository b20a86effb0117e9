/*
 * Builds a dashboard screen with a bar chart of seven pillar scores and a line chart of nine
 * weekly points, both on a fixed 0 to 100 scale, fed from the FirestoreService user record.
 * onViewCreated configures both charts and draws the latest result, or an empty map when the user
 * is not valid. It then loads the history into a list adapter, wires the button listeners, hides
 * the learn and trend buttons and clears the shared needsReload flag. onResume runs afterwards and
 * either opens a learn-more popup or shows the two buttons again. Nested formatters turn 1-based x
 * values into labels, and a custom renderer shifts the rotated bar labels and draws a tick under
 * each.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import androidx.core.content.ContextCompat
import app.dashboard.showMoreDataPopup
import app.dashboard.PillarClickListener
import app.dashboard.PillarsChartShowListener
import app.dashboard.PillarsLearnListener
import app.dashboard.PillarsToggleListener
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.WebBrowserActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import info.androidhive.fontawesome.FontDrawable
import java.util.Locale
import kotlin.math.cos

class DashboardPillarsFragment : BasePillarsFragment(), OnChartValueSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true)
    }

    /**
     * Runs after onViewCreated, so the visibility set here overrides the GONE state set there. For
     * a user that is not valid, only learnButton is hidden again and trendButton stays GONE. For a
     * valid user, both buttons become visible.
     */
    override fun onResume() {
        super.onResume()
        val result = FirestoreService.beaconforceUser
        if (result.isValid.not()) {
            // The previous popup view is passed back in as the last argument, and the returned
            // view replaces it in learnMoreView. The lambda runs when the popup's learn-more
            // action is used.
            learnMoreView = showMoreDataPopup(requireContext(), requireView(), R.string.chart_learn_more_pillars, {
                // Chooses the page by the device's default language code; any language other than
                // the four listed falls back to the else branch.
                val url = when (Locale.getDefault().language) {
                    "it" -> "https://www.app-vendor.example/appit/explained-pillars-it/"
                    "es" -> "https://www.app-vendor.example/appes/explained-pillars-locked-es/"
                    "pt" -> "https://www.app-vendor.example/apppt/explained-pillars-pt/"
                    "fr" -> "https://www.app-vendor.example/app/explained-pillars-locked-fr/"
                    else -> "https://www.app-vendor.example/app/explained-pillars-locked-en/"
                }

                val intent = Intent(context, WebBrowserActivity::class.java)
                // WebBrowserActivity receives the page under the "key_url" extra.
                intent.putExtra("key_url", url)
                if (url.isNotEmpty()) {
                    startActivity(intent)
                }
            }, learnMoreView)
            requireView().findViewById<ImageButton>(R.id.learnButton).visibility = View.GONE
        } else {
            requireView().findViewById<ImageButton>(R.id.learnButton).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.trendButton).visibility = View.VISIBLE
        }

    }

    // Popup view returned by the last showMoreDataPopup call
    var learnMoreView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<BarChart>(R.id.pillarsChart).setNoDataText("")
        requireView().findViewById<BarChart>(R.id.pillarsChart).description = null
        requireView().findViewById<BarChart>(R.id.pillarsChart).setPinchZoom(false)
        requireView().findViewById<BarChart>(R.id.pillarsChart).isDoubleTapToZoomEnabled = false
        requireView().findViewById<BarChart>(R.id.pillarsChart).isScaleXEnabled = false
        requireView().findViewById<BarChart>(R.id.pillarsChart).isScaleYEnabled = false
        requireView().findViewById<BarChart>(R.id.pillarsChart).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.setDrawGridLines(false)
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The labels are tilted by -44.5 degrees, and PillarsXAxisRenderer uses this angle to
        // shift each label back toward its bar.
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.labelRotationAngle = -44.5f
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.setDrawAxisLine(false)
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.isGranularityEnabled = true
        // A granularity of 1 keeps labels on whole x values, which both formatters turn into list
        // indexes with value.toInt() - 1.
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.granularity = 1f
        requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis.valueFormatter = PillarTitleFormatter(activity as Context)
        requireView().findViewById<BarChart>(R.id.pillarsChart).axisLeft.axisMinimum = 0f
        requireView().findViewById<BarChart>(R.id.pillarsChart).axisLeft.axisMaximum = 100f
        requireView().findViewById<BarChart>(R.id.pillarsChart).axisLeft.setDrawAxisLine(false)
        requireView().findViewById<BarChart>(R.id.pillarsChart).axisLeft.isGranularityEnabled = true
        // setAxisMinimum and setAxisMaximum just above update mAxisRange, so the range here is 100
        // and the step is 25, the same as the line chart's explicit value. Moving this line above
        // them would use a stale range.
        requireView().findViewById<BarChart>(R.id.pillarsChart).axisLeft.granularity = requireView().findViewById<BarChart>(R.id.pillarsChart).axisLeft.mAxisRange / 4
        requireView().findViewById<BarChart>(R.id.pillarsChart).axisLeft.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
        requireView().findViewById<BarChart>(R.id.pillarsChart).axisRight.isEnabled = false
        // Fixed 10 px offsets on every side replace the library's automatic offset calculation, so
        // rotated labels are not given extra room.
        requireView().findViewById<BarChart>(R.id.pillarsChart).setViewPortOffsets(10f, 10f, 10f, 10f)
        requireView().findViewById<BarChart>(R.id.pillarsChart).isHighlightPerTapEnabled = true
        requireView().findViewById<BarChart>(R.id.pillarsChart).isHighlightPerDragEnabled = false
        requireView().findViewById<BarChart>(R.id.pillarsChart).isDragEnabled = false
        // The renderer gets the chart's own viewport, x axis and left-axis transformer, so its
        // label positions match the bars.
        requireView().findViewById<BarChart>(R.id.pillarsChart).setXAxisRenderer(PillarsXAxisRenderer(requireView().findViewById<BarChart>(R.id.pillarsChart).viewPortHandler, requireView().findViewById<BarChart>(R.id.pillarsChart).xAxis, requireView().findViewById<BarChart>(R.id.pillarsChart).getTransformer(YAxis.AxisDependency.LEFT)))

        requireView().findViewById<LineChart>(R.id.historicalChart).setNoDataText("")
        requireView().findViewById<LineChart>(R.id.historicalChart).description = null
        requireView().findViewById<LineChart>(R.id.historicalChart).setPinchZoom(false)
        requireView().findViewById<LineChart>(R.id.historicalChart).isDoubleTapToZoomEnabled = false
        requireView().findViewById<LineChart>(R.id.historicalChart).isScaleXEnabled = false
        requireView().findViewById<LineChart>(R.id.historicalChart).isScaleYEnabled = false
        requireView().findViewById<LineChart>(R.id.historicalChart).legend.isEnabled = false
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.setDrawGridLines(false)
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.labelRotationAngle = 0f
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.setDrawAxisLine(false)
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.isGranularityEnabled = true
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.granularity = 1f
        requireView().findViewById<LineChart>(R.id.historicalChart).axisRight.isEnabled = false
        // Maps the nine weekly x values to week labels. Values outside 1 to 9 would throw.
        requireView().findViewById<LineChart>(R.id.historicalChart).xAxis.valueFormatter = WeekLabelFormatter()
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.axisMinimum = 0f
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.axisMaximum = 100f
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.granularity = 25f
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.setDrawAxisLine(false)
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.isGranularityEnabled = true
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.gridColor = ContextCompat.getColor(activity as Context, R.color.warmGray)
        requireView().findViewById<LineChart>(R.id.historicalChart).axisLeft.axisLineColor = ContextCompat.getColor(activity as Context, R.color.warmGray)
        requireView().findViewById<LineChart>(R.id.historicalChart).isHighlightPerDragEnabled = false
        requireView().findViewById<LineChart>(R.id.historicalChart).isDragEnabled = false

        val service = FirestoreService
        // A user that is not valid gets an empty map, so the bar chart is given no scores.
        val pillarsData = if (service.beaconforceUser.isValid) service.beaconforceUser.latestResult else emptyMap()

        showPillarsChart(requireView(), pillarsData)
        requireView().findViewById<Button>(R.id.viewAllPillarsButton).setOnClickListener(PillarsChartShowListener(this))

        requireView().findViewById<View>(R.id.statsView)?.visibility = View.VISIBLE

        // Clears the flag shared by all instances once the view has been built from the current
        // data.
        needsReload = false

        // Builds the info icon from a font-icon string resource, drawn in white at size 12, on a
        // button tinted electric blue.
        val learnIcon = FontDrawable(requireContext(), R.string.fa_info_solid, true, false).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            setTextSize(12f)
        }
        requireView().findViewById<ImageButton>(R.id.learnButton).setImageDrawable(learnIcon)
        requireView().findViewById<ImageButton>(R.id.learnButton).background.setTint(ContextCompat.getColor(requireContext(), R.color.electricBlue))
        requireView().findViewById<ImageButton>(R.id.learnButton).setOnClickListener(PillarsLearnListener(this))
        val trendIcon = FontDrawable(requireContext(), R.string.fa_chart_line_solid, true, false).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            setTextSize(15f)
        }
        requireView().findViewById<ImageButton>(R.id.trendButton).setImageDrawable(trendIcon)
        requireView().findViewById<ImageButton>(R.id.trendButton).background.setTint(ContextCompat.getColor(requireContext(), R.color.electricBlue))
        requireView().findViewById<ImageButton>(R.id.trendButton).setOnClickListener(PillarsToggleListener(this))
        // Runs before pillarHistory is handed to the adapter below, so the order of these steps
        // matters.
        loadHistory(service.beaconforceUser.historyResults)
        val historicalTable = requireView().findViewById<ListView>(R.id.historicalTable)
        val adapter = HistoricalAdapter(requireContext(), pillarHistory)
        // If the layout has no historicalTable, the safe calls skip both the adapter and the click
        // listener.
        historicalTable?.adapter = adapter
        historicalTable?.onItemClickListener = PillarClickListener(adapter, this)

        // Both buttons start hidden, and onResume, which follows this method, decides whether they
        // are shown.
        requireView().findViewById<ImageButton>(R.id.learnButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.trendButton).visibility = View.GONE
    }

    companion object {
        /**
         * JvmField makes this a static field, so every instance and any Java caller share one
         * flag. This class only sets it to false.
         */
        @JvmField
        var needsReload = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard_pillars
    }

    /**
     * Chart selection events are accepted and ignored, as is the clearing of a selection below.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {}

    override fun onNothingSelected() {}

    /**
     * Maps bar x values 1 to 7 to short pillar titles: 1 gives the goals title and 7 gives the
     * control title. The list is rebuilt from resources on every call, so it follows the context's
     * current locale. An x value of 0 or above 7 throws IndexOutOfBoundsException.
     */
    class PillarTitleFormatter(private val context: Context) : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            val pillarTitlesDisplay = arrayListOf(
                context.resources.getString(R.string.pillars_goals_short),
                context.resources.getString(R.string.pillars_feedback_short),
                context.resources.getString(R.string.pillars_social_short),
                context.resources.getString(R.string.pillars_challenges_short),
                context.resources.getString(R.string.pillars_improvement_short),
                context.resources.getString(R.string.pillars_risk_short),
                context.resources.getString(R.string.pillars_control_short),
            )
            return pillarTitlesDisplay[value.toInt() - 1]
        }
    }

    /**
     * Draws each bar label shifted left along its tilt and adds a short vertical grey tick at the
     * label's anchor point.
     */
    class PillarsXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) : XAxisRenderer(viewPortHandler, xAxis, trans) {
        override fun drawLabel(c: Canvas?, label: String?, x: Float, y: Float, anchor: MPPointF?, angleDegrees: Float) {
            // shift the rotated label so that it ends near its tick
            val labelWidth = (label?.length ?: 0) * 9.0
            val halfWidth = labelWidth / 2.0
            // cos is even, so the sign of the angle does not matter. For a 6-character label at
            // -44.5 degrees: width 54, half 27, cos about 0.713, so the shift is about 19.3 px
            // left, with the label also drawn 6 px lower.
            val shift = cos(Math.toRadians(angleDegrees.toDouble())) * halfWidth
            super.drawLabel(c, label, x - shift.toFloat(), y + 6f, anchor, angleDegrees)

            // draw a short vertical tick mark at the label position
            try {
                // save and restore bracket the tick drawing, and the finally block restores the
                // canvas even if drawing throws. When c is null, nothing is drawn.
                c?.save()
                // A new Paint is built for every label drawn: light grey, 5 px stroke.
                val mPaint = Paint()
                mPaint.color = Color.LTGRAY
                mPaint.style = Paint.Style.STROKE
                mPaint.strokeWidth = 5f
                val path = Path()
                // The tick runs from 4 px above to 6 px below the unshifted label y, so it is 10
                // px long. The coordinates are truncated to whole pixels.
                val p1 = Point(x.toInt(), y.toInt() - 4)
                val p2 = Point(x.toInt(), y.toInt() + 6)
                path.moveTo(p1.x.toFloat(), p1.y.toFloat())
                path.lineTo(p2.x.toFloat(), p2.y.toFloat())
                // Closing the path adds a segment back to the start, which lies on the same
                // vertical line, so the tick stays a single stroke.
                path.close()
                c?.drawPath(path, mPaint)
            } finally {
                c?.restore()
            }
        }
    }

    /**
     * Despite the field name, pillarTitles holds week labels: x = 1 gives "-w8" and x = 9 gives
     * "w0", so the highest x is the current week.
     */
    class WeekLabelFormatter : IAxisValueFormatter {
        private var pillarTitles: ArrayList<String> = arrayListOf("-w8", "-w7", "-w6", "-w5", "-w4", "-w3", "-w2", "-w1", "w0")

        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            // Any x value below 1 or above 9 throws IndexOutOfBoundsException.
            return pillarTitles[value.toInt() - 1]
        }
    }
}
