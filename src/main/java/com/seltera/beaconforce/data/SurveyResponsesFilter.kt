/*
 * A success callback that removes every survey whose id is among the responded ids and resolves
 * the deferred with the rest in their original order; for example, surveys a, b, c with responded
 * ids [b] give a, c.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.Survey
import kotlin.jvm.internal.Ref
import nl.komponents.kovenant.Deferred

class SurveyResponsesFilter(private val surveys: Ref.ObjectRef<List<Survey>>, private val deferred: Deferred<ArrayList<Survey>, Exception>)
    : (List<String>) -> Unit {
    override fun invoke(respondedIds: List<String>) {
        val filteredList: ArrayList<Survey> = ArrayList(surveys.element.filterNot {  respondedIds.contains(it.id)  })
        deferred.resolve(filteredList)
    }
}
