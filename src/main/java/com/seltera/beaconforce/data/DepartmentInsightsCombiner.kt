/*
 * A success callback that fills in a DepartmentInsight from several insight promises and then
 * resolves the deferred with it. Its own argument is not read. Instead it fetches each promise's
 * value with get, which blocks until that promise settles.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.DepartmentInsight
import com.seltera.beaconforce.domain.models.Insight
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise

class DepartmentInsightsCombiner(private val promises: Array<Promise<Insight, Exception>>, private val deferred: Deferred<DepartmentInsight, Exception>, private val first: DepartmentInsight):
        (Insight?) -> Unit {
    override fun invoke(insight: Insight?) {
        for(p in promises) {
            val i = p.get()

            // A match on ackPillar sets positive and a match on devPillar sets negative. A later
            // match overwrites an earlier one, and null or unmatched insights are skipped.
            if(i != null && i.type == first.ackPillar) {
                first.positive = i
            }
            else if(i != null && i.type == first.devPillar) {
                first.negative = i
            }
        }

        this.deferred.resolve(first)
    }
}
