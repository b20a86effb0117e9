/*
 * Handles a tap in the department list: it marks the row selected, refreshes the list and stores
 * the tapped Department in FirestoreService.selectedDepartment.
 */
package app.profile.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.presentation.profile.SelectDepartmentActivity

class DepartmentItemClickListener(private val activity:SelectDepartmentActivity):AdapterView.OnItemClickListener{

    override fun onItemClick(adapter:AdapterView<*>, v: View, position: Int, arg3: Long) {

        v.isSelected = true
        (activity.findViewById<ListView>(R.id.lstFilterResults).adapter as BaseAdapter).notifyDataSetChanged()
        // The cast requires every item in the lstFilterResults adapter to be a Department, and
        // position indexes that adapter directly.
        val result = activity.findViewById<ListView>(R.id.lstFilterResults).adapter.getItem(position) as Department
        FirestoreService.selectedDepartment = result
    }
}
