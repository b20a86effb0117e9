package com.seltera.beaconforce.domain.models

/**
 * The state of a meeting; type is the value stored in the meeting document's "state" field.
 */
enum class MeetingState(val type: String) {
    newMeeting("new"),
    confirmed("confirmed"),
    declined("declined"),
    canceled("canceled"),
    completed("completed");

    companion object {
        fun fromType(type: String?): MeetingState = values().firstOrNull { it.type == type } ?: newMeeting
    }
}
