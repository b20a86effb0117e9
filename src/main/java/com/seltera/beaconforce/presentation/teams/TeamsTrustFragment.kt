/*
 * Shows a nine-point trust line chart for the scope currently selected in FirestoreService: one
 * employee, one department, or all teams. onViewCreated styles the chart and the three header
 * buttons once, then calls drawTrustChart. drawTrustChart first calls refreshProfileView, which
 * sets the chart-versus-message visibility and the header. It then picks a history map, with the
 * employee taking priority over the department and the department over the manager's own history.
 * It reads trust weights w0..w8 and plots them in reverse order as percentages. onResume only
 * repeats refreshProfileView, so the chart data is rebuilt only when drawTrustChart runs again.
 */
package com.seltera.beaconforce.presentation.teams

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.image.CircleTransform
import app.filter.PillarTitleFormatter
import app.filter.TrustClearClick
import app.filter.TrustFilterClick
import app.filter.TrustLearnClick
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.squareup.picasso.Picasso
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.presentation.BaseFragment
import info.androidhive.fontawesome.FontDrawable
import kotlinx.android.synthetic.main.fragment_teams_trust.*

class TeamsTrustFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment is never asked to build a menu, so onCreateOptionsMenu and the
        // help item would never run.
        setHasOptionsMenu(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teams_trust
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.teams_trust, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_help_option -> {
                val title = this.resources.getString(R.string.title_help_trust)
                // The help item opens a page bundled in the app's assets rather than a remote URL,
                // and returning true marks the item as handled.
                showWebDialog(title, "file:///android_asset/en-trust.html")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty no-data text keeps the chart blank instead of showing a placeholder message
        // before data is set or while it is hidden.
        teamsTrustChart.setNoDataText("")
        teamsTrustChart.description = null
        teamsTrustChart.setPinchZoom(false)
        teamsTrustChart.isDoubleTapToZoomEnabled = false
        teamsTrustChart.isScaleXEnabled = false
        teamsTrustChart.isScaleYEnabled = false
        teamsTrustChart.legend.isEnabled = false
        teamsTrustChart.xAxis.setDrawGridLines(false)
        teamsTrustChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        teamsTrustChart.xAxis.labelRotationAngle = 0f

        val activity = this.requireActivity()

        teamsTrustChart.xAxis.textColor = ContextCompat.getColor(activity, R.color.lightGray)
        teamsTrustChart.xAxis.setCenterAxisLabels(false)
        teamsTrustChart.xAxis.isGranularityEnabled = true
        // Granularity 1 keeps x labels on whole numbers, matching the entries placed at x = 1..9
        // in drawTrustChart.
        teamsTrustChart.xAxis.granularity = 1f
        teamsTrustChart.axisRight.isEnabled = false

        teamsTrustChart.xAxis.valueFormatter = PillarTitleFormatter()

        // Y axis is fixed to the 0..100 percentage range
        teamsTrustChart.axisLeft.axisMinimum = 0f
        teamsTrustChart.axisLeft.axisMaximum = 100f
        // With the fixed 0..100 range, a step of 25 yields five grid lines at 0, 25, 50, 75 and
        // 100.
        teamsTrustChart.axisLeft.granularity = 25f
        teamsTrustChart.axisLeft.setDrawAxisLine(false)
        teamsTrustChart.axisLeft.isGranularityEnabled = true
        teamsTrustChart.axisLeft.textColor = ContextCompat.getColor(activity, R.color.lightGray)
        teamsTrustChart.axisLeft.axisLineColor = ContextCompat.getColor(activity, R.color.warmGray)
        teamsTrustChart.axisLeft.gridColor = ContextCompat.getColor(activity, R.color.warmGray)

        teamsTrustChart.isHighlightPerDragEnabled = false
        // Together with the disabled zoom and scaling above, this leaves the chart static, so the
        // fixed axis ranges set in drawTrustChart always fit the view.
        teamsTrustChart.isDragEnabled = false

        // This runs after super.onViewCreated, so the view lookup at the top of drawTrustChart
        // finds profileImage and the method does not return early.
        drawTrustChart()

        val xIcon = FontDrawable(requireContext(), R.string.fa_times_solid, true, false)
        xIcon.setTextColor(ContextCompat.getColor(clearButton.context, R.color.viewDark))
        xIcon.setTextSize(18f)
        clearButton.setImageDrawable(xIcon)
        // Each click handler receives this fragment.
        clearButton.setOnClickListener(TrustClearClick(this))

        val helpIcon = FontDrawable(requireContext(), R.string.fa_info_solid, true, false)
        helpIcon.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        helpIcon.setTextSize(12f)
        learnButton.setImageDrawable(helpIcon)
        learnButton.background.setTint(ContextCompat.getColor(requireContext(), R.color.electricBlue))
        learnButton.setOnClickListener(TrustLearnClick(this))

        val searchIcon = FontDrawable(requireContext(), R.string.fa_search_solid, true, false)
        searchIcon.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        searchIcon.setTextSize(14f)
        searchButton.setImageDrawable(searchIcon)
        searchButton.background.setTint(ContextCompat.getColor(requireContext(), R.color.electricBlue))
        searchButton.setOnClickListener(TrustFilterClick(this))
    }

    fun drawTrustChart() {
        // view is null before onViewCreated and after the view is destroyed; the early return
        // keeps the synthetic view references below from being touched then.
        val imageRef = view?.findViewById<ImageView>(R.id.profileImage)

        if (imageRef == null) {
            return
        }

        // Visibility and the header are set before any privacy or data logic, so the
        // department-privacy return below still leaves a correct header.
        this.refreshProfileView()

        // The manager's own history is the fallback; the branches below overwrite it, department
        // first and then employee, so a selected employee wins when both are set.
        var employeeHistoryResults = FirestoreService.beaconforceUser.managerHistoryResults

        val selectedEmployee = FirestoreService.selectedUser
        val selectedDepartment = FirestoreService.selectedDepartment

        if (selectedDepartment != null) {
            // For example, with privacyMinimum 5 and a department count of 3, the chart is hidden,
            // the message names the department, and no data is loaded.
            if (FirestoreService.privacyEnabled
                && (FirestoreService.getDepartmentCount(selectedDepartment).toLong() < FirestoreService.privacyMinimum)
            ) {
                teamsTrustChart.visibility = View.INVISIBLE
                invalidTrustText.visibility = View.VISIBLE
                var message = this.resources.getString(R.string.chart_unavailable_privacy)
                message = message.replace("(0)", selectedDepartment.displayName)
                invalidTrustText.text = message

                return
            }

            // A missing or non-map value becomes an empty map, which makes every weight below
            // default to 50.
            employeeHistoryResults = selectedDepartment.historyResults as? MutableMap<String, Any> ?: mutableMapOf()
        }

        if (selectedEmployee != null) {
            employeeHistoryResults = selectedEmployee.historyResults as? MutableMap<String, Any> ?: mutableMapOf()
        }

        // Aggregation over all employees happens only when nothing is selected and the manager has
        // no managed departments; a manager with departments and no selection sees
        // managerHistoryResults.
        val aggregatedResults = if ((selectedEmployee == null)
            && (selectedDepartment == null)
            && FirestoreService.beaconforceUser.managedDepartments.isEmpty()) {
            FirestoreService.aggregateEmployeeHistory(FirestoreService.beaconforceUser.employees)
        } else {
            employeeHistoryResults
        }

        val trust: Map<String, Any> = aggregatedResults["trust"] as? Map<String, Any> ?: emptyMap()

        // Each weight is a fraction scaled to a percentage, e.g. w3 = 0.72 gives 72. A missing key
        // or a value that is not a Double, such as a Long, falls back to 0.5, which is 50.
        val weight0 = (trust["w0"] as? Double ?: 0.5) * 100.0
        val weight1 = (trust["w1"] as? Double ?: 0.5) * 100.0
        val weight2 = (trust["w2"] as? Double ?: 0.5) * 100.0
        val weight3 = (trust["w3"] as? Double ?: 0.5) * 100.0
        val weight4 = (trust["w4"] as? Double ?: 0.5) * 100.0
        val weight5 = (trust["w5"] as? Double ?: 0.5) * 100.0
        val weight6 = (trust["w6"] as? Double ?: 0.5) * 100.0
        val weight7 = (trust["w7"] as? Double ?: 0.5) * 100.0
        val weight8 = (trust["w8"] as? Double ?: 0.5) * 100.0

        // The order is reversed, so w8 is plotted first at x = 1 and w0 last at x = 9.
        val bars = arrayListOf(
            weight8, weight7, weight6, weight5, weight4, weight3, weight2, weight1, weight0
        )

        val entries = ArrayList<Entry>()

        var i = 0
        for (b in bars) {
            // 1.toFloat() binds first, so x is i + 1f: 1f for the first bar through 9f for the
            // ninth.
            entries.add(Entry(i+1.toFloat(), b.toFloat()))
            i += 1
        }

        val chartData = LineDataSet(entries, "")
        chartData.axisDependency = YAxis.AxisDependency.LEFT
        chartData.lineWidth = 5f
        chartData.setDrawFilled(true)

        // The line uses the department colour only for a department-only selection, matching the
        // header rule in refreshProfileView; otherwise it is orange.
        var color = ContextCompat.getColor(requireActivity(), R.color.beaconforceOrange)
        if (selectedDepartment != null && selectedEmployee == null) {
            // Color.parseColor throws IllegalArgumentException if the returned string is not a
            // parseable colour such as "#RRGGBB".
            color = Color.parseColor(CompanyService.getDepartmentColor(selectedDepartment))
        }
        chartData.colors = arrayListOf(color)
        chartData.fillColor = Color.WHITE
        chartData.circleColor = color
        // A white fill at alpha 127 (about half opacity) lightens the area under the line.
        chartData.fillAlpha = 127
        // Zero circle and hole radii hide the point markers, leaving only the 5-pixel line.
        chartData.circleRadius = 0f
        chartData.setDrawValues(false)
        chartData.isHighlightEnabled = false
        chartData.circleHoleRadius = 0f

        val data = LineData(chartData)
        teamsTrustChart.data = data

        // Padding half a unit on each side keeps points 1 and 9 off the chart edges; with nine
        // entries the axis runs from 0.5 to 9.5 with 10 labels requested.
        teamsTrustChart.xAxis.axisMinimum = 0.5f
        teamsTrustChart.xAxis.axisMaximum = entries.size+.5f
        teamsTrustChart.xAxis.setLabelCount(entries.size + 1)

        teamsTrustChart.invalidate()
    }

    // Sets only visibility, text and the header; it never changes chart data, so it is safe to
    // call from onResume without redrawing.
    fun refreshProfileView() {
        val selectedEmployee = FirestoreService.selectedUser
        val selectedDepartment = FirestoreService.selectedDepartment

        if (selectedEmployee != null) {
            // An employee's chart is shown under privacy only if the current user's id is in that
            // employee's viewers list. This branch uses GONE, which collapses the chart's space,
            // while the other branches use INVISIBLE, which keeps it.
            if (FirestoreService.privacyEnabled && !selectedEmployee.viewers.contains(
                    FirestoreService.beaconforceUser.id
                )
            ) {
                teamsTrustChart.visibility = View.GONE
                invalidTrustText.visibility = View.VISIBLE

                val errorMessage = this.resources.getString(R.string.user_chart_unavailable)
                invalidTrustText.text = errorMessage
            } else {
                if (selectedEmployee.isValid) {
                    teamsTrustChart.visibility = View.VISIBLE
                    invalidTrustText.visibility = View.INVISIBLE
                } else {
                    // An invalid employee shows invalidTrustText without setting its text here, so
                    // it keeps whatever text it last held.
                    teamsTrustChart.visibility = View.INVISIBLE
                    invalidTrustText.visibility = View.VISIBLE
                }
            }
        } else if (selectedDepartment != null) {
            // Repeats the department threshold check in drawTrustChart, so the header path and the
            // data path agree on when the chart is hidden.
            if (FirestoreService.privacyEnabled
                && (FirestoreService.getDepartmentCount(selectedDepartment).toLong() < FirestoreService.privacyMinimum)
            ) {
                teamsTrustChart.visibility = View.INVISIBLE
                invalidTrustText.visibility = View.VISIBLE

                var errorMessage = this.resources.getString(R.string.chart_unavailable_privacy)
                errorMessage = errorMessage.replace("(0)", selectedDepartment.displayName)
                invalidTrustText.text = errorMessage
            } else {
                teamsTrustChart.visibility = View.VISIBLE
                invalidTrustText.visibility = View.INVISIBLE
            }

        } else {
            if (FirestoreService.privacyEnabled) {
                // At or above the minimum, the chart is shown.
                if (FirestoreService.getDepartmentCount(null).toLong() < FirestoreService.privacyMinimum) {
                    teamsTrustChart.visibility = View.INVISIBLE
                    invalidTrustText.visibility = View.VISIBLE

                    var errorMessage = this.resources.getString(R.string.chart_unavailable_privacy)
                    // The "(0)" placeholder is filled with the teams label instead of a department
                    // name.
                    errorMessage = errorMessage.replace("(0)", this.resources.getString(R.string.teams))
                    invalidTrustText.text = errorMessage
                } else {
                    teamsTrustChart.visibility = View.VISIBLE
                    invalidTrustText.visibility = View.INVISIBLE
                }
            } else {
                teamsTrustChart.visibility = View.VISIBLE
                invalidTrustText.visibility = View.INVISIBLE
            }
        }

        // The header, like the chart data, prefers the employee when both are set.
        if (selectedDepartment != null && selectedEmployee == null) {
            profileImage.visibility = View.GONE
            companyTextImage.visibility = View.VISIBLE
            profileText.text = selectedDepartment.displayName
            clearButton.visibility = View.VISIBLE
            companyTextImage.text = CompanyService.getDepartmentInitials(selectedDepartment)
            companyTextImage.background = CompanyService.getDepartmentIcon(selectedDepartment, 110f)

            searchButton.visibility = View.INVISIBLE
        }
        else if (selectedEmployee != null) {
            profileImage.visibility = View.VISIBLE
            companyTextImage.visibility = View.GONE
            profileText.text = selectedEmployee.fullName
            clearButton.visibility = View.VISIBLE

            // Picasso loads the remote image resized to 55×55, centre-cropped and made circular,
            // and shows the placeholder while loading; an empty path shows the placeholder
            // directly.
            if (selectedEmployee.imagePath.isNotEmpty()) {
                val request = Picasso.get().load(selectedEmployee.imagePath)
                request.resize(55, 55)
                request.placeholder(R.drawable.profile_placeholder)
                request.centerCrop()
                request.transform(CircleTransform())
                request.into(profileImage, null)
            } else {
                // getContext() is null once the fragment is detached, in which case the image is
                // left unchanged.
                getContext()?.let {
                    profileImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            it, R.drawable.profile_placeholder))
                }
            }

            searchButton.visibility = View.INVISIBLE
        } else {
            profileImage.visibility = View.GONE
            companyTextImage.visibility = View.VISIBLE
            clearButton.visibility = View.INVISIBLE

            getContext()?.let {
                // The same label feeds both the header text and the initials drawn in the round
                // orange badge.
                val name = CounselMode.transformString(resources, R.string.all_teams)
                profileText.text = name
                companyTextImage.text = CompanyService.getInitials(name)

                val gradientDrawable = GradientDrawable()
                gradientDrawable.cornerRadius = 110f
                gradientDrawable.setColor(ContextCompat.getColor(it, R.color.beaconforceOrange))

                companyTextImage.background = gradientDrawable
            }

            // Search is offered only in the all-teams view; with a selection the clear button
            // appears instead, so a selection can be dropped.
            searchButton.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes visibility and the header on return to the fragment; the chart keeps the data
        // from the last drawTrustChart call.
        this.refreshProfileView()
    }
}
