package com.seltera.beaconforce.data

import android.util.Log
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.domain.models.FlowResult
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.domain.models.Tags
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import io.sentry.Sentry
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.tasks.await
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

object FirestoreService {

    private var firebaseUser: FirebaseUser? = null

    // Listeners
    private var informationListener: ListenerRegistration? = null
    private var managerViewersEmployeesListener: ListenerRegistration? = null
    private var questionPathListener: ListenerRegistration? = null
    private var questionListener: ListenerRegistration? = null
    private var tagsListener: ListenerRegistration? = null

    // Lateinit
    private lateinit var beaconforceUser: BeaconforceUser

    // Utility
    private val TAG = FirestoreService::class.java.canonicalName
    private val content = ArrayList<ContentCategory>()

    private suspend fun loadInformationDocument() {
        Log.d(TAG, "loadInformationDocument start")
        try {
            val db = FirebaseFirestore.getInstance()
            val document = db.collection("information").document("general")
                .get()
                .await()
            // companyName is emptied before each fill, so anything fillInformation does not set
            // stays empty instead of keeping an earlier value.
            companyName = ""
            if (document != null) {
                fillInformation(document.data)
            } else {
                Log.d(TAG, "No information available")
            }

            Log.d(TAG, "loadInformationDocument end")
        } catch (ex: Exception) {
            Sentry.captureException(ex.fillInStackTrace())
            Log.e(TAG, "Error getting information : " + ex.localizedMessage)
            // The failure is reported and logged, then rethrown so the caller's coroutine sees it.
            throw ex
        }
    }

