package com.seltera.beaconforce.domain.models

/**
 * One link of the employee's question ring (employees/{uid}/path/{questionId}).
 */
class QuestionPath {
    var id: String = ""
    var next: String = ""
    var previous: String = ""
}
