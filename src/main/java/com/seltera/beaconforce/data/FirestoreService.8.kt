package com.seltera.beaconforce.data

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dashboard.data.MoodType
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.MessageType
import com.seltera.beaconforce.domain.models.Monitor
import com.seltera.beaconforce.domain.models.OnboardUser
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.domain.models.Recommendation
import com.seltera.beaconforce.domain.models.Tags
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.toObject
import com.google.firebase.messaging.FirebaseMessaging
import g.c.a.b.b_2
import g.c.a.h.a
import io.sentry.Sentry
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.tasks.await
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

/**
 * Process-wide session state. The lateinit fields must be assigned before any method that reads
 * them runs, or access throws UninitializedPropertyAccessException.
 */
object FirestoreService {

    private val TAG = FirestoreService::class.java.canonicalName

    lateinit var beaconforceUser: BeaconforceUser
    var employeeListener: ListenerRegistration? = null

    var selectedUser: BeaconforceUser? = null
    lateinit var modules: LinkedHashMap<String, Boolean>

    var userResultsListener: ListenerRegistration? = null

    var privacyMinimum = 2

    var selectedManager : OnboardUser?= null

    lateinit var logoUrl : String
    lateinit var loginId : String
    var monitorListener : ListenerRegistration? = null

    lateinit var liveMood : MoodType
    var liveThoughts : String = ""
    lateinit var moodActions : ArrayList<String>
    lateinit var locations : ArrayList<String>
    lateinit var selectedLiveMoodActions : ArrayList<String>

    var selectedProfileDepartment : Department? = null

    var disabled = false
    var privacyEnabled = false
    var fastTrack = false

    var initialLoadDone = false

    var incomingId = ""
    var getPersonal = true

    var onAnswersLoadSubscription: b_2? = null
    var onAnswersLoad: a<ArrayList<Date>>? = a()

    var messageMap : MutableMap<String, MessageType> = mutableMapOf()

    var selectedDepartment : Department? = null
    var surveyTargetLanguage : String? = null

    var userRecommendationListener : ListenerRegistration? = null

    var recommendationListener : ListenerRegistration? = null
    var recommendations : ArrayList<Recommendation> = arrayListOf()
    var recommendationMap : MutableMap<String, Recommendation> = mutableMapOf()

    var questionListener: ListenerRegistration? = null
    var questionMap: MutableMap<String, Question> = mutableMapOf()

    var questionPathListener: ListenerRegistration? = null
    var questionsPerDay = 2
    var questionsPerDayLocked = 2
    var questionPathMap: MutableMap<String, QuestionPath> = mutableMapOf()

    var informationListener: ListenerRegistration? = null
    var tagsListener: ListenerRegistration? = null
    var tagsMap: MutableMap<String, Tags> = mutableMapOf()

    var managerEmployeesListener: ListenerRegistration? = null
    var managerViewersEmployeesListener: ListenerRegistration? = null

    var moodDelay = 0

    var insightsDelay = 0

    var firebaseUser: FirebaseUser? = null
    var surveyControler: SurveyDialogFragment? = null
    var surveyList: BaseFragment? = null

    var onboardUser: OnboardUser? = null

    fun skipQuestion(context: Context) {
        val db = FirebaseFirestore.getInstance()
        if (firebaseUser != null) {
            // Moves to the path's next question. If there is no path entry for the current id, or
            // it has no next, the id becomes "" both locally and in Firestore.
            val questionPath = questionPathMap[beaconforceUser.currentQuestionId]
            val nextPathId = questionPath?.next ?: ""
            beaconforceUser.currentQuestionId = nextPathId
            val employeesRef = db.collection("employees")
            employeesRef.document(firebaseUser!!.uid).update(
                mapOf(
                    "currentQuestionId" to nextPathId
                )
            ).addOnCompleteListener {
                // Runs on completion, so the broadcast goes out whether the update succeeded or
                // failed. A skip reminder is scheduled only when the path has a next question.
                LocalBroadcastManager.getInstance(KomponentsApplication.appContext).sendBroadcast(Intent("Skip.Complete"))
                if (questionPath?.next != null) {
                    ReminderBuilder.scheduleSkip(KomponentsApplication.appContext!!, questionPath)
                }
            }
        }
    }

    suspend fun setupUser() {

        try {
            // First-run setup is keyed on an empty stored email. Any failure is reported and then
            // rethrown to the caller.
            if (beaconforceUser.email == "") {

                val map = mutableMapOf<String, Any>()

                val email = firebaseUser?.email
                // A null or empty email is left out of the map, so any stored email is not
                // blanked.
                if (email.isNullOrEmpty()) {
                } else {
                    map["email"] = email
                }
                map["device"] = "android"
                // Gives, for example, "en-US". A default locale with no country gives "en-".
                map["lang"] = "${Locale.getDefault().language}-${Locale.getDefault().country}"
                map["timezone"] = TimeZone.getDefault().id

                updateEmployee(map)

            }
        } catch (e: Exception) {

            Sentry.captureException(e.fillInStackTrace())
            Log.e(TAG, "Error setting up user : ${e.localizedMessage}")
            throw e
        }

    }

