/*
 * Reads and writes meeting documents in the Firestore "meetings" collection for the current user,
 * returning Kovenant promises that settle from Firestore task callbacks. Cancel, confirm, decline,
 * delete, update and complete each build a one-operation write batch and hand it to
 * commitThenResolve, which resolves with a fixed value or rejects with the commit error.
 * getMeetings keeps one live snapshot listener in the shared listener field and broadcasts each
 * result locally as "Meetings.Updated". It calls clear first, so a second call replaces the first
 * listener instead of adding another. Past meetings merge two one-shot queries, remove duplicates
 * by id, and sort them newest first.
 */
package com.seltera.beaconforce.data

import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.seltera.beaconforce.domain.BeaconforceApplication
import com.seltera.beaconforce.domain.models.Meeting
import com.seltera.beaconforce.domain.models.MeetingState
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.WriteBatch
import io.sentry.Sentry
import java.util.Date
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.deferred

object MeetingService {
    var TAG = javaClass.canonicalName
    /**
     * Registration from getMeetings, kept so clear can detach it; null while no live query is
     * active.
     */
    var listener: ListenerRegistration? = null

    /**
     * Sets the state to canceled and records the current user in canceledBy, resolving true once
     * the commit succeeds; declineMeeting writes the same fields with a different state.
     */
    fun cancelMeeting(meeting: Meeting) :Promise<Boolean, Exception> {
        val deferred = deferred<Boolean, Exception>()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("meetings").document(meeting.id)
        val batch = db.batch()
        batch.update(docRef, mapOf("state" to MeetingState.canceled.name,
            "canceledBy" to FirestoreService.beaconforceUser.id))
        commitThenResolve(batch, deferred, true, "canceling")
        return deferred.promise
    }

    /**
     * Resolves deferred with value once the batch has committed; a failed commit is logged, naming
     * the action, and rejects it.
     */
    private fun <V> commitThenResolve(batch: WriteBatch, deferred: Deferred<V, Exception>, value: V, action: String) {
        batch.commit()
            .addOnSuccessListener { deferred.resolve(value) }
            .addOnFailureListener { e ->
                Log.w(TAG, "Error $action meeting", e)
                deferred.reject(e)
            }
    }

    /**
     * Detaches the live meetings query if there is one; with no listener it only sets the field to
     * null again.
     */
    fun clear() {
        listener?.remove()
        listener = null
    }

    /**
     * Stores this user's rating and marks them complete, changing the passed meeting in place and
     * resolving with it. The meeting becomes completed only if the other attendee had already
     * completed.
     */
    fun completeMeeting(meeting: Meeting, rating: Double) : Promise<Meeting, Exception> {
        val deferred = deferred<Meeting, Exception>()
        meeting.toMap()
        val db = FirebaseFirestore.getInstance()
        val updateMap = mutableMapOf<String, Any>()
        val self = FirestoreService.beaconforceUser.id
        val selfInfo = meeting.selfInfo
        val otherInfo = meeting.otherInfo
        selfInfo.rating = rating
        //add up both attendee ratings for meeting average
        if(otherInfo.rating == -1.0) {
            meeting.rating = rating
        } else {
            // Example: other rating 4.0, own rating 5.0 and two attendees give (4.0 + 5.0) / 2 =
            // 4.5. An empty attendee list divides by 1 rather than 0.
            val attendeeCount = if (meeting.attendees.size > 0) meeting.attendees.size.toDouble() else 1.0
            meeting.rating = (otherInfo.rating + rating) / attendeeCount
        }
        updateMap["rating"] = meeting.rating
        if(otherInfo.complete) {
            //both rated, so mark complete
            meeting.state = MeetingState.completed
            updateMap["state"] = MeetingState.completed.name
        }
        selfInfo.complete = true
        // The dotted path updates only this user's entry under attendeeInfo and leaves the other
        // attendee's entry as it is.
        updateMap["attendeeInfo.${self}"] = selfInfo.toMap()
        // The agenda is rewritten as a list of item maps only when it is non-empty, so an empty
        // local agenda leaves the stored one unchanged.
        if(!meeting.agenda.isEmpty()) {
            val updatedAgenda = mutableListOf<Any>()
            for(item in meeting.agenda) {
                updatedAgenda.add(item.toMap())
            }
            updateMap["agenda"] = updatedAgenda
        }
        //update both meeting and self
        val batch = db.batch()
        val docRef = db.collection("meetings").document(meeting.id)
        batch.update(docRef, updateMap)
        // Resolves with the locally updated meeting once the batch commit succeeds.
        commitThenResolve(batch, deferred, meeting, "completing")
        return deferred.promise
    }

