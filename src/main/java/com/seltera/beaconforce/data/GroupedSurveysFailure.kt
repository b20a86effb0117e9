package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.Survey
import io.sentry.Sentry
import nl.komponents.kovenant.Deferred

class GroupedSurveysFailure(private val deferred: Deferred<ArrayList<Survey>, Exception>) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        // fillInStackTrace replaces the trace with this handler's call site before reporting.
        Sentry.captureException(error.fillInStackTrace())
        deferred.reject(error)
    }
}
