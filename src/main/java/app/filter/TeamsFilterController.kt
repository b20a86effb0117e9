/*
 * Drives a two-tab filter panel that lists either departments or people and narrows them by typed
 * text. The constructor picks its data sources by managerMode, builds two TeamsFilterAdapter
 * instances over its lists, wires the toggle buttons, text watcher and row clicks, then opens the
 * teams tab. filterTeams and filterEmployees clear the backing lists and refill them in place from
 * FirestoreService data or the constructor's sources. They then refresh the count labels and
 * notify the matching adapter.
 */
package app.filter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.OnboardUser
import com.seltera.beaconforce.presentation.teams.TeamsFilterAdapter

/**
 * listener receives the adapter item of each tapped row; a non-null managedEmployees becomes the
 * people source outside manager mode.
 */
class TeamsFilterController(val context: Context, val parentView: View, listener: ((Any) -> Unit)?, @JvmField val managerMode: Boolean, private val managedEmployees: ArrayList<OnboardUser>?) {
    private var selectedDepartments = ArrayList<Department>()
    /**
     * Backing list for the employee adapter in manager mode; outside manager mode filterEmployees
     * clears it and never refills it.
     */
    var filteredEmployees = ArrayList<BeaconforceUser>()
    /**
     * Backing list for the employee adapter outside manager mode, also handed to the team adapter
     * there.
     */
    var selectedEmployees = ArrayList<OnboardUser>()
    var employeeSource = ArrayList<OnboardUser>()
    var departmentSource = ArrayList<Department>()
    /**
     * Last trimmed filter text, reapplied to the teams list whenever selectTeamsTab runs.
     */
    @JvmField var filterText = ""

    lateinit var employeeAdapter: TeamsFilterAdapter
    private lateinit var teamAdapter: TeamsFilterAdapter

