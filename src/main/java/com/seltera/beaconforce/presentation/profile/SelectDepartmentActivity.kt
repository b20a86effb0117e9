/*
 * Activity that lists the departments a user may pick and narrows the list as the search text
 * changes. selectableDepartments holds every pickable department taken from FirestoreService, and
 * departments is the list the adapter shows. Both hold the same items after onCreate. The search
 * watcher and the item click listener receive this activity, so they can reach both lists,
 * filterText and adapter.
 */
package com.seltera.beaconforce.presentation.profile

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.profile.handlers.DepartmentItemClickListener
import app.profile.handlers.DepartmentSearchWatcher
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.presentation.BaseActivity

/**
 * Search box and list of the departments the user may pick; a tap sets
 * FirestoreService.selectedDepartment.
 */
class SelectDepartmentActivity : BaseActivity() {
    @JvmField var filterText = ""
    /**
     * Filled once in onCreate with departments that are canSelect and not deleted.
     */
    @JvmField var selectableDepartments = ArrayList<Department>()
    /**
     * ArrayAdapter keeps this same list as its data, so changing it and notifying the adapter
     * changes the rows.
     */
    @JvmField var departments = ArrayList<Department>()
    @JvmField var adapter: BaseAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_department)

        selectableDepartments.addAll(FirestoreService.departments.filter { it.canSelect && !it.deleted })
        departments.addAll(selectableDepartments)

        adapter = object : ArrayAdapter<Department>(this, android.R.layout.simple_list_item_single_choice, departments) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The single-choice row layout is a TextView, so the cast holds. Its text is
                // replaced with displayName because ArrayAdapter would otherwise show toString().
                val row = super.getView(position, convertView, parent) as TextView
                row.text = getItem(position)?.displayName
                return row
            }
        }
        findViewById<ListView>(R.id.lstFilterResults).adapter = adapter
        findViewById<ListView>(R.id.lstFilterResults).onItemClickListener = DepartmentItemClickListener(this)
        findViewById<EditText>(R.id.txtFilter).addTextChangedListener(DepartmentSearchWatcher(this))
    }
}
