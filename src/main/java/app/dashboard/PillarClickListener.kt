/*
 * Opens a history dialog for the tapped pillar. The tapped row's key selects that pillar's stored
 * result map from the user's history, and nine weights are read from it as percentages. The key
 * and the values then go to a new DashboardHistoryFragment, which the hosting BaseActivity shows
 * as a dialog.
 */
package app.dashboard

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.dashboard.DashboardHistoryFragment
import com.seltera.beaconforce.presentation.dashboard.DashboardPillarsFragment
import com.seltera.beaconforce.presentation.dashboard.HistoricalAdapter

class PillarClickListener (private val historicalAdapter: HistoricalAdapter,
                           private val fragment: DashboardPillarsFragment): AdapterView.OnItemClickListener {

    @Override
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        val dashboardHistoryFragment = DashboardHistoryFragment()
        // The list position is used directly as an index into the adapter's keys, so the two must
        // list items in the same order.
        val key = historicalAdapter.keys[position]

        val result = FirestoreService.beaconforceUser.historyResults[key] as? Map<String, Any?> ?: mapOf()
        // The array has at least nine slots. If the map has more entries, the slots after index 8
        // stay 0.0.
        val values = DoubleArray(maxOf(result.size, 9))

        // A weight that is missing or not a Double counts as 0.5, giving 50.0. A stored 0.72
        // becomes 72.0.
        values[0] = (result["w0"] as? Double ?: 0.5) * 100
        values[1] = (result["w1"] as? Double ?: 0.5) * 100
        values[2] = (result["w2"] as? Double ?: 0.5) * 100
        values[3] = (result["w3"] as? Double ?: 0.5) * 100
        values[4] = (result["w4"] as? Double ?: 0.5) * 100
        values[5] = (result["w5"] as? Double ?: 0.5) * 100
        values[6] = (result["w6"] as? Double ?: 0.5) * 100
        values[7] = (result["w7"] as? Double ?: 0.5) * 100
        values[8] = (result["w8"] as? Double ?: 0.5) * 100

        val arguments = Bundle().apply {
            putString("pillarId", key)
            putDoubleArray("values", values)
        }

        dashboardHistoryFragment.arguments = arguments
        (fragment.activity as BaseActivity).showDialog(dashboardHistoryFragment)

    }
}
