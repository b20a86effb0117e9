/*
 * Shows the team insights screen, with a header for the current selection and a request to
 * FirestoreService for the matching insights. onResume calls updateHeader, which fills the header
 * for a selected department, a selected user or all teams, and then calls loadInsights.
 * loadInsights chooses between the user layout, a managed-insights overview and a single
 * department's insights. It passes the asynchronous results to handler objects that share one
 * sections list. Both methods use requireView, so they need the view created in onViewCreated,
 * where the simulate and clear buttons are also wired.
 */
package com.seltera.beaconforce.presentation.teams

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.image.CircleTransform
import app.filter.ClearSelectionClickListener
import app.filter.DepartmentInsightHandler
import app.filter.ManagedInsightsHandler
import app.filter.SimulateInsightsClickListener

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.squareup.picasso.Picasso

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.BfIndexComparator
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.Section
import com.seltera.beaconforce.presentation.dashboard.BasePillarsFragment

import nl.komponents.kovenant.then

import java.util.Calendar
import java.util.Date

class TeamsInsightsFragment : BasePillarsFragment() {

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun getLayoutId() = R.layout.fragment_teams_insights

    var insightsAdapter: TeamsInsightsAdapter? = null
    var managerAdapter: TeamsInsightsManagerAdapter? = null

    // Sets hours, minutes and seconds of the given date to zero
    fun startOfDay(date: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        // Milliseconds are cleared too, and the default time zone is used: 14:35:12.500 local time
        // becomes 00:00:00.000 on the same day.
        cal.set(Calendar.MILLISECOND, 0)
        return cal.time
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) { TODO("not implemented") }

    override fun onNothingSelected() { TODO("not implemented") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()

        // updateHeader ends by calling loadInsights, so each resume refreshes both the header and
        // the insights.
        updateHeader()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons get listeners that hold this fragment.
        requireView().findViewById<Button>(R.id.btnSimulate).setOnClickListener(SimulateInsightsClickListener(this))
        requireView().findViewById<Button>(R.id.teams_insights_clearButton).setOnClickListener(ClearSelectionClickListener(this))
    }

    fun loadInsights() {
        // With a selected user, only the layouts are switched and no insights are requested here.
        // The lambda after ?: runs only when selectedUser is null, because otherwise the let block
        // yields Unit.
        FirestoreService.selectedUser?.let {
            // we are looking at a particular user
            view?.findViewById<LinearLayout>(R.id.llUserInsight)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.llDepartmentInsight)?.visibility = View.INVISIBLE
        } ?: {
            view?.findViewById<LinearLayout>(R.id.llUserInsight)?.visibility = View.INVISIBLE
            view?.findViewById<LinearLayout>(R.id.llDepartmentInsight)?.visibility = View.VISIBLE
            // we are looking at at least a department or a team, or everything
            val user = FirestoreService.beaconforceUser
            val sections = ArrayList<Section>()
            val selectedDepartment = FirestoreService.selectedDepartment
            val department = selectedDepartment ?: user.department
            // The progress bar is shown and the department layout is hidden again, overriding the
            // VISIBLE set just above. The insights date text is cleared before any request is
            // made.
            view?.findViewById<ProgressBar>(R.id.insightProgress)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.llDepartmentInsight)?.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.insightsDateText).text = ""
            val departments = ArrayList<Department>()
            departments.addAll(user.managedDepartments)
            departments.sortWith(BfIndexComparator())
            // In counsel mode, CounselMode's own overview and viewing texts replace the
            // transformed resource strings.
            var descText = CounselMode.transformString(resources, R.string.insight_overview)
            var insightText = CounselMode.transformString(resources, R.string.insight_viewing)
            if (FirestoreService.counselMode) {
                descText = CounselMode.insightOverview
                insightText = CounselMode.insightViewing
            }
            // The overview path needs more than one managed department and no selected department.
            // With three managed departments and none selected, managed insights are loaded and
            // simulate is hidden. With one managed department, or any selected department, the
            // department path runs.
            if (departments.size > 1 && FirestoreService.selectedDepartment == null) {
                requireView().findViewById<TextView>(R.id.teams_insights_description).text = descText
                requireView().findViewById<Button>(R.id.btnSimulate).visibility = View.GONE
                FirestoreService.getManagedInsights().then(ManagedInsightsHandler(this, sections))
            } else {
                requireView().findViewById<TextView>(R.id.teams_insights_description).text = insightText
                // department is the selected one, or else the user's own. If neither exists, a
                // notification is shown and no request is made.
                department?.let {
                    FirestoreService.getDepartmentInsights(it).then(DepartmentInsightHandler(this, sections))
                } ?: {
                    context?.let { NotificationService.showNotification(it, "Insight Error", "No department available") }
                }()
            }
        }()
    }

    /**
     * The header has three cases in priority order: selected department, then selected user, then
     * all teams. The clear button is visible for the first two cases and invisible for the last.
     */
    fun updateHeader() {
        val department = FirestoreService.selectedDepartment
        val user = FirestoreService.selectedUser
        if (department != null) {
            requireView().findViewById<Button>(R.id.teams_insights_clearButton).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.profileImage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.companyTextImage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.profileText).text = department.displayName
            requireView().findViewById<TextView>(R.id.companyTextImage).text = CompanyService.getDepartmentInitials(department)
            // The department badge shows the department's initials over a CompanyService icon with
            // radius 110.
            requireView().findViewById<TextView>(R.id.companyTextImage).background = CompanyService.getDepartmentIcon(department, 110f)
        } else if (user != null) {
            requireView().findViewById<Button>(R.id.teams_insights_clearButton).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.profileImage).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.companyTextImage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.profileText).text = user.fullName

            val imagePath: String = user.imagePath
            // A non-empty image path is loaded through Picasso as a centre-cropped circle, while
            // an empty path shows the placeholder drawable directly.
            if (imagePath.isNotEmpty()) {
                val creator = Picasso.get().load(imagePath)
                creator.resize(55, 55)  // resizes the image to these dimensions (in pixel)
                creator.placeholder(R.drawable.profile_placeholder) // this is the default image displayed while the image is loading.
                creator.centerCrop()
                creator.transform(CircleTransform())
                creator.into(view?.findViewById<ImageView>(R.id.profileImage), null)
            } else {
                context?.let {
                    requireView().findViewById<ImageView>(R.id.profileImage).setImageDrawable(it.getDrawable(R.drawable.profile_placeholder))
                }
            }
        } else {
            requireView().findViewById<Button>(R.id.teams_insights_clearButton).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.profileImage).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.companyTextImage).visibility = View.VISIBLE
            // Without an attached context, the all-teams name, initials and orange rounded badge
            // are not set, although the visibilities above have already changed.
            context?.let {
                var text = CounselMode.transformString(resources, R.string.all_teams)
                requireView().findViewById<TextView>(R.id.profileText).text = text
                requireView().findViewById<TextView>(R.id.companyTextImage).text = CompanyService.getInitials(text)
                val iconBackground = GradientDrawable()
                iconBackground.cornerRadius = 110f
                iconBackground.setColor(ContextCompat.getColor(it, R.color.beaconforceOrange))
                requireView().findViewById<TextView>(R.id.companyTextImage).background = iconBackground
            }
        }
        // Insights are reloaded after every header update, including the one made from onResume.
        loadInsights()
    }
}
