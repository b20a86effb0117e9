/*
 * Loads an employee's most recent mood entries from Firestore and returns them as a Kovenant
 * promise.
 */
package app.dashboard.data

import com.seltera.beaconforce.data.FirestoreService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.util.ArrayList
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

object MoodHistoryRepository {

    @JvmStatic
    fun fetchMoodHistory(limit: Long): Promise<ArrayList<MoodHistory>, Exception> {
        // The deferred is returned at once as a promise. The Firestore listeners settle it later.
        val deferred = deferred<ArrayList<MoodHistory>, Exception>()

        val db = FirebaseFirestore.getInstance()
        // This empty list is passed to the success listener, which fills it.
        val results = ArrayList<MoodHistory>()

        // If the profile id is null or empty, the signed-in Firebase Auth uid is used instead.
        var moodId: String? = FirestoreService.beaconforceUser.id
        if (moodId == null || moodId.isEmpty()) {
            moodId = FirebaseAuth.getInstance().currentUser?.uid
        }

        // The query runs only when some id is known; its listeners settle the returned promise,
        // otherwise it is rejected.
        if (moodId != null) {
            db.collection("employees")
                    .document(moodId)
                    .collection("mood")
                    .orderBy("date", Query.Direction.DESCENDING)
                    .limit(limit)
                    .get()
                    .addOnSuccessListener(MoodsLoadSuccessListener(results, deferred))
                    .addOnFailureListener(MoodsLoadFailureListener(deferred))
        } else {
            deferred.reject(Exception("No user id"))
        }

        // The returned promise is still pending while the query runs.
        return deferred.promise
    }

}
