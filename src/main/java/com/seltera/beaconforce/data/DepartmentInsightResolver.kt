/*
 * A callback that resolves the wrapped Kovenant deferred with the DepartmentInsight it is given,
 * for use as a promise's success handler.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.DepartmentInsight
import nl.komponents.kovenant.Deferred

class DepartmentInsightResolver(private val deferred: Deferred<DepartmentInsight, Exception>) : (DepartmentInsight) -> Unit {
    override fun invoke(newDepInsight: DepartmentInsight) {
        this.deferred.resolve(newDepInsight)
    }

}
