/*
 * A callback that rejects the wrapped Kovenant deferred with whatever exception it receives, so it
 * can be passed straight to fail.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.DepartmentInsight
import nl.komponents.kovenant.Deferred

class DepartmentInsightRejecter(private val deferred: Deferred<DepartmentInsight, Exception>) : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        deferred.reject(ex)
    }
}
