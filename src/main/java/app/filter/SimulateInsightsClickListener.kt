/*
 * On tap, picks the filtered department, or else the signed-in user's department. It refreshes the
 * screen on the UI thread and starts an insights simulation for that department's display name,
 * with success, error and final handlers on the returned promise. With no department it only shows
 * a notification.
 */
package app.filter

import android.view.View
import com.seltera.beaconforce.data.ApiService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.presentation.teams.TeamsInsightsFragment
import nl.komponents.kovenant.then

/**
 * Handles the simulate insights click listener
 */
class SimulateInsightsClickListener(private val fragment :TeamsInsightsFragment) :View.OnClickListener {

    override fun onClick(view: View?) {
        val departmentRef = FirestoreService.selectedDepartment ?: FirestoreService.beaconforceUser.department
        val contextRef = fragment.context
        if (departmentRef != null) {
            // Update the UI before starting the generation
            fragment.activity?.runOnUiThread(TeamsInsightsRefreshTask(fragment))

            // Start the insights generation task
            if (contextRef != null) {
                // With Kovenant, then runs on success, fail on failure and always after either, so
                // the lifecycle action runs in both cases.
                ApiService.simulateInsights(departmentRef.displayName).then(
                    SimulationSuccessHandler(fragment, departmentRef, contextRef)
                ).fail(
                    SimulationErrorHandler(contextRef)
                ).always(
                    TeamsInsightsLifecycleAction(fragment)
                )
            }
        } // No department?
        else {
            if (contextRef != null) {
                NotificationService.showNotification(contextRef, "No department", "No department has been selected")
            }
        }
    }
}
