/*
 * Converts a meeting document to and from a Firestore field map and answers attendee questions
 * relative to the signed-in user. The secondary constructor reads each field leniently and toMap
 * writes the fields back. The info getters fall back to a blank record named default when an
 * attendee is missing.
 */
package com.seltera.beaconforce.domain.models

import com.google.firebase.Timestamp
import com.seltera.beaconforce.data.FirestoreService
import java.io.Serializable
import java.util.Date

/**
 * A meeting document of the "meetings" collection. attendeeInfo is keyed by user id.
 */
class Meeting() : Serializable {
    var id: String = ""
    var title: String = ""
    var creator: String = ""
    var state: MeetingState = MeetingState.newMeeting
    var scheduledDate: Date? = null
    var duration: Int = 30
    var location: String = ""
    var notes: String = ""
    /**
     * The constructor uses -1.0 when the document has no numeric rating.
     */
    var rating: Double = -1.0
    var agenda: ArrayList<AgendaItem> = ArrayList()
    var attendees: ArrayList<String> = ArrayList()
    var attendeeInfo: MutableMap<String, AttendeeInfo> = mutableMapOf()

    val ownerInfo: AttendeeInfo
        get() = attendeeInfo[creator] ?: nobody()

    val selfInfo: AttendeeInfo
        get() = attendeeInfo[FirestoreService.beaconforceUser.id] ?: nobody()

    /**
     * Returns the first attendee, in insertion order, who is not the signed-in user, or a blank
     * record when there is none.
     */
    val otherInfo: AttendeeInfo
        get() = attendeeInfo.entries.firstOrNull { it.key != FirestoreService.beaconforceUser.id }?.value
            ?: nobody()

    /** The names of the other attendees, comma separated. */
    val attributedNames: String
        get() = attendeeInfo.filterKeys { it != FirestoreService.beaconforceUser.id }.values.joinToString(", ") { it.name }

    /**
     * Missing or mistyped fields keep the no-arg defaults. Numbers are read through Number, so a
     * stored duration of 45L becomes 45 and a rating of 4L becomes 4.0.
     */
    constructor(id: String, data: Map<String, Any?>) : this() {
        this.id = id
        title = data["title"] as? String ?: ""
        creator = data["creator"] as? String ?: ""
        state = MeetingState.fromType(data["state"] as? String)
        // Firestore returns a Timestamp, while a locally built map may hold a Date.
        scheduledDate = when (val date = data["scheduledDate"]) {
            is Timestamp -> date.toDate()
            is Date -> date
            else -> null
        }
        duration = (data["duration"] as? Number)?.toInt() ?: 30
        location = data["location"] as? String ?: ""
        notes = data["notes"] as? String ?: ""
        rating = (data["rating"] as? Number)?.toDouble() ?: -1.0
        (data["agenda"] as? List<*>)?.forEach { item ->
            (item as? Map<String, *>)?.let { agenda.add(AgendaItem(it)) }
        }
        (data["attendees"] as? List<*>)?.forEach { attendee -> (attendee as? String)?.let { attendees.add(it) } }
        (data["attendeeInfo"] as? Map<*, *>)?.forEach { (key, value) ->
            val info = value as? Map<String, *>
            // Entries whose key is not a string, or whose value is not a map, are dropped.
            if (key is String && info != null) attendeeInfo[key] = AttendeeInfo(key, info)
        }
    }

    /** Drops every attendee but the signed-in user, before another invitee is added. */
    fun clearOthers() {
        val self = FirestoreService.beaconforceUser.id
        attendees.retainAll { it == self }
        // Retaining on the key set removes the matching map entries too.
        attendeeInfo.keys.retainAll { it == self }
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>(
            "title" to title,
            "creator" to creator,
            "state" to state.type,
            "duration" to duration,
            "location" to location,
            "notes" to notes,
            "rating" to rating,
            "agenda" to agenda.map { it.toMap() },
            "attendees" to attendees,
            "attendeeInfo" to attendeeInfo.mapValues { it.value.toMap() }
        )
        // A null date is left out of the map rather than written as null; id is never written into
        // the map.
        scheduledDate?.let { map["scheduledDate"] = Timestamp(it) }
        return map
    }

    companion object {
        /** The name of an attendee record that stands for nobody. */
        val default: String = ""

        /** A fresh record for a missing attendee, named default. */
        private fun nobody() = AttendeeInfo(default, "", "", "")
    }
}
