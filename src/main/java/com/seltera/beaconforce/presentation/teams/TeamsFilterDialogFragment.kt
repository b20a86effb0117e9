/*
 * Dialog for picking a department or employee. Its list view is set up by a TeamsFilterController
 * that is built with the callback and users assigned before the dialog opens. The teams toggle is
 * hidden when showTeams is false. List taps go to FilterItemClickListener, which is given the list
 * and this dialog.
 */
package com.seltera.beaconforce.presentation.teams

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ToggleButton
import androidx.fragment.app.DialogFragment
import app.filter.DismissFilterClickListener
import app.filter.FilterItemClickListener
import app.filter.TeamsFilterController
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.OnboardUser

/**
 * Searchable list of the manager's departments and employees. The chosen one becomes the selection
 * in FirestoreService and is passed to callback.
 */
class TeamsFilterDialogFragment : DialogFragment() {
    /**
     * Read only in onCreateView, so it must be assigned before the dialog is shown; a later
     * assignment does not reach the controller.
     */
    @JvmField var callback: ((Any) -> Unit)? = null
    @JvmField var showTeams: Boolean = true
    @JvmField var users: ArrayList<OnboardUser>? = null
    var selection: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_teams_filter, container, false)
        // The controller is created for this view and is not kept in a field here.
        TeamsFilterController(requireContext(), view, callback, true, users)
        view.findViewById<ToggleButton>(R.id.tglBtnTeams).visibility = if (showTeams) View.VISIBLE else View.GONE
        val list = view.findViewById<ListView>(R.id.lstFilterResults)
        list.onItemClickListener = FilterItemClickListener(list, this)
        view.findViewById<ImageButton>(R.id.btnCloseFilter).setOnClickListener(DismissFilterClickListener(this))
        return view
    }
}