    private fun loadInformationListener() {
        Log.d(TAG, "loadInformationListener start")
        val db = FirebaseFirestore.getInstance()
        // Each listener field is checked for null first, so repeated calls never register a second
        // listener on the same query.
        if (informationListener == null) {
            informationListener = db.collection("information").document("general")
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error getting information : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    // Reset for the same reason as the one-shot load: each snapshot starts from an
                    // empty companyName.
                    companyName = ""
                    if (snapshot != null) {
                        fillInformation(snapshot.data)
                        Log.d("FirestoreService", "loadInformationListener end")
                    } else {
                        Log.d(TAG, "No information available")
                    }
                }
        }
    }

    private suspend fun loadInformationRequirements() {
        Log.d(TAG, "loadInformationRequirements start")
        try {
            val db = FirebaseFirestore.getInstance()
            val document = db.collection("information").document("requirements")
                .get()
                .await()
            val result = document.data
            Log.d(TAG, document.id + " => " + document)
            if (result != null) {
                val passwordRequirements =
                    result["passwordRequirements"] as? Map<String, Any>
                if (passwordRequirements != null) {
                    CompanyService.passwordRequirements = passwordRequirements
                    // Firestore returns integer fields as Long. A missing key, or any other type
                    // such as a double, falls back to -1.
                    CompanyService.expiresAfter = passwordRequirements["expiresAfter"] as? Long ?: -1L
                    CompanyService.enforceHistory =
                        passwordRequirements["enforceHistory"] as? Boolean ?: false
                    // Called only after all three CompanyService values above have been assigned
                    // from this document.
                    CompanyService.setPasswordExpired()
                }
            }

            Log.d("FirestoreService", "loadInformationRequirements end")
        } catch (ex: Exception) {
            Sentry.captureException(ex.fillInStackTrace())
            Log.e(
                TAG,
                "Error getting information requirements : " + ex.localizedMessage
            )
            throw ex
        }
    }

    private fun loadManagerViewersEmployeeListListener() {
        Log.d(TAG, "loadManagerViewersEmployeeList start")
        val db: FirebaseFirestore = FirebaseFirestore.getInstance()

        if (managerViewersEmployeesListener == null) {
            // This reads the lateinit beaconforceUser, so it throws
            // UninitializedPropertyAccessException if that has not been assigned yet.
            val docRef = db.collection("employees")
                .whereArrayContains("viewers", beaconforceUser.id)

            managerViewersEmployeesListener = docRef.addSnapshotListener { snapshot, e ->
                if (e != null) {
                    Log.e(TAG, "Error in user list snapshot : " + e.localizedMessage)
                    return@addSnapshotListener
                }
                if (snapshot != null) {
                    val documents = snapshot.documents
                    processEmployeeDocuments(documents)
                    Log.d("TEST", "loadManagerViewersEmployeeList end")
                } else {
                    Log.e(TAG, "Error in user list snapshot : no snapshot documents")
                }
            }
        }
    }

    private fun loadQuestionPathListener() {
        Log.d(TAG, "loadQuestionPathListener start")
        val db = FirebaseFirestore.getInstance()
        // Without a signed-in user this returns before registering, so questionPathListener stays
        // null and a later call can still register.
        if(firebaseUser == null) return
        if (questionPathListener == null) {
            val docRef = db.collection("employees").document(firebaseUser!!.uid).collection("path")
            questionPathListener =
                docRef.addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in user path snapshot : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    // Each snapshot carries the whole collection, so the map is rebuilt. Entries
                    // deleted on the server disappear. An errored snapshot returns earlier and
                    // leaves the map as it was.
                    questionPathMap.clear()
                    if (snapshot != null) {
                        val documents = snapshot.documents
                        for (document in documents) {
                            val data = document.data
                            if (data != null) {
                                val questionPath = QuestionPath()
                                questionPath.id = document.id
                                // A missing or non-String next or previous becomes an empty
                                // string.
                                questionPath.next = data["next"] as? String ?: ""
                                questionPath.previous = data["previous"] as? String ?: ""
                                questionPathMap[questionPath.id] = questionPath
                            }

                        }

                        Log.d(TAG, "loadQuestionPathListener end")
                    } else {
                        Log.e(TAG, "Error in path snapshot : no snapshot documents")
                    }

                }
        }
    }

    fun loadQuestions(): Promise<Boolean, Exception> {
        val deferred: Deferred<Boolean, Exception> = deferred()
        FirebaseFirestore.getInstance().collection("questions")
            .get().addOnCompleteListener(
                CompleteListener@{ task: Task<QuerySnapshot?> ->
                    val result = task.result
                    if (result != null) {
                        // Cleared only once a result exists, so a null result keeps the previously
                        // loaded questions and rejects the promise.
                        questionMap.clear()
                        for (document in result.documents) {
                            val data = document.id
                            val item = document.data
                            val question = Question(data, item)
                            questionMap[question.id] = question
                        }

                        // Resolves true even when the collection has no documents.
                        deferred.resolve(true)
                    } else {
                        deferred.reject(java.lang.RuntimeException("Empty set"))
                    }
                }
            )
        return deferred.promise
    }

    private fun loadQuestionsListener() {
        Log.d(TAG, "loadQuestionsListener start")
        val db = FirebaseFirestore.getInstance()
        if (questionListener == null) {


            questionListener =
                db.collection("questions").addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in question snapshot : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    // Unlike loadQuestions, the map is cleared before the null check, so a null
                    // snapshot leaves it empty.
                    questionMap.clear()

                    if (snapshot != null) {
                        val documents = snapshot.documents
                        for (document in documents) {
                            val data = document.id
                            val item = document.data
                            val question = Question(data, item)
                            questionMap[question.id] = question
                        }
                        Log.d(TAG, "loadQuestionsListner end")
                    } else {
                        Log.e(TAG, "Error in question snapshot : no question documents")
                    }

                }
        }
    }

    private fun loadTagsListener() {
        val db = FirebaseFirestore.getInstance()

        if (tagsListener == null) {
            tagsListener =
                db.collection("tags").addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in tags snapshot : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    // Cleared on every non-error snapshot, so tagsMap always mirrors the current
                    // tags collection.
                    tagsMap.clear()
                    if (snapshot != null) {
                        val documents = snapshot.documents
                        for (document in documents) {
                            val data = document.id
                            val item = document.data
                            val tags = Tags(data, item)
                            tagsMap[tags.id] = tags
                        }

                        Log.d(TAG, "loadTagsListener end")
                    } else {
                        Log.e(TAG, "Error in tags snapshot : no tags documents")
                    }

                }
        }
    }

    private suspend fun loadWhitelist() {
        val db = FirebaseFirestore.getInstance()
        val documents = db.collection("employees")
        try {
            // With no signed-in user nothing is queried. Errors here are logged and reported but
            // not rethrown, unlike the information loads.
            val uid = getFirebaseUser()?.uid
            uid?.let {
                val docRef =
                    documents.whereArrayContains("viewers", uid)
                val result = docRef.get().await()
                val documents = result.documents
                processEmployeeDocuments(documents)
            }

        } catch (ex: Exception) {
            Sentry.captureException(ex.fillInStackTrace())
            Log.e(TAG, "Error getting loading whitelist : " + ex.localizedMessage)
        }
    }

    private fun processContent(documents: MutableList<DocumentSnapshot>) {
        for(document in documents){
            try {
                val myMap = document.id
                val item = document.data

                val categoryItem = ContentCategory(myMap, item)
                // content is only appended to here, so processing the same documents twice adds
                // their categories twice.
                content.add(categoryItem)
            } catch (throwable: Throwable) {
                Log.e(TAG,"processContentError : "+throwable.toString())
            }
        }
    }

    private fun processEmployeeDocuments(documents: MutableList<DocumentSnapshot>) {
        for (documentSnapshot in documents) {
            val user = BeaconforceUser()
            user.loadUserObject(documentSnapshot.id, documentSnapshot.data)
            // Users whose blocked list holds the current user's id are skipped before any
            // department or result is recorded.
            if (user.blocked.contains(beaconforceUser.id)) continue
            for (mapEntry in user.departments) {
                // Any single department valued "manager" marks the user as manager.
                if (mapEntry.value == "manager") {
                    user.setManager(true)
                }
            }
            // One FlowResult is added per qualifying department, so a user in two departments
            // appears in both lists. employeesMap is keyed by id, so the repeated writes store the
            // same user once.
            for (mapEntry in user.departments) {
                // Only departments whose value is a non-empty String count. A user with none of
                // them is never added to employeesMap and gets no FlowResult.
                if ((mapEntry.value as? String ?: "").length > 0) {
                    if (beaconforceUser.flowDataByDepartment[mapEntry.key] == null) {
                        beaconforceUser.flowDataByDepartment[mapEntry.key] =
                            ArrayList<FlowResult>()
                    }
                    if (user.latestResult.size > 0) {
                        val result = FlowResult()
                        // With 0.5 passed as the fallback, a stored 0.8 becomes 80.0 and a missing
                        // score gives 50.0. Skills on the next lines are scaled the same way.
                        result.challenges = getDoubleValue(user.latestResult["challenges"], 0.5) * 100.0
                        // This stays the current time unless latestResult["date"] is a Date or a
                        // Timestamp.
                        result.date = Date()

                        // The stored date may be either a java.util.Date or a Firestore Timestamp
                        var checkDate: Any?
                        val latestResultDate = user.latestResult["date"]
                        if (latestResultDate is Date) {
                            checkDate = latestResultDate
                        } else {
                            checkDate = null
                        }

                        if (checkDate == null) {
                            if (latestResultDate is Timestamp) {
                                checkDate = latestResultDate
                            } else {
                                checkDate = null
                            }
                        }

                        if (checkDate is Date) {
                            result.date = checkDate
                        } else if (checkDate is Timestamp) {
                            result.date = checkDate.toDate()
                        }

                        result.name = user.firstName + " " + user.lastName
                        result.skills = getDoubleValue(user.latestResult["skills"], 0.5) * 100.0
                        result.type = "user"
                        result.id = user.id
                        (beaconforceUser.flowDataByDepartment[mapEntry.key] as ArrayList<FlowResult>?)?.add(
                            result,
                        )
                    }
                    beaconforceUser.employeesMap[user.id] = user
                }
            }

        }
    }

}
