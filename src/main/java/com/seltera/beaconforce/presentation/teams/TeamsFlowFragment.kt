/*
 * Shows a flow bubble chart of skills against challenges for all teams, one team, its members or
 * one user, chosen from the globally selected department and user in FirestoreService and a
 * team/user radio switch. loadFlowData works out displayMode, applies the privacy rules and either
 * draws stored flow results through populateChart or fetches anonymous ones through ApiService,
 * whose handlers get this fragment. updateChartVisibility and updateProfileHeader keep the chart,
 * message text, header and buttons in line with the current selection. Chart callbacks record the
 * tapped bubble in selectedData, and onNothingSelected turns it into a new selection, which the
 * parent TeamsFragment is asked to refresh. A bottom sheet, hidden at start, describes the zone
 * reported through onEvent, and a one-time spotlight tutorial runs in onResume.
 */
package com.seltera.beaconforce.presentation.teams

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnNextLayout
import app.image.CircleTransform
import app.chart.render.EventCallback
import app.filter.DepartmentErrorHandler
import app.filter.DepartmentUsersLoadedHandler
import app.filter.ExpandBottomSheetClickListener
import app.filter.NoOpListener
import app.filter.OpenFilterClickListener
import app.filter.PrivacyErrorHandler
import app.filter.ShowFlowContentAction
import app.filter.ShowFlowMessageAction
import app.filter.SpotlightPrefsCallback
import app.filter.SpotlightViewCallback
import app.filter.TeamsFlowBackClick
import app.filter.TeamsFlowClearClick
import app.filter.TeamsFlowInvalidRunnable
import app.filter.TeamsFlowLearnClick
import app.filter.TeamsFlowNextClick
import app.filter.TeamsFlowRadioListener
import app.filter.TeamsFlowSheetCallback
import app.filter.TeamsFlowSheetToggleClick
import app.filter.TeamsViewMode
import app.filter.UsersLoadedHandler
import app.support.AppConstants
import app.tooltip.SpotlightSequence
import app.tooltip.Tooltip
import app.tooltip.effect.RingEffect
import app.tooltip.shape.CircleShape
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.ApiService
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.FlowResult
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.custom_view.FlowBubbleChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BubbleData
import com.github.mikephil.charting.data.BubbleDataSet
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Picasso
import info.androidhive.fontawesome.FontDrawable
import nl.komponents.kovenant.then
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * A simple [Fragment] subclass.
 */
