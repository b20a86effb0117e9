/*
 * Builds the insights list once a result set is ready. If the fragment still has a context, it
 * makes a new manager adapter from the sections and a department action, binds it to the insights
 * list, then hides the progress bar and shows the department panel.
 */
package app.filter

import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.Section
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment
import com.seltera.beaconforce.presentation.teams.TeamsInsightsManagerAdapter

class InsightsAdapterRunnable(val view: TeamsInsightsFragment, val resultsList: ArrayList<Section>): Runnable {
    override fun run() {
        view.context?.let { context ->
            val fragmentManager = view.parentFragmentManager
            // The adapter is stored on the fragment before binding, so the fragment keeps the
            // instance that is shown.
            view.managerAdapter = TeamsInsightsManagerAdapter(context, fragmentManager, resultsList.toTypedArray(), TeamsInsightsDepartmentAction(view))
            view.view?.findViewById<ListView>(R.id.lstInsights)!!.adapter = view.managerAdapter
            view.managerAdapter?.notifyDataSetChanged()
            view.view?.findViewById<ProgressBar>(R.id.insightProgress)!!.isGone = true
            view.view?.findViewById<LinearLayout>(R.id.llDepartmentInsight)!!.isVisible = true
        }
    }
}
