package app.filter

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.DepartmentInsight
import com.seltera.beaconforce.domain.models.Section
import com.seltera.beaconforce.presentation.teams.TeamsInsightsAdapter
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Task that updates the UI with the downloaded insights
 */
class InsightsUiUpdater(val fragment :TeamsInsightsFragment,
                        val sections: ArrayList<Section>,
                        val insight: DepartmentInsight,
                        /** Date of the insight **/
                        val dateRef: Date?
): Runnable {

    override fun run() {
        // The task may run after the fragment is detached, when its context and views are gone, so
        // it does nothing then.
        if (!fragment.isAdded)
            return

        val context = fragment.context
        val fragmentManager = fragment.parentFragmentManager

        if (context != null) {
            val adapter = TeamsInsightsAdapter(context, fragmentManager, sections.toTypedArray())
            // This is null when the insight has no negative part.
            adapter.selectedInsight = insight.negative?.learn
            adapter.sectionKey = insight.id
            fragment.insightsAdapter = adapter
            // The non-null assertions throw if the fragment has no view or the view lacks these
            // widgets.
            fragment.view?.findViewById<ListView>(R.id.lstInsights)!!.adapter = fragment.insightsAdapter
            fragment.insightsAdapter?.notifyDataSetChanged()

            // Hide progress indicator
            fragment.view?.findViewById<ProgressBar>(R.id.insightProgress)!!.visibility = View.GONE

            // Show tap to trigger insights button
            fragment.view?.findViewById<LinearLayout>(R.id.llDepartmentInsight)!!.visibility = View.VISIBLE
            fragment.view?.findViewById<Button>(R.id.btnSimulate)!!.visibility = View.VISIBLE

            // With no insight date, the button stays visible and its state and text are left
            // unchanged.
            if (dateRef != null) {
                // Disable button until days requirement is met
                val dateNow = Date()

                val dateRead = fragment.startOfDay(dateRef).time
                // DAYS.convert drops any partial day, so the 5000 ms margin keeps a span just
                // short of whole days from losing one. For example, 2 days minus 1 ms plus 5000 ms
                // converts to 2.
                val dateCurrent = fragment.startOfDay(dateNow).time + 5000

                // Subtract the most recent insights generation from the current date
                // and determine how many days between the two dates
                val dateDelta = TimeUnit.DAYS.convert(dateCurrent - dateRead, TimeUnit.MILLISECONDS)

                // If enough days have elapsed, enable button
                if (dateDelta >= FirestoreService.insightsDelay) {
                    // A delta at or above insightsDelay enables the button.
                    fragment.activity?.runOnUiThread(SimulateButtonUpdater(fragment, true))
                }
                else {
                    // Disable the button
                    val buttonContext = fragment.context
                    if (buttonContext != null) {
                        val buttonText = buttonContext.getString(R.string.insights_new)
                        // Days still to wait. For example, with insightsDelay 7 and dateDelta 5
                        // the text reads "2 days", and with a delta of 1 it reads "1 day".
                        val delta = FirestoreService.insightsDelay - dateDelta
                        val daysText = "$delta day" + (if (delta == 1L) { "" } else {"s"})

                        fragment.activity?.runOnUiThread(SimulateButtonUpdater(fragment, false))
                        // Show the remaining days on the button
                        fragment.view?.findViewById<Button>(R.id.btnSimulate)!!.text = "$buttonText $daysText"
                    }
                }

            }
        }
    }
}
