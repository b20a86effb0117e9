package com.seltera.beaconforce.data

import android.util.Log
import app.support.AppConstants
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.DepartmentInsight
import com.seltera.beaconforce.domain.models.Insight
import com.seltera.beaconforce.domain.models.OnboardUser
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.domain.models.Survey
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import io.sentry.Sentry
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.then

/**
 * Firestore access for the question path, surveys, insights and onboarding users.
 */
object FirestoreService {

    private val TAG: String = FirestoreService::class.java.canonicalName

    /**
     * lateinit: reading it before assignment throws. The path, survey and response functions all
     * read it.
     */
    lateinit var beaconforceUser : BeaconforceUser
        private set
    private var questionMap = mutableMapOf<String, Question>()


    // Shuffles the question IDs (initial questions first) and stores them as a
    // circular linked path under the signed-in employee.
    private fun handleQuestionPath(db: FirebaseFirestore, completion: (() -> Unit)?, result: Task<QuerySnapshot>) {
        Log.d("FirestoreService", "Questions recieved")
        if (!result.isSuccessful) {
            print("error getting questions")
            if (result.exception != null) {
                Log.e(TAG, "Error getting questions : ${result.exception!!.localizedMessage}")
                Sentry.captureException(result.exception!!.fillInStackTrace())

            }
        }
        else {
            // Returning here skips the path write and never calls completion.
            val questions = result.result?.documents
                ?: return print("error in question path generation : no question documents")

            val unfilteredQuestionIDs = mutableListOf<String>()
            val initialQuestionIDs = mutableListOf<String>()
            val questionIDs = mutableListOf<Any>()

            for (document in questions) {
                val question = Question(document.id, document.data)
                if (question.isInitital()) {
                    initialQuestionIDs.add(document.id)
                } else {
                    unfilteredQuestionIDs.add(document.id)
                }
            }

            // Each pass draws a random remaining ID and removes it, so every ID is used exactly
            // once. Initial questions fill the first slots, so when any exist the path starts with
            // one of them.
            val initialCount : Int = initialQuestionIDs.size
            if ( initialCount > 0) {
                for (i in 0 until initialCount) {
                    val nextRandomOffset = Random().nextInt(initialQuestionIDs.count())
                    questionIDs.add(initialQuestionIDs[nextRandomOffset])
                    initialQuestionIDs.removeAt(nextRandomOffset)
                }
            }

            val leftOverCount : Int = unfilteredQuestionIDs.size
            if ( leftOverCount > 0) {
                for (i in 0 until leftOverCount) {
                    val nextOffset = Random().nextInt(unfilteredQuestionIDs.count())
                    questionIDs.add(unfilteredQuestionIDs[nextOffset])
                    unfilteredQuestionIDs.removeAt(nextOffset)
                }
            }

            val dbBatch = db.batch()
            // With no signed-in user nothing is written and completion is never called.
            val authUser = getFirebaseUser() ?: FirebaseAuth.getInstance().currentUser ?: return
            for (i in questionIDs.indices) {
                // Indices wrap around, so the path is a ring. With IDs [A, B, C], A gets next B
                // and previous C, and C gets next A and previous B. A single question points to
                // itself both ways.
                val p = if (i + 1 == questionIDs.count()) 0 else i + 1
                val n = if (i - 1 < 0) questionIDs.count() - 1 else i - 1
                val next = questionIDs[p] as? String ?: return print("Error parsing questions IDs")
                val previous = questionIDs[n] as? String ?: return print("Error parsing questions IDs")
                val qId = questionIDs[i] as? String ?: return print("Error parsing questions IDs")

                // The first shuffled ID becomes the current question. It is written to the
                // employee document in the same batch, so the ring and the pointer are committed
                // together. With no questions the previous value is written back unchanged.
                if (i == 0) {
                    beaconforceUser.currentQuestionId = qId
                }

                val path = db.collection("employees").document(authUser.uid).collection("path").document(qId)
                // Merge keeps any other fields already on an existing path document and only
                // replaces next and previous.
                dbBatch.set(
                        path,
                        mutableMapOf<String, Any?>("next" to next, "previous" to previous),
                        SetOptions.merge()
                )
            }

            val user = db.collection("employees").document(authUser.uid)
            dbBatch.update(user, mapOf<String, Any?>("currentQuestionId" to beaconforceUser.currentQuestionId))

            // Completion runs only after a successful commit. On failure the error is logged and
            // reported, and the caller gets no callback.
            dbBatch.commit().addOnCompleteListener(
                OnCompleteListener { result ->
                    if (!result.isSuccessful) {
                        Sentry.captureException(result.exception!!.fillInStackTrace())
                        Log.e(TAG, "Error saving path: ${result.exception?.localizedMessage}")
                        return@OnCompleteListener
                    } else {
                        Log.d(TAG, "Path batch write succeeded")
                        if (completion != null){ completion() }
                    }
                }
            )
        }
    }

