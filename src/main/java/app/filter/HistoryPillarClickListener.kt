/*
 * Opens a history dialog for the tapped pillar. The row's key picks a nested map from historyRef,
 * the weights w0 to w8 are scaled to percentages, and the key and the weights go to a
 * DashboardHistoryFragment as arguments.
 */
package app.filter

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.seltera.beaconforce.presentation.BaseActivity
import com.seltera.beaconforce.presentation.dashboard.DashboardHistoryFragment
import com.seltera.beaconforce.presentation.dashboard.HistoricalAdapter
import com.seltera.beaconforce.presentation.teams.TeamsPillarsFragment

class HistoryPillarClickListener(private val historicalAdapter :HistoricalAdapter, val historyRef :Map<String, Any?>,
                                 private val fragment :TeamsPillarsFragment) :AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val key = historicalAdapter.keys[position]
        // A missing or non-map entry becomes an empty map, so every weight takes its default.
        val map : Map<String, Any?> = (historyRef[key] as? Map<String, Any?>) ?: mapOf()

        // Room for at least the nine weights, even when entries are missing
        val weights = DoubleArray(maxOf(map.size, 9))
        // Values that are not Double, a Long included, also fall back to 0.5; for example 0.72
        // gives 72.0, and a missing w0 gives 50.0.
        weights[0] = ((map["w0"] as? Double) ?: 0.5000) * 100
        weights[1] = ((map["w1"] as? Double) ?: 0.5000) * 100
        weights[2] = ((map["w2"] as? Double) ?: 0.5000) * 100
        weights[3] = ((map["w3"] as? Double) ?: 0.5000) * 100
        weights[4] = ((map["w4"] as? Double) ?: 0.5000) * 100
        weights[5] = ((map["w5"] as? Double) ?: 0.5000) * 100
        weights[6] = ((map["w6"] as? Double) ?: 0.5000) * 100
        weights[7] = ((map["w7"] as? Double) ?: 0.5000) * 100
        weights[8] = ((map["w8"] as? Double) ?: 0.5000) * 100

        val ft = DashboardHistoryFragment()
        val bundle = Bundle()
        bundle.putString("pillarId", key)
        // Slots past index 8 are never filled, so a map of twelve entries yields twelve values
        // with the last three at 0.0.
        bundle.putDoubleArray("values", weights.copyOf())
        ft.arguments = bundle
        (fragment.activity as BaseActivity).showDialog(ft)
    }
}
