/*
 * Drives the onboarding screen for choosing a manager or department. It starts from the base
 * layout, then asks FirestoreService for the onboarding managers. When that callback arrives, it
 * builds a TeamsFilterController over the view using DepartmentSelectionHandler.INSTANCE.
 * onViewCreated labels the two toggles through CounselMode and hides them when the onboarding user
 * is a manager.
 */
package com.seltera.beaconforce.presentation.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ToggleButton
import app.filter.TeamsFilterController
import app.onboard.DepartmentSelectionHandler
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.domain.models.OnboardUser
import com.seltera.beaconforce.presentation.BaseFragment

class OnboardSelectDeptManager : BaseFragment() {

    /**
     * Assigned only inside the manager callback, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var teamsFilterController: TeamsFilterController
    var managers: ArrayList<OnboardUser> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)

        // An empty result leaves managers as it was, so the controller is still built, with the
        // earlier list or an empty one.
        FirestoreService.getOnboardManagers {
            if (it.size > 0) {
                managers = it
            }

            // Skips building the controller if the fragment has lost its context or no view was
            // inflated before the callback arrived.
            if (context != null && view != null) {
                teamsFilterController =
                    TeamsFilterController(requireContext(), view, DepartmentSelectionHandler.INSTANCE, false, managers)
                teamsFilterController.parentView.findViewById<EditText?>(R.id.txtFilter)?.requestFocus()
                teamsFilterController.updateCountLabels()
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val user = FirestoreService.onboardUser
        if (user != null) {
            val isManager = user.role == "manager"

            val resources = resources
            val text = CounselMode.transformString(resources, R.string.employees)
            view.findViewById<ToggleButton>(R.id.tglBtnEmployees).textOn = text
            view.findViewById<ToggleButton>(R.id.tglBtnEmployees).textOff = text

            val text2 = CounselMode.transformString(resources, R.string.teams)
            view.findViewById<ToggleButton>(R.id.tglBtnTeams).textOn = text2
            view.findViewById<ToggleButton>(R.id.tglBtnTeams).textOff = text2
            // GONE removes both toggles from layout, so managers see no employees/teams switch.
            if (isManager) {
                view.findViewById<ToggleButton>(R.id.tglBtnEmployees).visibility = View.GONE
                view.findViewById<ToggleButton>(R.id.tglBtnTeams).visibility = View.GONE
            } else {
                view.findViewById<ToggleButton>(R.id.tglBtnEmployees).visibility = View.VISIBLE
                view.findViewById<ToggleButton>(R.id.tglBtnTeams).visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_onboard_select_dept_manager
    }
}
