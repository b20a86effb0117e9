/*
 * Handles a tap in the filter list. It marks the row selected, records the tapped department or
 * user as the app-wide selection, reports it to the dialog's callback and then closes the dialog.
 */
package app.filter

import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.presentation.teams.TeamsFilterDialogFragment

/**
 * List item click listener
 */
class FilterItemClickListener(private val listView: ListView, private val fragment: TeamsFilterDialogFragment): AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Assumes the tapped row view is non-null; the !! throws otherwise.
        view!!.isSelected = true
        (listView.adapter as BaseAdapter).notifyDataSetChanged()
        // Items that are neither type change no selection, but the dialog still closes.
        listView.adapter.getItem(position)?.also {
            // Department?
            if (it is Department) {
                FirestoreService.selectedDepartment = it
                // Here choosing a department clears the user, and the user branch does the
                // reverse.
                FirestoreService.selectedUser = null
                fragment.selection = it
                fragment.callback?.invoke(it)
            }
            // User?
            else if (it is BeaconforceUser) {
                FirestoreService.selectedUser = it
                FirestoreService.selectedDepartment = null
                fragment.selection = it
                fragment.callback?.invoke(it)
            }
        }

        // Dismiss the dialog
        fragment.dismiss()
    }

}