    suspend fun updateEmployee(map: MutableMap<String, Any>) {

        try {
            // With no signed-in user this returns without writing. Errors below are reported but
            // not rethrown, so setupUser never sees a failed write.
            val firebaseUser: FirebaseUser = FirestoreService.firebaseUser ?: run {
                Log.e(TAG, "no firebaseUser")
                return
            }
            val db: FirebaseFirestore = FirebaseFirestore.getInstance()
            val empRef: DocumentReference = db.collection("employees").document(firebaseUser.uid)
            // A Firestore update fails if the employee document does not exist yet. It does not
            // create the document.
            val task = empRef.update(map as Map<String, Any>)
            task.await()

            Log.d(TAG, "employee updated")
        } catch (e: Exception) {

            Sentry.captureException(e.fillInStackTrace())
            Log.e(TAG, "Error updating employee : ${e.localizedMessage}")

        }
    }

    fun updateLiveMood(context: Context) {

        try {

            val db = FirebaseFirestore.getInstance()

            if (firebaseUser != null) {
                val empRef = db.collection("employees")
                val moodRef = empRef.document(firebaseUser!!.uid).collection("mood")
                val map = HashMap<String, Any>()
                map["mood"] = liveMood.type
                map["thoughts"] = liveThoughts
                map["date"] = Timestamp.now()
                // "reasons" is written only when at least one action is selected.
                if (selectedLiveMoodActions.size > 0) {
                    map["reasons"] = selectedLiveMoodActions
                }
                // The broadcast is sent before the entry is added. Receivers are notified even if
                // the write later fails.
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("Mood.Updated"))
                moodRef.add(map).addOnSuccessListener { }.addOnFailureListener { e1 ->
                    Log.d(TAG, "updateLiveMood fail: ${e1}")
                    Sentry.captureException(e1.fillInStackTrace())
                }
            }
        } catch (t: Throwable) {
            Sentry.captureException(t)
            Log.d(TAG, "updateLiveMood exception : $t")
        }
    }

    fun updateMonitor(monitor : Monitor, data : Map<String, Any>, callback : ((Boolean) -> Unit)? = null) {

        val db = FirebaseFirestore.getInstance()

        val monitorRef = db.collection("monitors").document(monitor.id)

        // The write is not awaited. The callback below gets true right away, whatever the write's
        // outcome.
        monitorRef.update(data)

        callback?.invoke(true)

    }

    fun updateUserToken(token: String) {
        try {
            val db = FirebaseFirestore.getInstance()
            if (firebaseUser != null) {
                val empRef = db.collection("employees")
                    .document(firebaseUser!!.uid)
                empRef.update(
                    mapOf(
                        "fcmToken" to token,
                        "device" to "android"
                    )
                ).addOnCompleteListener {
                    // The token is cached after completion, successful or not, and only when an
                    // application context exists.
                    if (KomponentsApplication.appContext != null) {
                        PreferenceService.setOfflineFcmToken(token, KomponentsApplication.appContext!!)
                    }
                }
            }
        } catch (t: Throwable) {
            Sentry.captureException(t)
            Log.d(TAG, "updateUserToken exception : $t")
        }
    }

    fun validateFcmToken() {
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener {
                if (it.result != null) {
                    // A missing cached token counts as "", so a non-null fetched token is always
                    // written on first run.
                    if (PreferenceService.getOfflineFcmToken(KomponentsApplication.appContext) ?: "" != it.result) {
                        updateUserToken(it.result!!)
                    }
                }
            }
    }

    /**
     * Resolves null for an empty id, and also when no onboard email document exists, because
     * toObject returns null for a missing snapshot. Only resolve is ever called here.
     */
    fun getOnboardUser(id: String): Promise<OnboardUser?, Exception> {
        val d = deferred<OnboardUser?, Exception>()

        if (id.length > 0) {
            val db = FirebaseFirestore.getInstance()

            Log.d("",id)
            val emailRef = db.collection("information").document("onboard")
                .collection("emails").document(id)

            emailRef.get()
                .addOnCompleteListener {
                    Log.d("test", it.result?.data.toString())
                    val user = it.result?.toObject<OnboardUser>()
                    d.resolve(user)
                }
        } else {
            d.resolve(null)
        }

        return d.promise
    }

}