    init {
        if(managerMode) {
            // Manager mode starts from the current user's managed departments and employees,
            // unfiltered.
            selectedDepartments.addAll(FirestoreService.beaconforceUser.managedDepartments)
            filteredEmployees.addAll(FirestoreService.beaconforceUser.employees)
            employeeAdapter = TeamsFilterAdapter(context, filteredEmployees)
            teamAdapter = TeamsFilterAdapter(context, selectedDepartments)
        } else {
            // Only departments with canSelect set are offered outside manager mode.
            for(dept in FirestoreService.departments) if(dept.canSelect) departmentSource.add(dept)
            // This start order is case-sensitive, unlike the case-insensitive sorts used later by
            // filterTeams.
            departmentSource = ArrayList(departmentSource.sortedWith(DepartmentDisplayNameComparator()))
            selectedDepartments.addAll(departmentSource)
            // This keeps the caller's own list rather than a copy.
            managedEmployees?.let { employeeSource = it }
            selectedEmployees.addAll(employeeSource)
            employeeAdapter = TeamsFilterAdapter(context, selectedEmployees)
            teamAdapter = TeamsFilterAdapter(context, selectedDepartments, selectedEmployees)
        }

        val teamsButton = parentView.findViewById<ToggleButton>(R.id.tglBtnTeams)
        val employeesButton = parentView.findViewById<ToggleButton>(R.id.tglBtnEmployees)
        val teamsText = parentView.findViewById<TextView>(R.id.txtFilterTeams)
        val employeesText = parentView.findViewById<TextView>(R.id.txtFilterEmployees)
        val teamsListView = parentView.findViewById<ListView>(R.id.lstFilterResults)
        val txtFilter = parentView.findViewById<EditText>(R.id.txtFilter)
        // Tab labels, tab click handlers and the text watcher are set up only when both toggles
        // exist; the row click listener below is attached either way.
        if(teamsButton != null && employeesButton != null) {
            if(managerMode) {
                teamsButton.isVisible = true
                employeesButton.isVisible = true
                // Only manager mode passes counts into the tab labels.
                teamsButton.textOff = CounselMode.transformString(parentView.resources, R.string.teams, selectedDepartments.count())
                teamsButton.textOn = teamsButton.textOff
                employeesButton.textOff = CounselMode.transformString(parentView.resources, R.string.employees, filteredEmployees.count())
                employeesButton.textOn = employeesButton.textOff
            } else {
                teamsButton.textOff = CounselMode.transformString(parentView.resources, R.string.departments)
                teamsButton.textOn = teamsButton.textOff
                employeesButton.textOff = CounselMode.transformString(parentView.resources, R.string.managers)
                employeesButton.textOn = employeesButton.textOff
            }
            teamsButton.setOnClickListener(ShowDepartmentsClickListener(this))
            employeesButton.setOnClickListener(TeamsToggleClickListener(this, employeesButton, teamsButton, employeesText, teamsText, teamsListView))
            // Opening the teams tab runs filterTeams with the empty filter text, so the team list
            // is re-sorted right at start.
            selectTeamsTab()
            txtFilter?.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {  }
                override fun afterTextChanged(s: Editable?) {
                    filterText = s.toString().trim()
                    // Only the checked tab's list is re-filtered on each edit.
                    if(teamsButton.isChecked) filterTeams(filterText) else filterEmployees(filterText)
                }
            })
        }
        teamsListView?.onItemClickListener = ListItemClickListener(teamsListView, listener);
    }

    /**
     * Manager mode matches first or last name ignoring case and sorts by first name, so "an" keeps
     * "Anna" and "Logan". Otherwise people are matched on e-mail only, and one without an e-mail
     * never matches.
     */
    fun filterEmployees(text: CharSequence) {
        // Both lists are emptied so that only the current mode's list holds results.
        filteredEmployees.clear()
        selectedEmployees.clear()
        text.toString()
        if(text.isNotEmpty()) {
            if(managerMode) {
                val filtered: List<BeaconforceUser> = FirestoreService.beaconforceUser.employees.filter { it.firstName.contains(text, true) || it.lastName.contains(text, true) }
                filteredEmployees.addAll(filtered.sortedWith(UserNameComparator(0, String.CASE_INSENSITIVE_ORDER)))
            } else {
                // The list is sorted before filtering, and the filter keeps that order.
                val filtered: List<OnboardUser> = employeeSource.sortedWith(UserNameComparator(1, String.CASE_INSENSITIVE_ORDER)).filter { it.email?.contains(text, true) ?: false }
                selectedEmployees.addAll(filtered)
            }
        } else {
            if(managerMode) filteredEmployees.addAll(FirestoreService.beaconforceUser.employees.sortedWith(UserNameComparator(2, String.CASE_INSENSITIVE_ORDER)))
            else selectedEmployees.addAll(employeeSource.sortedWith(UserNameComparator(3, String.CASE_INSENSITIVE_ORDER)))
        }
        // Labels are refreshed before the notify, reading counts from the adapters.
        updateCountLabels()
        employeeAdapter.notifyDataSetChanged()
    }

    /**
     * Manager mode filters the managed departments by display name and sorts them ignoring case.
     * Otherwise a non-empty text keeps departmentSource's case-sensitive order, while an empty
     * text re-sorts all of departmentSource ignoring case.
     */
    fun filterTeams(text: CharSequence) {
        selectedDepartments.clear()
        text.toString()
        if(text.isNotEmpty()) {
            if(managerMode) {
                val filtered: List<Department> = FirestoreService.beaconforceUser.managedDepartments.filter { it.displayName.contains(text, true) }
                selectedDepartments.addAll(filtered.sortedWith(DepartmentNameComparator(0, String.CASE_INSENSITIVE_ORDER)))
            } else {
                val filtered: List<Department> = departmentSource.filter { it.displayName.contains(text, true) }
                selectedDepartments.addAll(filtered)
            }
        } else {
            if(managerMode) selectedDepartments.addAll(FirestoreService.beaconforceUser.managedDepartments.sortedWith(DepartmentNameComparator(1, String.CASE_INSENSITIVE_ORDER)))
            else selectedDepartments.addAll(departmentSource.sortedWith(DepartmentNameComparator(2, String.CASE_INSENSITIVE_ORDER)))
        }
        updateCountLabels()
        teamAdapter.notifyDataSetChanged()
    }

    /**
     * Checks the teams toggle, unchecks the other one, shows only the team label and binds the
     * team adapter to the shared results list before re-applying filterText.
     */
    fun selectTeamsTab() {
        val teamsButton = parentView.findViewById<ToggleButton>(R.id.tglBtnTeams)
        val employeesButton = parentView.findViewById<ToggleButton>(R.id.tglBtnEmployees)
        val teamsText = parentView.findViewById<TextView>(R.id.txtFilterTeams)
        val employeesText = parentView.findViewById<TextView>(R.id.txtFilterEmployees)
        val teamsListView = parentView.findViewById<ListView>(R.id.lstFilterResults)

        teamsButton.isChecked = true
        employeesButton.isChecked = false
        employeesText?.isGone = true
        teamsText?.isVisible = true
        teamsListView?.adapter = teamAdapter

        filterTeams(filterText)
    }

    /**
     * Counts come from the adapters, so this belongs after the backing lists are refilled. Outside
     * manager mode the labels read departments and managers instead of teams and employees.
     */
    fun updateCountLabels() {
        val teamsText = parentView.findViewById<TextView>(R.id.txtFilterTeams)
        val employeesText = parentView.findViewById<TextView>(R.id.txtFilterEmployees)

        val teamCount = teamAdapter.count
        val employeeCount = employeeAdapter.count
        val teamResource: String
        val employeesResource: String
        if(managerMode) {
            teamResource = CounselMode.transformString(parentView.resources, R.string.teams, teamCount)
            employeesResource = CounselMode.transformString(parentView.resources, R.string.employees, employeeCount)
        } else {
            teamResource = CounselMode.transformString(parentView.resources, R.string.departments, teamCount)
            employeesResource = CounselMode.transformString(parentView.resources, R.string.managers, employeeCount)
        }
        // For example, three teams give "3 " followed by the transformed resource string.
        teamsText?.text = "$teamCount $teamResource"
        employeesText?.text = "$employeeCount $employeesResource"
    }

    /**
     * Modes 0, 1 and 2 all compare Department display names ignoring case.
     */
    class DepartmentNameComparator<T>(val sortMode: Int, val comparator: Comparator<String>): Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            when(sortMode) {
                0,1,2 -> return (p0 as Department).displayName.compareTo((p1 as Department).displayName, true)
            }
            throw NullPointerException()
        }
    }

    // Modes 0 and 2 sort users by first name, modes 1 and 3 sort onboard users by e-mail (missing e-mails count as empty).
    class UserNameComparator<T>(val sortMode: Int, val comparator: Comparator<String>): Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            when(sortMode) {
                0,2 -> return (p0 as BeaconforceUser).firstName.compareTo((p1 as BeaconforceUser).firstName, true)
                1,3 -> return ((p0 as OnboardUser).email ?: "").compareTo((p1 as OnboardUser).email ?: "", true)
            }
            throw NullPointerException()
        }
    }

    /**
     * Uses natural String order, which is case-sensitive: "Zeta" sorts before "beta" because
     * uppercase letters come first.
     */
    class DepartmentDisplayNameComparator<T>: Comparator<T> {
        override fun compare(p0: T, p1: T): Int = compareValues((p0 as Department).displayName, (p1 as Department).displayName)
    }

}