    private fun getCompanySurveys(): Promise<ArrayList<Survey>, Exception> {
        val deferred = deferred<ArrayList<Survey>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val surveyList = ArrayList<Survey>()

        // Company surveys are those that are active and addressed to the whole company.
        db.collection("surveys")
            .whereEqualTo("status", "active")
            .whereEqualTo("audience", "company")
            .get()
            .addOnCompleteListener { result ->
                if (!result.isSuccessful) {
                    Sentry.captureException(result.exception!!.fillInStackTrace())
                    deferred.reject(Exception(result.exception))
                } else {
                    val documents = result.result?.documents
                        ?: return@addOnCompleteListener deferred.resolve(surveyList)
                    val responsePromises = mutableListOf<Promise<String, Exception>>()

                    for (document in documents) {
                        val survey = Survey(document.id, document.data)
                        surveyList.add(survey)

                        val promise = getResponses(document.id)
                        responsePromises.add(promise)
                    }

                    deferred.resolve(surveyList)
                }
            }

        return deferred.promise
    }

    // Resolves with the department's insight once both pillar insights are loaded;
    // without one, asks the API to simulate insights and loads them again.
    private fun handleDepartmentInsights(deferred: Deferred<DepartmentInsight, Exception>, dept: Department, result: Task<QuerySnapshot>) {
        if (!result.isSuccessful) {
            Sentry.captureException(result.exception!!.fillInStackTrace())
            deferred.reject(Exception(result.exception))
        } else {
            val documents = result.result?.documents
                ?: return deferred.reject(RuntimeException("No documents"))
            val departmentInsights = documents.map { DepartmentInsight(it.id, it.data) }
            // Only the first department insight document is used; the others are ignored.
            val departmentInsight = departmentInsights.firstOrNull()

            if (departmentInsight != null) {
                val ackPromise = getInsight(departmentInsight.ackPillar)
                val devPromise = getInsight(departmentInsight.devPillar)
                val promises = arrayOf(ackPromise, devPromise)

                // Both get() calls run inside both then blocks, so each promise has already
                // resolved and its value is ready.
                ackPromise.then {
                    devPromise.then {
                        departmentInsight.ackInsight = promises[0].get()
                        departmentInsight.devInsight = promises[1].get()
                        deferred.resolve(departmentInsight)
                    }
                }
            } else {
                // When no department insight exists, the API is asked to simulate insights and the
                // lookup is repeated. That second result, resolved or rejected, settles this
                // deferred.
                ApiService.simulateInsights(dept.displayName)
                    .then {
                        getDepartmentInsights(dept)
                            .then { deferred.resolve(it) }
                            .fail { deferred.reject(it) }
                    }
            }

        }
    }

    /**
     * Returns "" when no questions are loaded. Otherwise it returns the ID of the map's first
     * entry, in insertion order for the default mutable map.
     */
    private fun getFirstQuestionId(): String {
        return if (questionMap.size > 0) {
            questionMap.entries.first().value.id
        } else ""
    }

    private fun getInsight(s: String): Promise<Insight?, Exception> {
        val deferred = deferred<Insight?, Exception>()
        val lang = Locale.getDefault().language
        // Device languages outside the supported set fall back to "en", so a query for an
        // unsupported language is never issued.
        val cleanedLang = if (AppConstants.SUPPORTED_LANGUAGES.contains(lang)) lang else "en"
        FirebaseFirestore.getInstance()
            .collection("insights")
            .whereEqualTo("type", s)
            .whereEqualTo("lang", cleanedLang)
            .get()
            .addOnCompleteListener { result ->
                if (!result.isSuccessful) {
                    Sentry.captureException(result.exception!!.fillInStackTrace())
                    deferred.reject(Exception(result.exception))
                } else {
                    // A missing insight resolves with null instead of rejecting, so callers must
                    // handle null.
                    val insightDoc = result.result?.documents?.firstOrNull()
                    if (insightDoc != null) {
                        deferred.resolve(Insight(insightDoc.id, insightDoc.data))
                    } else {
                        deferred.resolve(null)
                    }
                }
            }
        return deferred.promise
    }