    fun confirmMeeting(meeting: Meeting) :Promise<Boolean, Exception> {
        val deferred = deferred<Boolean, Exception>()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("meetings").document(meeting.id)
        val batch = db.batch()
        batch.update(docRef, mapOf("state" to MeetingState.confirmed.name))
        commitThenResolve(batch, deferred, true, "confirming")
        return deferred.promise
    }

    /**
     * Adds a document under an id that Firestore generates, copies that id into the meeting and
     * then resolves with it; failures are also reported to Sentry.
     */
    fun createMeeting (meeting: Meeting) : Promise<Meeting, Exception> {
        val deferred = deferred<Meeting, Exception>()
        val data = meeting.toMap()
        val db = FirebaseFirestore.getInstance()
        val meetingsRef: CollectionReference = db.collection("meetings")

        meetingsRef.add(data)
                .addOnSuccessListener { meetingRef ->
                    meeting.id = meetingRef.id
                    deferred.resolve(meeting)
                }
                .addOnFailureListener { e ->
                    Sentry.captureException(e)
                    Log.w(TAG, "Error adding document", e)
                    deferred.reject(e)
                }
        return deferred.promise
    }

    fun declineMeeting(meeting: Meeting) :Promise<Boolean, Exception> {
        val deferred = deferred<Boolean, Exception>()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("meetings").document(meeting.id)
        val batch = db.batch()
        batch.update(docRef, mapOf("state" to MeetingState.declined.name,
            "canceledBy" to FirestoreService.beaconforceUser.id))
        commitThenResolve(batch, deferred, true, "declining")
        return deferred.promise
    }

    fun deleteMeeting(meeting: Meeting) :Promise<Boolean, Exception> {
        val deferred = deferred<Boolean, Exception>()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("meetings").document(meeting.id)
        val batch = db.batch()
        batch.delete(docRef)
        // Resolves true once the delete has committed.
        commitThenResolve(batch, deferred, true, "deleting")
        return deferred.promise
    }

    /**
     * Live form of the upcoming query: new or confirmed meetings this user has not completed.
     * Unlike getUpcomingMeetings, it keeps meetings whose date has passed.
     */
    fun getMeetings() {
        clear()
        val self = FirestoreService.beaconforceUser.id
        val meetingStates = listOf(MeetingState.newMeeting.type, MeetingState.confirmed.type)
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("meetings")
            .whereArrayContains("attendees", self)
            .whereIn("state", meetingStates)
            .whereEqualTo("attendeeInfo.$self.complete", false)

        listener = query.addSnapshotListener { snapshots, e ->
            if(e != null) {
                Log.e(TAG, "Error getting meetings : ${e.localizedMessage}")
            } else {
                val meetings = arrayListOf<Meeting>()
                if(snapshots != null) {
                    for (doc in snapshots.documents) {
                        // Documents with null data are skipped.
                        doc.data?.let {
                            meetings.add(Meeting(doc.id, it))
                        }
                    }
                }
                //broadcast the updated meetings list
                val i = Intent("Meetings.Updated")
                i.putExtra("meetings", meetings)
                LocalBroadcastManager
                    .getInstance(BeaconforceApplication.getApplicationContext())
                    .sendBroadcast(i)
            }
        }
    }

    /**
     * Meetings this user has marked complete, whatever their state.
     */
    private fun getPastCompleted() : Promise<java.util.ArrayList<Meeting>, Exception> {
        val deferred = deferred<java.util.ArrayList<Meeting>, Exception>()
        val meetingStates = listOf(MeetingState.completed.type, MeetingState.declined.type, MeetingState.canceled.type)
        val self = FirestoreService.beaconforceUser.id
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("meetings")
            .whereArrayContains("attendees", self)
            .whereEqualTo("attendeeInfo.$self.complete", true)

        query.get()
            .addOnSuccessListener { result ->
                val meetings = arrayListOf<Meeting>()
                for (doc in result) {
                    Log.d(TAG, "${doc.id} => ${doc.data}")
                    meetings.add(Meeting(doc.id, doc.data))
                }
                deferred.resolve(meetings)
            }
            .addOnFailureListener { e ->
                Sentry.captureException(e)
                Log.w(TAG, "Error getting documents: ", e)
                deferred.reject(e)
            }
        return deferred.promise
    }

