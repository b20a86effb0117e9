/*
 * Shows a failed simulation as an error notification, using the localized message or, when that is
 * null, the exception's text.
 */
package app.filter

import android.content.Context
import com.seltera.beaconforce.data.NotificationService

class SimulationErrorHandler(private val contextRef :Context) :Function1<Exception, Unit> {

    override fun invoke(result: Exception) {
        NotificationService.showNotification(contextRef, "Error", result.localizedMessage ?: result.toString())
    }
}
