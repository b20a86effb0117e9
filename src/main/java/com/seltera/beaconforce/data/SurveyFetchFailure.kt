package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.Survey
import io.sentry.Sentry
import nl.komponents.kovenant.Deferred

class SurveyFetchFailure(private val deferred: Deferred<ArrayList<Survey>, Exception>) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        // The error is reported with its original stack trace.
        Sentry.captureException(error)
        deferred.reject(error)
    }
}
