/*
 * Shows the user's flow results as a bubble chart of skills against challenges, with a bottom
 * sheet that describes the zone the chart reports, a learn button, and a one-time spotlight over
 * that button. onViewCreated builds the chart through updateFlowChart and sets up the sheet and
 * listeners; it must run before onEvent, which reads the lateinit sheetBehavior.
 * setUserVisibleHint rebuilds the chart whenever the page becomes visible. onResume shows either
 * the locked "learn more" popup or the learn button, depending on whether the user's data is
 * valid, then waits for one layout pass before starting the spotlight. FlowMarkerView labels a
 * tapped bubble with its date, and DateComparator orders results by date.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chart.render.EventCallback
import app.dashboard.ExpandButtonSheetCallback
import app.dashboard.ExpandSheetClickListener
import app.dashboard.FlowCloseListener
import app.dashboard.FlowLearnClickListener
import app.dashboard.FlowToggleSheetListener
import app.dashboard.showMoreDataPopup
import app.dashboard.NoOpCallbacks
import app.dashboard.SpotlightViewedCallback
import app.tooltip.SpotlightSequence
import app.tooltip.Tooltip
import app.tooltip.effect.RingEffect
import app.tooltip.shape.CircleShape
import app.support.AppConstants
import info.androidhive.fontawesome.FontDrawable
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.FlowResult
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.WebBrowserActivity
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleDataSet
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_dashboard_flow.*
import kotlinx.android.synthetic.main.fragment_dashboard_flow.view.*

class DashboardFlowFragment : BaseFragment(), EventCallback {

    // Assigned in onViewCreated, so a call to onEvent before that throws
    // UninitializedPropertyAccessException.
    lateinit var sheetBehavior: BottomSheetBehavior<RelativeLayout>

    // The chart calls this with a zone key after it is registered at the end of onViewCreated. A
    // hidden sheet is raised to collapsed so the zone text can be seen. A zone with no entry in
    // flowZoneStyles leaves the previous title, description and line color as they were.
    override fun onEvent(zone: String) {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // In each style entry, first is the title string, second is the description string and
        // third is the color resource for the divider line.
        AppConstants.INSTANCE.flowZoneStyles()[zone]?.let {
            tv_zone.text = getString(it.first)
            tv_zone_description.text = getString(it.second)

            val backgroundTint = ContextCompat.getColor(requireContext(), it.third)
            view_line.setBackgroundColor(backgroundTint)
        }
    }

    // Builds one BubbleDataSet per result so that each bubble can have its own color. When the
    // user is not valid, the chart gets an empty BubbleData and shows no bubbles.
    fun updateFlowChart() {
        // Sorting by date oldest first makes the last index the newest result, which is the one
        // highlighted in electricBlue below.
        val flowData = FirestoreService.beaconforceUser.flowData.sortedWith(DateComparator<FlowResult>())
        val sizeOfFlowData = flowData.size

        val flowChartDataSet = BubbleData()

        if (FirestoreService.beaconforceUser.isValid) {
            // Older points get 30, 60, 90 and so on in date order, capped at 255. For example, with 4 results the
            // three older ones get 30, 60 and 90, and the newest is drawn in electricBlue instead.
            var currentColor = 30

            flowData.mapIndexed { index, item ->
                val values = mutableListOf(BubbleEntry(item.skills.toFloat(), item.challenges.toFloat(), 6.5f).apply {
                    data = item.date
                })

                BubbleDataSet(values, "").apply {
                    if (index == sizeOfFlowData-1) {
                        setColor(ContextCompat.getColor(activity as Context, R.color.electricBlue))
                    } else {
                        // This is white with an alpha value. From the ninth older point on, the
                        // running value would pass 255 (for example 270), so it is capped and
                        // those points are fully opaque.
                        setColor(Color.WHITE, minOf(currentColor, 255))
                        currentColor += 30
                    }
                    setDrawValues(false)
                    setDrawIcons(false)
                    isHighlightEnabled = true
                }
            }.forEach { nullable ->
                nullable?.let {
                    flowChartDataSet.addDataSet(it)
                }
            }
        }

        flowChart.data = flowChartDataSet


        // A new marker is attached on each rebuild and shows the date of whichever bubble is
        // highlighted.
        val mv = FlowMarkerView(activity as Context, R.layout.fragment_dashboard_flow_marker)
        flowChart.marker = mv
        flowChart.setScaleEnabled(false)
        flowChart.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The chart is filled before the click listener is registered at the end of this method.
        updateFlowChart()

        val defaultInfoIcon = FontDrawable(requireContext(), R.string.fa_info_solid, true, false).apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            setTextSize(12f)
        }

        learnButton.setImageDrawable(defaultInfoIcon)
        learnButton.background.setTint(ContextCompat.getColor(requireContext(), R.color.electricBlue))

        learnButton.setOnClickListener(FlowLearnClickListener(this))
        // Kept hidden here; onResume makes it visible only when the user's data is valid.
        learnButton.visibility = View.GONE

        // Flow Bottom Sheet
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet)
        // The sheet starts hidden and is raised by onEvent when a zone is reported.
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior.addBottomSheetCallback(ExpandButtonSheetCallback(this))

        bottom_sheet.setOnClickListener(FlowToggleSheetListener(this))

        btn_close.setOnClickListener(ExpandSheetClickListener(this))

        flowChart.setOnClickFlowBubbleChartListener(this@DashboardFlowFragment)
    }

    // This can be called before the view exists, so the chart is rebuilt only when both the view
    // and its flowChart are present.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            view?.let{
                if(it.flowChart != null) {
                    updateFlowChart()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Setup learn more popup

        if (!FirestoreService.beaconforceUser.isValid) {
            // The current learnMoreTooltip is passed in, and the returned view replaces it, so the
            // same field carries the popup from one resume to the next.
            learnMoreTooltip = showMoreDataPopup(requireContext(), requireView(),
                R.string.chart_learn_more_flow, {
                    val currentLocale = Locale.getDefault()
                    val url: String

                    // Picks a localized page from the device language. Any language other than
                    // these four gets the default page.
                    when (currentLocale.language) {
                        "es" -> {
                            url = "https://learn.example/appes/explained-flow-locked-es/"
                        }
                        "fr" -> {
                            url = "https://learn.example/app/explained-flow-locked-fr/"
                        }
                        "it" -> {
                            url = "https://learn.example/appit/explained-flow-it/"
                        }
                        "pt" -> {
                            url = "https://learn.example/apppt/explained-flow-pt/"
                        }
                        else -> {
                            url = "https://learn.example/app/explained-flow-locked/"
                        }
                    }

                    val intent = Intent(context, WebBrowserActivity::class.java).apply {
                        // The chosen page address is handed to WebBrowserActivity under the
                        // "key_url" extra.
                        putExtra("key_url", url)
                    }
                    startActivity(intent)
                },
                learnMoreTooltip)
            learnButton.visibility = View.GONE

        } else {
            learnButton.visibility = View.VISIBLE
        }

        // The listener removes itself on its first layout change, so each onResume checks for the
        // spotlight at most once.
        view?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)

                if (v.visibility == View.VISIBLE) {
                    // The preferences are held in a shared holder so that SpotlightViewedCallback
                    // receives the same reference. The element is null if the fragment has no
                    // context.
                    val preferencesRef = Ref.ObjectRef<SharedPreferences?>().apply {
                        element = this@DashboardFlowFragment.context?.getSharedPreferences("BeaconforcePreferences", Context.MODE_PRIVATE)
                    }
                    val pillarTutorialShown = preferencesRef.element?.getBoolean("spotlightViewed", false)
                    // Stops when the spotlight was already recorded as viewed, or when the user is
                    // not valid, because the learn button it anchors to is then hidden.
                    if (pillarTutorialShown == true || !FirestoreService.beaconforceUser.isValid) {
                        return
                    }

                    val tips = ArrayList<Tooltip>()

                    val overlay = FrameLayout(requireContext())

                    val overlayLayout = layoutInflater.inflate(R.layout.spotlight_dashboard_layout, overlay)

                    // Builds a single circular spotlight of radius 75 around the learn button. The
                    // spotlight has a ring effect in a mostly transparent color with alpha 30 out
                    // of 255, and an overlay inflated into a new FrameLayout.
                    val builder = Tooltip.Builder()
                        .anchorToView(learnButton)
                        .setShape(CircleShape(75f))
                        .setEffect(RingEffect(100f, 200f, Color.argb(
                            30,124,255, 90
                        )))
                        .setOverlay(overlayLayout)
                        .setListener(NoOpCallbacks())

                    tips.add(builder.build())

                    spotlightSequence = SpotlightSequence.Builder(requireActivity())
                        .setTooltips(tips)
                        .setDuration(1000L)
                        .setInterpolator(DecelerateInterpolator(2F))
                        .setListener(SpotlightViewedCallback(preferencesRef))
                        .build()

                    val closeButton = overlayLayout.findViewById<View>(R.id.close_spotlight)

                    // The overlay's own close button is wired to FlowCloseListener, which receives
                    // this fragment.
                    closeButton.setOnClickListener(FlowCloseListener(this@DashboardFlowFragment))

                    spotlightSequence?.start()
                }
            }
        })
    }

    // Holds the popup view returned by showMoreDataPopup between calls to onResume.
    var learnMoreTooltip: View? = null
    // Exposed as a plain Java field; it is assigned when the spotlight sequence is built in
    // onResume.
    @JvmField
    var spotlightSequence: SpotlightSequence? = null

    class FlowMarkerView internal constructor(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

        override fun refreshContent(e: Entry?, highlight: Highlight?) {
            // The cast requires every highlighted entry to carry a Date. The entries built in
            // updateFlowChart do, but a null or foreign entry would throw here.
            val date = e?.data as Date
            // Uses the first configured locale on Android N and later, and the single legacy
            // locale below that, so the date follows the app's resource configuration.
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
            findViewById<TextView>(R.id.markerContentFlow).text = DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(date)
            findViewById<TextView>(R.id.markerContentFlow).textAlignment = TEXT_ALIGNMENT_CENTER

            super.refreshContent(e, highlight)
        }

        override fun getOffsetForDrawingAtPoint(xpos: Float, ypos: Float): MPPointF {
            // Centers the marker horizontally and puts its bottom edge on the point. For example,
            // a marker 120 wide and 40 high is drawn at offset (-60, -40).
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }
    }

    // Casts both items to FlowResult, so using it on any other type throws ClassCastException.
    // compareValues orders a null date before any non-null date.
    class DateComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as FlowResult).date, (o2 as FlowResult).date)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard_flow
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