class TeamsFlowFragment : BaseFragment(),
    EventCallback,
    OnChartValueSelectedListener, View.OnTouchListener {

    /**
     * Assigned in onViewCreated before loadFlowData runs; onEvent and updateProfileHeader read it,
     * so neither may be called before the view is created.
     */
    lateinit var sheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * Set only when onResume starts the tutorial; stays null if the tutorial was already seen.
     */
    var spotlightShowcase: SpotlightSequence? = null
    /**
     * Data of the last bubble reported by onValueSelected; cleared by onTouch and read by
     * onNothingSelected to drill into that bubble.
     */
    var selectedData: Any? = null
    /**
     * Recomputed at the start of each loadFlowData; populateChart picks colours from it and
     * onNothingSelected checks it for the privacy rule.
     */
    var displayMode: TeamsViewMode = TeamsViewMode.TEAMS

    /**
     * Orders flow results by date ascending; compareValues puts null dates first. The casts mean
     * it may only sort lists of FlowResult.
     */
    private class FlowDateComparator<T> : Comparator<T> {
        override fun compare(flowResultA: T, flowResultB: T): Int {
            val dateA = (flowResultA as FlowResult).date
            val dateB = (flowResultB as FlowResult).date
            return compareValues(dateA, dateB)
        }
    }

    /**
     * Chart marker that shows one label for the highlighted bubble, its text chosen from the type
     * of the entry's data.
     */
    class FlowMarkerView(context: Context, layoutResource: Int) :
        MarkerView(context, layoutResource) {
        override fun refreshContent(entry: Entry?, highlight: Highlight?) {
            // String data is shown as is, a Date as a medium date, and a FlowResult as a date or a
            // name; any other type leaves the previous text in place.
            when (entry!!.data) {
                is String -> {
                    findViewById<TextView>(R.id.markerContentFlowTeams).text = entry.data as? String ?: ""
                }
                is Date -> {
                    findViewById<TextView>(R.id.markerContentFlowTeams).text = DateFormat.getDateInstance(
                        DateFormat.MEDIUM, currentLocale(context)
                    ).format((entry.data) as Date)
                }
                is FlowResult -> {
                    val flow = entry.data as FlowResult
                    // When a user or department is already selected, the bubbles are that
                    // selection's results over time, so the date tells them apart; otherwise each
                    // bubble is a different team or person and its name is shown.
                    val isMember = flow.type == "user"
                        && FirestoreService.selectedUser != null
                    val isDepartment = flow.type == "department"
                        && FirestoreService.selectedDepartment != null
                    findViewById<TextView>(R.id.markerContentFlowTeams).text = if (isMember || isDepartment) {
                        val date = flow.date
                        if (date != null) DateFormat.getDateInstance(
                            DateFormat.MEDIUM, currentLocale(context)
                        ).format(date) else ""
                    } else {
                        val text = flow.name
                        text ?: ""
                    }
                }
            }
            // Set on each refresh, before super measures and lays out the marker with the new
            // text.
            findViewById<TextView>(R.id.markerContentFlowTeams).textAlignment = View.TEXT_ALIGNMENT_CENTER
            super.refreshContent(entry, highlight)
        }

        override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
            // Moves the marker left by half its width and up by its full height, so it sits
            // centred just above the touched point.
            return MPPointF((((-(width / 2)).toFloat())), ((-height).toFloat()))
        }

        /**
         * API 24 and later keep a locale list and the first entry is the primary one; older
         * versions expose only the single locale field.
         */
        private fun currentLocale(context: Context): Locale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
    }

    /**
     * Only records the data; the drill-down waits for onNothingSelected, which the chart library
     * calls when the highlight is cleared, for example by tapping the highlighted bubble again.
     */
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        selectedData = entry?.data
    }

    /**
     * Turns the last highlighted bubble into a global selection, provided nothing of that kind is
     * selected yet. In USERS mode under privacy it returns early, so anonymous member bubbles
     * cannot be opened.
     */
    override fun onNothingSelected() {
        val flowResult = selectedData as? FlowResult ?: return
        if (displayMode == TeamsViewMode.USERS) {
            if (FirestoreService.privacyEnabled) return
        }
        // Choosing a department clears any selected user, so at most one of the two is set
        // afterwards; an id that CompanyService cannot resolve changes nothing.
        if (flowResult.type == "department") {
            val department = FirestoreService.selectedDepartment
            if (department == null) {
                CompanyService.getDepartment(flowResult.id)?.let {
                    FirestoreService.selectedDepartment = it
                    FirestoreService.selectedUser = null
                    if (this.parentFragment is TeamsFragment) {
                        (parentFragment as TeamsFragment).refreshTabs()
                    }
                }
            }
        }
        // Users are looked up in the current account's employee map by the flow result's id; an
        // unknown id leaves the selection unchanged.
        if (flowResult.type == "user") {
            val user = FirestoreService.selectedUser
            if (user == null) {
                FirestoreService.beaconforceUser.employeesMap[flowResult.id]?.let {
                    FirestoreService.selectedDepartment = null
                    FirestoreService.selectedUser = it
                    if (this.parentFragment is TeamsFragment) {
                        (parentFragment as TeamsFragment).refreshTabs()
                    }
                }
            }
        }
    }

    /**
     * Reports a flow zone key from the chart; a hidden sheet is first raised to collapsed so the
     * description can be seen.
     */
    override fun onEvent(zone: String) {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // Each style gives a title string resource, a description string resource and a colour
        // resource; for a key with no style the sheet opens but its texts and line colour stay as
        // they were.
        AppConstants.INSTANCE.flowZoneStyles()[zone]?.let {
            requireView().findViewById<TextView>(R.id.tv_zone).text =
                getString(it.first)
            requireView().findViewById<TextView>(R.id.tv_zone_description).text =
                getString(it.second)
            val color = ContextCompat.getColor(
                requireContext(), it.third
            )
            requireView().findViewById<View>(R.id.view_line).setBackgroundColor(
                color
            )
        }
    }

    /**
     * Chooses between the chart and the message text. A selected user hides the chart when privacy
     * is on and the current account is not among the user's viewers, or when the user is not
     * valid; with no user selected the chart is always shown.
     */
    fun updateChartVisibility() {
        val selectedUser = FirestoreService.selectedUser
        if (selectedUser != null) {
            // Privacy is checked before validity, so a hidden user gets the user_chart_unavailable
            // text even if their data is valid.
            val isPrivacyClause = FirestoreService.privacyEnabled
                && !selectedUser.viewers.contains(FirestoreService.beaconforceUser.id)
            if (isPrivacyClause) {
                requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.flowChallengesText).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.flowSkillsText).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.invalidFlowText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.invalidFlowText).text =
                    resources.getString(R.string.user_chart_unavailable)
            } else if (selectedUser.isValid) {
                requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.flowChallengesText).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.flowSkillsText).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.invalidFlowText).visibility = View.GONE
            } else {
                requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.flowChallengesText).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.flowSkillsText).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.invalidFlowText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.invalidFlowText).text =
                    resources.getString(R.string.chart_unavailable)
            }
        } else {
            requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.flowChallengesText).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.flowSkillsText).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.invalidFlowText).visibility = View.GONE
            // The radio group is made visible again only when no user is selected and the account
            // has the switch. The other branches leave it as updateProfileHeader sets it.
            if (FirestoreService.beaconforceUser.managedDepartments.isNotEmpty()
                || FirestoreService.beaconforceUser.employees.isEmpty()) {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
            }
        }
        // Runs last because it also hides the bottom sheet and sets the radio group and header for
        // the current selection.
        updateProfileHeader()
    }

    /**
     * Chart and axis texts become INVISIBLE, not GONE, so the layout keeps its space while data is
     * loading. They are made visible again by populateChart or updateChartVisibility.
     */
    fun setLoading(isLoading: Boolean) {
        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.flowChallengesText).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.flowSkillsText).visibility = View.INVISIBLE
        if (isLoading) {
            requireView().findViewById<ProgressBar>(R.id.progress)
                ?.visibility = View.VISIBLE
            // Clears any earlier message so it does not stay under the spinner.
            requireView().findViewById<TextView>(R.id.invalidFlowText).text = ""
        } else {
            requireView().findViewById<ProgressBar>(R.id.progress)
                ?.visibility = View.GONE
        }
    }

    /**
     * Visibility and chart data are refreshed on every resume, since the selection may have
     * changed while the fragment was in the background.
     */
    override fun onResume() {
        super.onResume()
        updateChartVisibility()
        loadFlowData()
        // Waits for the next layout so the search and learn buttons have positions the tooltips
        // can anchor to; nothing is shown if the fragment's view is not visible.
        view?.doOnNextLayout {
            if (it.visibility == View.VISIBLE) {
                val sharedPreferences = context?.getSharedPreferences(
                    "BeaconforcePreferences", Context.MODE_PRIVATE
                )
                val spotlightViewed = sharedPreferences?.getBoolean("teamsSpotlightViewed", false)
                // A missing preferences object, when there is no context, counts as not seen, so
                // the tutorial still runs.
                if (spotlightViewed == null || !spotlightViewed) {
                    val tooltips = mutableListOf<Tooltip>()
                    // Both tooltips share the same inflated overlay, so its texts and buttons stay
                    // in place across the two steps.
                    val overlay = FrameLayout(requireContext())
                    val spotlight = layoutInflater.inflate(
                        R.layout.spotlight_teams_layout, overlay
                    )
                    spotlight.findViewById<TextView>(R.id.spotlightSearchText)?.apply {
                        if (FirestoreService.counselMode) {
                            text = this@TeamsFlowFragment.resources.getString(R.string.spotlight_team_counsel)
                        }
                    }
                    val showcaseSearchBtn = Tooltip.Builder().apply {
                        anchorToView(requireView().findViewById<View>(R.id.searchButton))
                        setShape(CircleShape(75f))
                        setEffect(RingEffect(100f, 200f, Color.argb(30, 124, 255, 90)))
                        setOverlay(spotlight)
                        setListener(NoOpListener())
                    }.build()
                    val showcaseLearnBtn = Tooltip.Builder().apply {
                        anchorToView(requireView().findViewById<View>(R.id.learnButton))
                        setShape(CircleShape(75f))
                        setEffect(RingEffect(100f, 200f, Color.argb(30, 124, 255, 90)))
                        setOverlay(spotlight)
                        setListener(SpotlightViewCallback(spotlight))
                    }.build()
                    tooltips.add(showcaseSearchBtn)
                    tooltips.add(showcaseLearnBtn)
                    // Runs the search-button step and then the learn-button step, each animated
                    // for 1000 ms with a decelerating interpolator; SpotlightPrefsCallback
                    // receives the same preferences the seen flag was read from.
                    spotlightShowcase = SpotlightSequence.Builder(requireActivity())
                        .setTooltips(tooltips)
                        .setDuration(1000L)
                        .setInterpolator(DecelerateInterpolator(2f))
                        .setListener(SpotlightPrefsCallback(sharedPreferences))
                        .build()
                    // The overlay's next and close buttons get handlers that receive this
                    // fragment.
                    val nextClick = TeamsFlowNextClick(this)
                    val backClick = TeamsFlowBackClick(this)
                    spotlight.findViewById<View>(R.id.spotlightNextButton).setOnClickListener(nextClick)
                    spotlight.findViewById<View>(R.id.spotlightCloseButton).setOnClickListener(backClick)
                    spotlightShowcase?.start()
                }
            }
        }
    }

    /**
     * Clears both the stored selection and the chart highlight before the view processes the
     * touch, so a later onNothingSelected finds no bubble to drill into.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        selectedData = null
        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart)
            .highlightValues(null)
        // The event is passed on to the view's own handling; with no view it counts as consumed.
        return view?.onTouchEvent(event) ?: true
    }

    override fun getLayoutId() = R.layout.fragment_teams_flow

    /**
     * Wires the chart, bottom sheet, icon buttons and radio group, then draws the first data.
     * sheetBehavior has to be assigned before loadFlowData, because that call reaches
     * updateProfileHeader.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart)
            .setOnChartValueSelectedListener(this)
        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart)
            .setOnClickFlowBubbleChartListener(this)
        sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<RelativeLayout>(R.id.bottom_sheet))
        // The sheet starts hidden and appears only when onEvent reports a zone.
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior.addBottomSheetCallback(TeamsFlowSheetCallback(this))
        requireView().findViewById<RelativeLayout>(R.id.bottom_sheet)
            .setOnClickListener(TeamsFlowSheetToggleClick(this))
        requireView().findViewById<ImageView>(R.id.btn_close)
            .setOnClickListener(ExpandBottomSheetClickListener(this))
        // The learn and search buttons get white Font Awesome icons on an electric-blue tint; the
        // clear button gets a dark icon.
        FontDrawable(requireContext(), R.string.fa_info_solid, true, false).apply icon@{
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            setTextSize(12f)
            requireView().findViewById<ImageButton>(R.id.learnButton).apply {
                setImageDrawable(this@icon)
                background.setTint(
                    ContextCompat.getColor(requireContext(), R.color.electricBlue)
                )
            }.setOnClickListener(TeamsFlowLearnClick(this@TeamsFlowFragment))
        }
        FontDrawable(requireContext(), R.string.fa_search_solid, true, false).apply icon@{
            setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            setTextSize(14f)
            requireView().findViewById<ImageButton>(R.id.searchButton).apply {
                setImageDrawable(this@icon)
                background.setTint(
                    ContextCompat.getColor(requireContext(), R.color.electricBlue)
                )
            }.setOnClickListener(OpenFilterClickListener(this@TeamsFlowFragment))
        }
        requireView().findViewById<ImageButton>(R.id.clearButton).apply {
            FontDrawable(this@TeamsFlowFragment.requireContext(), R.string.fa_times_solid, true, false).apply {
                setTextColor(ContextCompat.getColor(context, R.color.viewDark))
                setTextSize(18f)
            }.let {
                requireView().findViewById<ImageButton>(R.id.clearButton).setImageDrawable(it)
            }
        }.setOnClickListener(TeamsFlowClearClick(this))
        // Radio labels go through CounselMode.transformString, like the other team and user
        // wording in this fragment.
        requireView().findViewById<RadioButton>(R.id.teamRadio).text =
            CounselMode.transformString(resources, R.string.team)
        requireView().findViewById<RadioButton>(R.id.userRadio).text =
            CounselMode.transformString(resources, R.string.user)
        requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener(TeamsFlowRadioListener(this))
        // Accounts that manage no departments but have employees cannot switch modes, so the radio
        // group is hidden; updateChartVisibility shows it again only under the opposite condition.
        if (FirestoreService.beaconforceUser.managedDepartments.isEmpty()
            && FirestoreService.beaconforceUser.employees.isNotEmpty()) {
            requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.GONE
        }
        loadFlowData()
        updateProfileHeader()
    }

    /**
     * Draws one bubble per flow result at (skills, challenges), oldest first. Each result gets its
     * own data set so it can have its own colour and alpha, and it stores the FlowResult as entry
     * data for the marker and for onNothingSelected.
     */
    fun populateChart(flowResults: ArrayList<FlowResult>) {
        view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
        view?.findViewById<FlowBubbleChart>(R.id.teamsFlowChart)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.flowChallengesText)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.flowSkillsText)?.visibility = View.VISIBLE
        // Starting alpha for the fading series; it grows by 30 per drawn bubble and is capped at
        // 255. In TEAM mode bubbles get 30, 60, 90 and so on, reaching 240 at index 7 and the cap
        // of 255 from index 8.
        var alpha = 0x1E
        val count = flowResults.size
        // Sorting by date makes the last index the newest result, which USER mode draws in a solid
        // colour.
        val sortedFlows = flowResults.sortedWith(FlowDateComparator())
        val dataSets = ArrayList<BubbleDataSet?>()
        sortedFlows.forEachIndexed { index, flowResult ->
            val bubble = BubbleEntry(flowResult.skills.toFloat(), flowResult.challenges.toFloat(), 6.5f)
            val dataSet = BubbleDataSet(listOf(bubble), "")
            // Returns from populateChart itself, not just from this bubble, when the fragment is
            // detached, so the chart keeps its old data.
            if (activity == null) {
                return
            }
            when {
                // Checked before the plain USER branch: with three results, indexes 0 and 1 get
                // white at alphas 30 and 60, and index 2 gets electric blue.
                index == count - 1 && displayMode == TeamsViewMode.USER -> {
                    dataSet.color = ContextCompat.getColor(activity!!, R.color.electricBlue)
                    bubble.data = flowResult
                }
                // Teams use their own colour, with a fixed fallback when it is null or blank.
                displayMode == TeamsViewMode.TEAMS -> {
                    val color = flowResult.color
                    dataSet.color = Color.parseColor(if (color.isNullOrBlank()) "#366196" else color)
                    bubble.data = flowResult
                }
                displayMode == TeamsViewMode.TEAM -> {
                    val color = flowResult.color
                    // Same colour rule as TEAMS, but older results of the one team fade, using the
                    // alpha series.
                    dataSet.setColor(Color.parseColor(if (color.isNullOrBlank()) "#366196" else color), minOf(alpha, 255))
                    bubble.data = flowResult
                    alpha += 30
                }
                // Individual members are all drawn in white at alpha 200, without fading.
                displayMode == TeamsViewMode.USERS
                    || displayMode == TeamsViewMode.TEAM_USERS -> {
                    dataSet.setColor(Color.WHITE, 200)
                    bubble.data = flowResult
                }
                displayMode == TeamsViewMode.USER -> {
                    dataSet.setColor(Color.WHITE, minOf(alpha, 255))
                    bubble.data = flowResult
                    alpha += 30
                }
            }
            dataSet.setDrawValues(false)
            dataSet.setNormalizeSizeEnabled(false)
            // With privacy on, highlighting is allowed only when a user is selected or in TEAMS or
            // TEAM mode, so anonymous member bubbles give no marker and cannot be drilled into.
            if (FirestoreService.privacyEnabled) {
                dataSet.isHighlightEnabled = FirestoreService.selectedUser != null
                    || displayMode == TeamsViewMode.TEAMS
                    || displayMode == TeamsViewMode.TEAM
            } else {
                dataSet.isHighlightEnabled = true
            }
            dataSets.add(dataSet)
        }
        // Data sets are added in date order, so later bubbles are drawn over earlier ones.
        val data = BubbleData()
        dataSets.forEach {
            if (it != null) {
                data.addDataSet(it)
            }
        }
        // The view may be gone when this runs after an asynchronous load, so the chart is updated
        // only if it still exists; scaling is turned off on both axes.
        if (view?.findViewById<View>(R.id.teamsFlowChart) != null) {
            requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).data = data
            requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).isScaleXEnabled = false
            requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).isScaleYEnabled = false
            requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).invalidate()
        }
    }

    /**
     * Posted to the UI thread so that the asynchronous load handlers can call it too.
     */
    fun showMessage(message: String) {
        activity?.runOnUiThread(
            TeamsFlowInvalidRunnable(this, message)
        )
    }

    /**
     * Rebuilds the chart for the current selection. It sets displayMode, resets the chart and
     * marker, fixes visibility, then picks data by privacy setting and selection. Results may
     * arrive later through ApiService promises.
     */
    fun loadFlowData() {
        // The profile image is used to test whether the view exists; before onViewCreated or after
        // the view is destroyed this does nothing.
        if (view?.findViewById<View>(R.id.profileImage) == null) {
            return
        }
        val department = FirestoreService.selectedDepartment
        val user = FirestoreService.selectedUser
        val isTeamSelected = requireView().findViewById<RadioGroup>(R.id.radioGroup)
            .checkedRadioButtonId == R.id.teamRadio
        // A selected user always means USER. A selected department means TEAM or TEAM_USERS, and
        // no selection means TEAMS or USERS, depending on whether the team radio button is
        // checked.
        displayMode = when {
            user != null -> TeamsViewMode.USER
            department != null -> {
                when {
                    isTeamSelected -> TeamsViewMode.TEAM
                    else -> TeamsViewMode.TEAM_USERS
                }
            }
            else -> {
                when {
                    isTeamSelected -> TeamsViewMode.TEAMS
                    else -> TeamsViewMode.USERS
                }
            }
        }
        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).clear()
        // A new marker is attached on each load, after clear() has removed the previous data.
        val flowMarker = FlowMarkerView(activity!!.apply {}, R.layout.fragment_teams_flow_marker)
        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).marker = flowMarker
        // Runs before any data is chosen so the message and header match the new selection even
        // when nothing is drawn.
        updateChartVisibility()
        if (FirestoreService.privacyEnabled) {
            requireView().findViewById<RadioButton>(R.id.userRadio).isSelected
            val selectedUser = FirestoreService.selectedUser
            val selectedDepartment = FirestoreService.selectedDepartment
            when {
                selectedUser != null -> {
                    if (selectedUser.isValid
                        && selectedUser.viewers.contains(FirestoreService.beaconforceUser.id)) {
                        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.flowChallengesText).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.flowSkillsText).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.invalidFlowText).visibility = View.GONE
                        populateChart(selectedUser.flowData)
                    } else {
                        requireView().findViewById<FlowBubbleChart>(R.id.teamsFlowChart).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.flowChallengesText).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.flowSkillsText).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.invalidFlowText).visibility = View.VISIBLE
                    }
                }
                selectedDepartment != null -> {
                    // Departments smaller than privacyMinimum are never drawn; the message
                    // replaces the "(0)" placeholder with the department's name.
                    if (FirestoreService.getDepartmentCount(selectedDepartment) < FirestoreService.privacyMinimum) {
                        setLoading(false)
                        showMessage(resources.getString(R.string.chart_unavailable_privacy)
                            .replace("(0)", selectedDepartment.displayName))
                    } else {
                        // TEAM draws the department's own stored results; TEAM_USERS asks
                        // ApiService for anonymous member results, with false as the second
                        // argument, and shows a spinner until ApiService completes.
                        if (displayMode == TeamsViewMode.TEAM) {
                            populateChart(selectedDepartment.flowData)
                        } else {
                            setLoading(true)
                            ApiService.getAnonymousFlow(listOf(selectedDepartment.id), false)
                                .then(UsersLoadedHandler(this, selectedUser))
                                .fail(DepartmentErrorHandler(this, selectedDepartment))
                                .always(ShowFlowMessageAction(this))
                        }
                    }
                }
                // Only departments at or above privacyMinimum contribute their latest result. The
                // whole chart is still refused when the count for null is below the minimum.
                displayMode == TeamsViewMode.TEAMS -> {
                    val departmentData = ArrayList(
                        FirestoreService.beaconforceUser.managedDepartments.mapNotNull {
                            if (FirestoreService.getDepartmentCount(it) >= FirestoreService.privacyMinimum) {
                                it.latestFlowData
                            } else null
                        }
                    )
                    if (FirestoreService.getDepartmentCount(null) < FirestoreService.privacyMinimum) {
                        setLoading(false)
                        showMessage(resources.getString(R.string.chart_unavailable_privacy)
                            .replace("(0)", resources.getString(R.string.teams)))
                    } else {
                        populateChart(departmentData)
                    }
                }
                else -> {
                    // Remaining case is USERS with no selection: anonymous results for every
                    // managed department are requested, with true as the second argument.
                    setLoading(true)
                    ApiService.getAnonymousFlow(
                        FirestoreService.beaconforceUser.managedDepartments.map { it.id }, true
                    ).then(DepartmentUsersLoadedHandler(this, selectedUser))
                        .fail(PrivacyErrorHandler(this))
                        .always(ShowFlowContentAction(this))
                }
            }
        } else {
            // Without privacy all data comes from objects already loaded in FirestoreService, so
            // the chart is drawn at once.
            var normal = ArrayList<FlowResult>()
            val selectedUser = FirestoreService.selectedUser
            val selectedTeam = FirestoreService.selectedDepartment
            when {
                selectedUser != null -> {
                    // An invalid user draws nothing; the chart stays cleared and
                    // updateChartVisibility has already shown the message.
                    if (selectedUser.isValid) {
                        populateChart(selectedUser.flowData)
                    }
                }
                selectedTeam != null -> {
                    if (displayMode == TeamsViewMode.TEAM) {
                        populateChart(selectedTeam.flowData)
                    } else {
                        // TEAM_USERS reads the member results stored for this department's id, and
                        // an empty list when there are none.
                        populateChart(ArrayList(
                            FirestoreService.beaconforceUser.flowDataByDepartment[selectedTeam.id] ?: arrayListOf()))
                    }
                }
                else -> {
                    // With no selection, TEAMS mode shows each managed department's latest result.
                    if (displayMode == TeamsViewMode.TEAMS) {
                        val managedDepartments = FirestoreService.beaconforceUser.managedDepartments
                        // An account without managed departments falls back to USERS and shows
                        // each employee's newest result by date; employees with no flow data are
                        // left out.
                        if (managedDepartments.isEmpty()) {
                            displayMode = TeamsViewMode.USERS
                            val employees = FirestoreService.beaconforceUser.employees
                            if (employees.isNotEmpty()) {
                                normal.addAll(
                                    employees.mapNotNull { employee ->
                                        employee.flowData.maxByOrNull {
                                            it.date
                                        }
                                    }
                                )
                            }
                        } else {
                            managedDepartments.forEach {
                                normal.add(it.latestFlowData)
                            }
                        }
                    } else {
                        // USERS mode draws the results stored under every department key.
                        FirestoreService.beaconforceUser.flowDataByDepartment.keys.forEach {
                            FirestoreService.beaconforceUser.flowDataByDepartment[it]?.let { data ->
                                if (FirestoreService.selectedDepartment != null) {
                                    if (FirestoreService.selectedDepartment!!.id == it) {
                                        normal = data
                                    }
                                } else {
                                    normal.addAll(data)
                                }
                            }
                        }
                    }
                    // Also reached with an empty list, which leaves the chart with no bubbles.
                    populateChart(normal)
                }
            }
        }
    }

    /**
     * Fills the header from the current selection and hides the bottom sheet. A department shows
     * its initials and icon, a user shows their photo, and no selection shows an all-teams label;
     * clear is offered only when something is selected, search only when nothing is.
     */
    fun updateProfileHeader() {
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        val department = FirestoreService.selectedDepartment
        val user = FirestoreService.selectedUser
        when {
            department != null -> {
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.profileImage).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.companyTextImage).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.profileText).text =
                    department.displayName
                requireView().findViewById<TextView>(R.id.companyTextImage).text =
                    CompanyService.getDepartmentInitials(department)
                requireView().findViewById<TextView>(R.id.companyTextImage)
                    .background = CompanyService.getDepartmentIcon(department, 110f)
                requireView().findViewById<ImageButton>(R.id.clearButton).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.searchButton).visibility = View.INVISIBLE
            }
            user != null -> {
                // INVISIBLE rather than GONE, so the header keeps its layout while the switch
                // cannot be used.
                requireView().findViewById<RadioGroup>(R.id.radioGroup).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.profileImage).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.companyTextImage).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.profileText).text = user.fullName
                requireView().findViewById<ImageButton>(R.id.clearButton).visibility = View.VISIBLE
                // Photos are loaded at 55 by 55, centre-cropped and made circular; an empty path
                // shows the placeholder instead.
                if (user.imagePath.isNotEmpty()) {
                    val requestCreator = Picasso.get()
                        .load(user.imagePath)
                        .resize(55, 55)
                        .placeholder(R.drawable.profile_placeholder)
                    requestCreator.centerCrop()
                    requestCreator
                        .transform(CircleTransform())
                        .into(requireView().findViewById<ImageView>(R.id.profileImage))
                } else {
                    context?.let {
                        requireView().findViewById<ImageView>(R.id.profileImage)
                            .setImageDrawable(it.getDrawable(R.drawable.profile_placeholder))
                    }
                }
                requireView().findViewById<ImageButton>(R.id.searchButton).visibility = View.INVISIBLE
            }
            else -> {
                requireView().findViewById<ImageButton>(R.id.searchButton).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.profileImage).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.companyTextImage).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(R.id.clearButton).visibility = View.INVISIBLE
                // The radio group is not touched here, so it keeps the visibility set by
                // onViewCreated or updateChartVisibility.
                context?.let {
                    val teamsText = CounselMode.transformString(resources, R.string.all_teams)
                    requireView().findViewById<TextView>(R.id.profileText).text = teamsText
                    requireView().findViewById<TextView>(R.id.companyTextImage).text =
                        CompanyService.getInitials(teamsText)
                    requireView().findViewById<TextView>(R.id.companyTextImage)
                        .background = GradientDrawable().apply {
                            cornerRadius = 110f
                            setColor(ContextCompat.getColor(it, R.color.beaconforceOrange))
                        }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
