/*
 * Looks up users in the Firestore "directory" collection and returns the results as Kovenant
 * promises. search lowercases the text, runs two prefix queries, one on searchLast and one on
 * searchName, then merges them. findUser reads a single document by id. Every failed query is sent
 * to Sentry and rejects its promise. Results are delivered from Firestore's completion listeners.
 */
package com.seltera.beaconforce.data

import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.google.firebase.firestore.FirebaseFirestore
import io.sentry.Sentry
import java.util.Locale
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.deferred

object SearchService {

    /**
     * Holds a user for other code; the methods here neither read nor set it.
     */
    var selected: BeaconforceUser? = null

    /**
     * Finds prefix matches with a range query: with term "smi", "smith" falls between "smi" and
     * "smi~" because 't' sorts before '~'. The limit means at most 50 users per field.
     */
    private fun searchDirectory(field: String, term: String): Promise<ArrayList<BeaconforceUser>, Exception> {
        val deferred = deferred<ArrayList<BeaconforceUser>, Exception>()
        val firestore = FirebaseFirestore.getInstance()
        val returnList = ArrayList<BeaconforceUser>()
        firestore.collection("directory")
            .whereGreaterThanOrEqualTo(field, term)
            .whereLessThanOrEqualTo(field, "$term~")
            .limit(50)
            .get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.documents?.forEach { document ->
                        val user = BeaconforceUser()
                        // Each document id becomes the user's id, which search later uses to
                        // remove duplicates.
                        user.loadUserObject(document.id, document.data)
                        returnList.add(user)
                    }
                    deferred.resolve(returnList)
                } else {
                    Sentry.captureException(task.exception!!)
                    deferred.reject(java.lang.Exception(task.exception))
                }
            }
        return deferred.promise
    }

    /**
     * Resolves with null when the task succeeds but returns no document; it rejects only when the
     * task fails.
     */
    fun findUser(userId: String) : Promise<BeaconforceUser?, Exception> {
        val deferred = deferred<BeaconforceUser?, Exception>()
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("directory").document(userId).get().addOnCompleteListener { task->
            if (task.isSuccessful) {
                task.result.let { document->
                    if(document != null) {
                        val user = BeaconforceUser()
                        user.loadUserObject(document.id, document.data)
                        deferred.resolve(user)
                    } else {
                        deferred.resolve(null)
                    }
                }
            } else {
                Sentry.captureException(task.exception!!)
                deferred.reject(java.lang.Exception(task.exception))
            }
        }
        return deferred.promise
    }

    fun search(searchText: String) : Promise<ArrayList<BeaconforceUser>, Exception> {
        val deferred = deferred<ArrayList<BeaconforceUser>, Exception>()

        val promises = ArrayList<Promise<ArrayList<BeaconforceUser>, Exception>>()

        // The text is trimmed and lowercased before the range query, so " Smi " searches for
        // "smi".
        val searchForLower = searchText.trim().toLowerCase(Locale.ROOT)

        promises.add(searchDirectory("searchLast", searchForLower))
        promises.add(searchDirectory("searchName", searchForLower))

        // all() fails as soon as either query rejects, so one failed field gives no partial
        // results.
        all(promises).success { users: List<ArrayList<BeaconforceUser>> ->
            // Merge both result lists, drop duplicate users and order by full name
            val revisedUsers = users.flatten().distinctBy { user -> user.id }.sortedBy { user -> user.fullName }
            deferred.resolve(revisedUsers.toCollection(arrayListOf()))
        }.fail { exception ->
            Sentry.captureException(exception)
            deferred.reject(exception)
        }

        return deferred.promise
    }


}
