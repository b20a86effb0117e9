/*
 * Shows a notification once insights generation succeeds, naming the department that was
 * simulated.
 */
package app.filter

import android.content.Context
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment

/**
 * Function that handles the successful completion event
 */
class SimulationSuccessHandler(
    private val fragment: TeamsInsightsFragment,
    val departmentRef :Department,
    val contextRef: Context) :Function1<Void?, Unit> {

    override fun invoke(result: Void?) {
        val insightsDone = contextRef.resources.getString(R.string.insights_generated_complete)
        // Every literal (0) in the resource text is replaced, so "Done for (0)" with department
        // Sales becomes "Done for Sales".
        val successMessage = insightsDone.replace("(0)", departmentRef.displayName.toString())
        NotificationService.showNotification(contextRef, "Insights", successMessage)
    }
}