    // Collects the managers of selectable departments and always reports the list.
    private fun handleOnboardManagers(onResult: ((ArrayList<OnboardUser>) -> Unit)?, managersList: ArrayList<OnboardUser>, result: Task<QuerySnapshot>) {
        if (!result.isSuccessful) {
            print("error getting onboard managers")
            if (result.exception != null) {
                Log.e(TAG, "Error getting managers : ${result.exception!!.localizedMessage}")
                Sentry.captureException(result.exception!!.fillInStackTrace())
            }
            // The callback runs on every path, including query failure and a missing result. It
            // always receives the list, possibly empty or partly filled.
            onResult?.invoke(managersList)
        } else {
            val documents = result.result?.documents
                ?: run {
                    print("no onboard manager documents")
                    onResult?.invoke(managersList)
                    return
                }
            for (document in documents) {
                document.data?.let {
                    val onboardManager = OnboardUser(document.id, it)
                    // Users with an empty department are skipped before the lookup. Only managers
                    // of departments that allow selection are kept.
                    if (onboardManager.department != "") {
                        val department: Department? = getDepartment(onboardManager.department)
                        if (department != null) {
                            if (    department.canSelect &&
                                    onboardManager.role == "manager") {
                                managersList.add(onboardManager)
                            }
                        }
                    }
                }
            }
            onResult?.invoke(managersList)
        }
    }

    private fun handleOnboardUser(deferred: Deferred<OnboardUser?, Exception>, document: Task<DocumentSnapshot>) {
        val data = document.result
        if (data != null) {
            val data2 = data.data
            if (data.exists() && data2 != null) {
                onboardUser = OnboardUser(data.id, data2)
                deferred.resolve(onboardUser)
            } else {
                deferred.resolve(null)
            }
        } else {
            deferred.resolve(null)
        }
    }

    private fun getParticipantSurveys(): Promise<ArrayList<Survey>, Exception> {
        val deferred = deferred<ArrayList<Survey>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val surveyList = ArrayList<Survey>()

        // This is a collection-group query over every participants subcollection. It matches only
        // entries for this user's email that have no response date yet.
        val query = db.collectionGroup("participants")
            .whereEqualTo("email", beaconforceUser.email)
            .whereEqualTo("responseDate", null)
        query.get().addOnCompleteListener { result ->
            if (!result.isSuccessful) {
                Sentry.captureException(result.exception!!.fillInStackTrace())
                deferred.reject(Exception(result.exception))
                return@addOnCompleteListener
            }

            val documents = result.result?.documents ?: return@addOnCompleteListener deferred.resolve(surveyList)

            // Participant documents live under surveys/{surveyId}/participants.
            val surveyRefs = documents.map { document ->
                val parent = document.reference.parent.parent
                parent?.id
            }.filterNotNull()

            val promises : MutableList<Task<DocumentSnapshot>> = mutableListOf()
            for (h in surveyRefs){
                promises.add(db.collection("surveys").document(h).get())
            }
            // whenAllSuccess yields the snapshots in the order the reads were issued. Surveys that
            // are no longer active are filtered out afterwards.
            val completed : Task<List<DocumentSnapshot>> = Tasks.whenAllSuccess(promises)
            completed.addOnSuccessListener {
                for (document in it) {
                    val survey = Survey(document.id, document.data)
                    if (survey.isActive()) {
                        surveyList.add(survey)
                    }
                }
                deferred.resolve(surveyList)
            }
        }

        return deferred.promise
    }




    internal fun getResponses(surveyId: String): Promise<String, Exception> {
        val deferred = deferred<String, Exception>()
        val db = FirebaseFirestore.getInstance()

        // The response document ID is the user ID, so at most one document matches.
        db.collection("surveys").document(surveyId).collection("responses")
            .whereEqualTo(FieldPath.documentId(), beaconforceUser.id)
            .get()
            .addOnCompleteListener { result ->
                if (!result.isSuccessful) {
                    Sentry.captureException(result.exception!!.fillInStackTrace())
                    deferred.reject(Exception(result.exception))
                    return@addOnCompleteListener
                }

                val documents = result.result?.documents

                // Resolves with the survey ID when this user has a response, and with ""
                // otherwise. Callers can tell answered surveys by a non-empty result.
                if (documents != null && documents.size != 0) {
                    deferred.resolve(surveyId)
                } else {
                    deferred.resolve("")
                }
            }

        return deferred.promise
    }

    private fun getUserSurveys(): Promise<ArrayList<Survey>, Exception> {
        val deferred = deferred<ArrayList<Survey>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val surveyList = ArrayList<Survey>()

        // User surveys are active surveys whose users array contains this user's ID.
        db.collection("surveys")
            .whereEqualTo("status", "active")
            .whereArrayContains("users", beaconforceUser.id)
            .get()
            .addOnCompleteListener { result -> handleUserSurveys(deferred, surveyList, result) }

        return deferred.promise
    }
}