    /**
     * Meetings in completed, declined or canceled state that include this user, whether or not
     * this user completed them.
     */
    private fun getPastState() : Promise<java.util.ArrayList<Meeting>, Exception> {
        val deferred = deferred<java.util.ArrayList<Meeting>, Exception>()
        val meetingStates = listOf(MeetingState.completed.type, MeetingState.declined.type, MeetingState.canceled.type)
        val self = FirestoreService.beaconforceUser.id
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("meetings")
            .whereArrayContains("attendees", self)
            .whereIn("state", meetingStates)

        query.get()
            .addOnSuccessListener { result ->
                val meetings = arrayListOf<Meeting>()
                for (doc in result) {
                    Log.d(TAG, "${doc.id} => ${doc.data}")
                    meetings.add(Meeting(doc.id, doc.data))
                }
                deferred.resolve(meetings)
            }
            .addOnFailureListener { e ->
                Sentry.captureException(e)
                Log.w(TAG, "Error getting documents: ", e)
                deferred.reject(e)
            }
        return deferred.promise
    }

    /**
     * Runs both past queries and merges them, so a meeting that matches both appears once.
     */
    fun getPastMeetings() : Promise<ArrayList<Meeting>, Exception> {
        val deferred = deferred<ArrayList<Meeting>, Exception>()
        val promises = mutableListOf<Promise<ArrayList<Meeting>, Exception>>()
        promises.add(getPastCompleted())
        promises.add(getPastState())

        // If either query rejects, the merged promise rejects with that error and is also reported
        // to Sentry.
        all(promises)
            .success { results ->
                val meetings = arrayListOf<Meeting>()
                for(result in results) {
                    meetings.addAll(result)
                }
                val meetingMap = mutableMapOf<String, Meeting>()
                for(meeting in meetings) {
                    // Keyed by id. Results come in the order of the promises list, so a copy from
                    // getPastState replaces the one from getPastCompleted.
                    meetingMap.put(meeting.id, meeting)
                }
                //sort past meetings by date, newest first
                val mil = arrayListOf(*meetingMap.values.toTypedArray())
                if (mil.size > 1) {
                    // Meetings without a scheduledDate sort last, because Kotlin orders null
                    // before any value.
                    mil.sortByDescending { it.scheduledDate }
                }
                deferred.resolve(mil)
            }
            .fail { error ->
                Sentry.captureException(error)
                deferred.reject(error)
            }
        return deferred.promise
    }

    /**
     * One-shot read of new or confirmed meetings this user has not completed, keeping only those
     * scheduled after the moment the result arrives.
     */
    fun getUpcomingMeetings() : Promise<ArrayList<Meeting>, Exception> {
        val deferred = deferred<ArrayList<Meeting>, Exception>()
        val meetingStates = listOf(MeetingState.newMeeting.type, MeetingState.confirmed.type)
        val self = FirestoreService.beaconforceUser.id
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("meetings")
            .whereArrayContains("attendees", self)
            .whereIn("state", meetingStates)
            .whereEqualTo("attendeeInfo.$self.complete", false)

        query.get()
            .addOnSuccessListener { result ->
                val meetings = arrayListOf<Meeting>()
                for (doc in result) {
                    Log.d(TAG, "${doc.id} => ${doc.data}")
                    val meeting = Meeting(doc.id, doc.data)
                    val scheduledDate = meeting.scheduledDate
                    // Compares milliseconds against the device clock; a meeting with no date, or a
                    // date at or before now, is dropped.
                    if(scheduledDate != null && scheduledDate.time > Date().time) {
                        meetings.add(meeting)
                    }
                }
                deferred.resolve(meetings)
            }
            .addOnFailureListener { e ->
                Sentry.captureException(e)
                Log.w(TAG, "Error getting documents: ", e)
                deferred.reject(e)
            }
        return deferred.promise
    }

    /**
     * Sends every field from meeting.toMap() to the document named by meeting.id, so it applies
     * only to meetings already stored.
     */
    fun updateMeeting (meeting: Meeting) : Promise<Boolean, Exception> {
        val deferred = deferred<Boolean, Exception>()
        val data = meeting.toMap()
        val db = FirebaseFirestore.getInstance()
        val meetingsRef: DocumentReference = db.collection("meetings").document(meeting.id)
        val batch = db.batch()
        // A Firestore update only changes the fields in the map and fails if the document does not
        // exist. The promise resolves true once the commit completes.
        batch.update(meetingsRef, data)
        commitThenResolve(batch, deferred, true, "updating")
        return deferred.promise
    }
}
