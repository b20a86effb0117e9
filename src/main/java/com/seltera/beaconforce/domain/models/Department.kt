/*
 * Holds one department's record as read from Firestore, with the document ID copied into id by the
 * @DocumentId annotation.
 */
package com.seltera.beaconforce.domain.models

import com.google.firebase.firestore.DocumentId

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Firestore's object mapping needs; fields missing from a document keep these defaults, for
 * example bfIndex stays Double.MAX_VALUE.
 */
data class Department (@DocumentId var id: String = "", var canSelect: Boolean = false, var displayName: String = "",
                       var hasTrained: Boolean = false, var color: String = "",
                       var historyResults: Map<String, Any> = emptyMap(),
                       var latestResult: Map<String, Any> = emptyMap(),
                       var bfIndex: Double? = Double.MAX_VALUE,
                       var bfIndexHistory: Map<String, Any>? = emptyMap(),
                       var flowData: ArrayList<FlowResult> = ArrayList(),
                       var latestFlowData: FlowResult = FlowResult(),
                       var viewers: ArrayList<String> = ArrayList(),
                       var managerCount: Int = 0, var memberCount: Int = 0,
                       var deleted: Boolean = false,
                       var details: String = "",
                       var categories: ArrayList<String> = ArrayList(),
                       var relationships: Map<String, Any>? = emptyMap(),
                       var participationRate: Double = 0.0) {
}
