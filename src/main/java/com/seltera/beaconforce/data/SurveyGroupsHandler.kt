/*
 * A success callback for a list of survey groups that flattens the groups, drops repeated surveys,
 * and asks FirestoreService for the responses to each remaining survey. It then waits on all of
 * those requests together. The deduplicated list reaches SurveyResponsesFilter through a shared
 * Ref, and failures go to GroupedSurveysFailure, so both paths settle the same deferred.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.Survey
import kotlin.jvm.internal.Ref
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all

class SurveyGroupsHandler(private val deferred: Deferred<ArrayList<Survey>, Exception>) : (List<ArrayList<Survey>>) -> Unit {
    override fun invoke(groupedList: List<ArrayList<Survey>>) {
        val promises = ArrayList<Promise<String, Exception>>()
        val surveys = ArrayList<Survey>()

        for(middleTier in groupedList) {
            surveys.addAll(middleTier)
        }

        val filteredSurveys = Ref.ObjectRef<List<Survey>>()

        // Add the surveys to a HashSet first and copy them in an ArrayList to avoid duplicates
        val seen = HashSet<Pair<String, String>>()
        val filteredList = ArrayList<Survey>()
        for(survey in surveys) {
            // The key is a pair built only from the id, so surveys with equal ids count as
            // duplicates and the first one seen is kept; for example, ids a, b, a give a, b.
            val surveyKey = survey.id to survey.id
            if(seen.add(surveyKey)) {
                filteredList.add(survey)
            }
        }
        filteredSurveys.element = filteredList

        for (survey in filteredList) {
            promises.add(FirestoreService.getResponses(survey.id))
        }

        all(promises.toList()).success(SurveyResponsesFilter(filteredSurveys, deferred))
                .fail(GroupedSurveysFailure(deferred))
    }
}
