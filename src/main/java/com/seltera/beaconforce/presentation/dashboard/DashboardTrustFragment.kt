/*
 * Draws a fixed, non-interactive line chart of nine trust history values and sets up an info
 * button that opens a trust explanation page in the device language. onViewCreated styles the
 * chart, reads the "trust" map from FirestoreService.beaconforceUser.historyResults when the user
 * is valid, plots it, and ends with the learn button hidden. onResume runs after onViewCreated and
 * decides again. For an invalid user it shows the popup through showMoreDataPopup with the
 * callback from getLearnMoreCallback and keeps the button hidden. For a valid user it shows the
 * button.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.dashboard.LearnTrustClickListener
import app.dashboard.MoodAxisValueFormatter
import app.dashboard.showMoreDataPopup
import app.dashboard.TickMarkXAxisRenderer
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.WebBrowserActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import info.androidhive.fontawesome.FontDrawable
import java.util.Locale

/**
 * Dashboard tab showing the trust history chart.
 */
class DashboardTrustFragment: BaseFragment() {

    companion object {

        const val initialIndex = 0
    }


    // Popup view returned by the last showMoreDataPopup call
    @JvmField
    var learnMoreView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This fragment contributes to the options menu
        setHasOptionsMenu(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard_trust
    }

    override fun onResume() {
        super.onResume()
        //
        // If user data is not valid, show the learn more popup and hide the learn button
        //
        if (!FirestoreService.beaconforceUser.isValid){

            // The previous popup view goes back into showMoreDataPopup, and the view it returns is
            // kept in learnMoreView for the next resume.
            learnMoreView = showMoreDataPopup(
                requireContext(),
                requireView(),
                R.string.chart_learn_more_trust,
                getLearnMoreCallback(),
                learnMoreView)

            // The popup and the learn button are never visible together for an invalid user.
            requireView().findViewById<ImageButton>(R.id.learnButton).visibility = View.GONE
        }
        else{
            // This overrides the GONE set at the end of onViewCreated, because onResume runs after
            // the view is created.
            requireView().findViewById<ImageButton>(R.id.learnButton).visibility = View.VISIBLE
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val trustChart = requireView().findViewById<LineChart>(R.id.trustChart)

        val activity = getActivity()


        //
        // CHART PRESENTATION SETTINGS
        // ---------------------------
        //
        trustChart.setNoDataText("")
        // A null description removes the chart's description text entirely.
        trustChart.description = null

        trustChart.setPinchZoom(false)
        trustChart.isDoubleTapToZoomEnabled = false

        // disable zooming on the x axis for a line chart
        trustChart.isScaleXEnabled = false
        trustChart.isScaleYEnabled = false

        // Hide the legend
        trustChart.legend.isEnabled = false

        trustChart.xAxis.setDrawGridLines(false)
        trustChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        trustChart.xAxis.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
        trustChart.xAxis.setDrawAxisLine(false)

        trustChart.xAxis.isGranularityEnabled = true

        // The points sit at whole x values 1 to 9, so a granularity of 1 keeps the axis from
        // labelling fractional positions between them.
        trustChart.xAxis.granularity = 1f
        trustChart.axisRight.isEnabled = false
        trustChart.xAxis.valueFormatter = MoodAxisValueFormatter()
        // The labels are rotated by about -45 degrees.
        trustChart.xAxis.labelRotationAngle = -44.5f

        // Custom X axis renderer
        trustChart.setXAxisRenderer(TickMarkXAxisRenderer(trustChart.viewPortHandler, trustChart.xAxis, trustChart.getTransformer(YAxis.AxisDependency.LEFT)))

        // Only the bottom offset is non-zero, with 10 extra units below the chart.
        trustChart.setExtraOffsets(0f, 0f, 0f, 10f)

        // The y range is fixed at 0 to 100 to match the values scaled by 100 below. With a
        // granularity of 25, gridlines fall at 0, 25, 50, 75 and 100.
        trustChart.axisLeft.axisMinimum = 0f
        trustChart.axisLeft.axisMaximum = 100f

        trustChart.axisLeft.granularity = 25f
        trustChart.axisLeft.setDrawAxisLine(false)
        trustChart.axisLeft.isGranularityEnabled = true
        trustChart.axisLeft.textColor = ContextCompat.getColor(activity as Context, R.color.lightGray)
        trustChart.axisLeft.axisLineColor = ContextCompat.getColor(activity as Context, R.color.warmGray)
        trustChart.axisLeft.gridColor = ContextCompat.getColor(activity as Context, R.color.warmGray)

        // Disable highlighting on drag and dragging
        trustChart.setHighlightPerDragEnabled(false)
        trustChart.isDragEnabled = false

        //
        // END CHART SETTINGS
        // -----------------------------------------------------------------------------------------------------------------------------


        //
        // DATA LOADING
        // ------------
        //
        // Prepare the trust history data to be drawn
        //
        val trustResults = HashMap<String, Any>()

        // Only a valid user's history is copied. Otherwise trustResults stays empty, and every
        // plotted value falls back to the default.
        if (FirestoreService.beaconforceUser.isValid){
            trustResults.putAll(FirestoreService.beaconforceUser.historyResults)
        }

        // If "trust" is absent or is not a Map, `as?` yields null and an empty map is used
        // instead.
        val trustHistoryResults = (trustResults["trust"] as? Map<String, Any>) ?: hashMapOf()

        // Calculate the chart content; missing or non-Double values default to 0.5
        // ---------------------------
        val valuesSet = arrayListOf<Double>(

            ((trustHistoryResults["w0"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w1"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w2"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w3"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w4"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w5"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w6"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w7"] as? Double) ?: 0.50) *100,
            ((trustHistoryResults["w8"] as? Double) ?: 0.50) *100,
        ).reversed()


        // valuesSet was reversed, so w8 comes first and w0 last. For example, w0 = 0.8 is plotted
        // as 80 at x = 9, and a missing w8 is plotted as 50 at x = 1.
        val dataPoints = ArrayList<Entry>()
        // The index is shifted by one, so the nine points take x values 1 through 9 rather than
        // starting at 0.
        valuesSet.forEachIndexed { it, trustDataItem ->
            dataPoints.add(Entry((it + 1).toFloat(), trustDataItem.toFloat()))
        }

        // Set the chart color
        //
        var colorNumber: Int = R.color.lightGray
        //
        // Valid user data is drawn in the highlight color
        //
        if (FirestoreService.beaconforceUser.isValid){
            // A valid user's data is drawn in orange. Otherwise the placeholder curve of 50s stays
            // light gray.
            colorNumber = R.color.beaconforceOrange
        }

        // The label is left empty because the legend is disabled.
        val lineDataSet = LineDataSet(dataPoints, "")
        lineDataSet.colors = arrayListOf(ContextCompat.getColor(activity as Context, colorNumber))
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        lineDataSet.circleRadius = 5f

        lineDataSet.setDrawFilled(true)
        lineDataSet.fillColor = ContextCompat.getColor(activity as Context, colorNumber)

        lineDataSet.circleColor = ContextCompat.getColor(activity as Context, colorNumber)
        // A fill alpha of 127 out of 255 draws the area under the line at roughly half opacity.
        lineDataSet.fillAlpha = 127
        // A hole radius of 0 makes each circle a solid dot.
        lineDataSet.circleHoleRadius = 0.0f
        lineDataSet.setDrawValues(false)
        lineDataSet.isHighlightEnabled = false
        lineDataSet.lineWidth = 0f

        val lineData = LineData(lineDataSet)

        // Set up the chart data
        trustChart.data = lineData
        // With nine points the axis runs from 0.5 to 9.5, which leaves half a unit of margin
        // beside the first and last points. The label count is 10.
        trustChart.xAxis.axisMinimum = 0.5f
        trustChart.xAxis.axisMaximum = dataPoints.size + 0.5f
        trustChart.xAxis.setLabelCount(dataPoints.size + 1)
        // invalidate forces a redraw now that data and axis bounds are set.
        trustChart.invalidate()

        // Set the learn more icon
        val learnMoreIcon = ContextCompat.getColor(requireContext(), R.color.white)
        // The icon is a Font Awesome info glyph taken from a string resource and drawn as a
        // drawable.
        val trustIcon = FontDrawable(
            requireContext(),
            R.string.fa_info_solid,
            true,
            false
        )

        trustIcon.setTextColor(learnMoreIcon)
        trustIcon.setTextSize(12f)
        requireView().findViewById<ImageButton>(R.id.learnButton).setImageDrawable(trustIcon)
        // The button background is tinted electric blue behind the white icon.
        requireView().findViewById<ImageButton>(R.id.learnButton).background.setTint((ContextCompat.getColor(requireContext(), R.color.electricBlue)))
        // Click listener for the learn more button
        requireView().findViewById<ImageButton>(R.id.learnButton).setOnClickListener(
            LearnTrustClickListener(
                this,
            )
        )

        // The button starts hidden, and onResume then decides whether to show it from the user's
        // validity.
        requireView().findViewById<ImageButton>(R.id.learnButton).visibility = View.GONE
    }



    /**
     * Callback opening the trust explanation page for the device language.
     */
    private fun getLearnMoreCallback(): () -> Unit{

        // The returned lambda runs only when the popup invokes it. It reads the locale at that
        // moment, not when the popup was created.
        return {

        val language = Locale.getDefault().language

        // English is the default. Only "fr", "es", "it" and "pt" replace it, and any other
        // language code keeps the English page.
        var url = "https://company.example/app/explained-trust-locked-en/"
        when (language) {
            "fr" -> {
                url = "https://company.example/app/explained-trust-locked-fr/"
            }
            "es" -> {
                url = "https://company.example/appes/explained-trust-locked-es/"
            }
            "it" -> {
                url = "https://company.example/appit/explained-trust-it/"
            }
            "pt" -> {
                url = "https://company.example/apppt/explained-trust-pt/"
            }
        }

        // WebBrowserActivity is started with the chosen page under the "key_url" extra.
        val intent = Intent(context, WebBrowserActivity::class.java)
        intent.putExtra("key_url", url)
        if (url.isNotEmpty()){
            (this@DashboardTrustFragment as Fragment).startActivity(intent)
        }

        }
    }
}
