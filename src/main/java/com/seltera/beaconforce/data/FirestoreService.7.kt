package com.seltera.beaconforce.data

import android.content.Context
import android.util.Log
import app.dashboard.data.MoodType
import app.profile.handlers.ProfileImageUploader
import com.seltera.beaconforce.domain.BeaconforceApplication
import com.seltera.beaconforce.domain.models.Answer
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.ClientTerms
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.Question
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import io.sentry.Sentry
import kotlinx.coroutines.tasks.await
import nl.komponents.kovenant.Promise
import java.util.Date

object FirestoreService {
    private val TAG = FirestoreService::class.java.canonicalName

    var beaconforceUser = BeaconforceUser()
    var departments: ArrayList<Department> = ArrayList()
    var companyName = ""
    var companyId = ""
    var isDemoMode = false
    var clientTerms = arrayListOf<ClientTerms>()
    var isDashboardUnlocked = false
    var counselMode = false
    var availableTimezones = arrayListOf<String>()
    var availableLanguages: LinkedHashMap<String, String>? = null
    var questionsPerDay = 2
    var questionsPerDayLocked = 2
    var answersRequired = 60
    var catchupDays = 0
    var databaseVersion = ""

    var answerMap: Map<String, Answer> = mutableMapOf()
    var contentListener: ListenerRegistration? = null
    var answerListener: ListenerRegistration? = null
    var departmentListener: ListenerRegistration? = null

    var liveMood = MoodType.UNKNOWN
    var liveThoughts = ""

    private val keyInsightHelpful = "keyInsightHelpful"
    private val beaconforcePreferences = "BeaconforcePreferences"

    /**
     * Steps run one after another: the user setup and manager data need the employee, answer and
     * information documents loaded first. Listeners are registered only after that, and the
     * initial load is marked done only once every listener is attached. Any failure is reported
     * and rethrown, so the caller never sees a half-loaded state as a success.
     */
    suspend fun loadInitialDocumentsAndListeners(context: Context) {
        try {
            Log.d(TAG, "loadInitialDocumentsAndListeners start")
            loadEmployeeDocument()
            loadEmployeeAnswers()
            loadInformationDocument()
            loadInformationRequirements()
            setupUser()
            loadDepartmentDocuments()
            buildManagerData()

            // firebase listeners
            loadQuestionsListener()
            loadQuestionPathListener()
            loadContentListener()
            loadWhitelist()
            loadEmployeeListener()
            loadEmployeeAnswersListener()
            loadDepartmentsListener()
            loadInformationListener()
            loadTagsListener()
            setInitialLoadDone(true)

            // load cache
            CacheService.loadCache()

            Log.d(TAG, "loadInitialDocumentsAndListeners end")
        } catch (e: Exception) {
            Sentry.captureException(e.fillInStackTrace())
            Log.e(TAG, "Error getting employee : ${e.localizedMessage}")
            throw e
        }
    }

    suspend fun loadQuestionDocuments() {
        Log.d(TAG, "loadQuestionDocuments start")
        try {
            val db = FirebaseFirestore.getInstance()
            val document = db
                .collection("questions")
                .get()
                .await()
            if (document != null) {
                // The map is cleared only after a successful fetch, so a failed fetch keeps the
                // previous questions.
                questionMap.clear()
                document.documents.forEach { documentSnapshot ->
                    val question =
                        Question(id = documentSnapshot.id, data = documentSnapshot.data)
                    questionMap[question.id] = question
                }
            } else {
                Log.e(TAG, "No questions available")
            }
            Log.d(TAG, "loadQuestionDocuments end")
        } catch (e: Exception) {
            Sentry.captureException(e.fillInStackTrace())
            Log.e(TAG, "Error getting questions : ${e.localizedMessage}")
        }
    }

    /**
     * The promise only reports whether the fetch succeeded. The fetched documents are not stored.
     */
    fun loadQuestions(): Promise<Boolean, Exception> {
        val d = nl.komponents.kovenant.deferred<Boolean, Exception>()
        try {
            val db = FirebaseFirestore.getInstance()
            db.collection("questions")
                .get().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        d.resolve(true)
                    } else {
                        d.reject(Exception("Did not load questions"))
                    }
                }
        } catch (e: Exception) {
            Sentry.captureException(e.fillInStackTrace())
            Log.e(TAG, "loadQuestions error : ${e.localizedMessage}")
            d.reject(e)
        }
        return d.promise
    }

    /**
     * Returns null for an empty id or a failed fetch, and an empty list when the employee has no
     * answers. Answers without a date of either type are skipped.
     */
    suspend fun loadSelectedUserAnswers(userId: String): ArrayList<Date>? {
        if (userId.isNotEmpty()) {
            try {
                val db = FirebaseFirestore.getInstance()
                val answerDocuments = db
                    .collection("employees")
                    .document(userId)
                    .collection("answers")
                    .get()
                    .await()
                if (answerDocuments != null) {
                    val result = ArrayList<Date>()
                    answerDocuments.documents.forEach {
                        val dataMap = it.data
                        if (dataMap != null) {
                            // the date may be stored either as a Date or as a Timestamp
                            var dateObj: Any? = dataMap["date"] as? Date
                            if (dateObj == null) dateObj = dataMap["date"] as? Timestamp
                            if (dateObj is Date) {
                                result.add(dateObj)
                            } else if (dateObj is Timestamp) {
                                result.add(dateObj.toDate())
                            }
                        }
                    }
                    return result
                } else {
                    Log.e(TAG, "No employee answers available")
                }
            } catch (e: Exception) {
                Sentry.captureException(e.fillInStackTrace())
                Log.e(TAG, "Error getting employee answers : ${e.localizedMessage}")
            }
        } else {
            Log.e(TAG, "No Firebase user")
        }
        return null
    }

    fun logout(context: Context? = null) {
        // Local preferences and the cached profile image are cleared only when a context is given.
        // Sign-out and in-memory clearing always happen.
        if (context != null) {
            val sp = context.getSharedPreferences(
                "BeaconforcePreferences", Context.MODE_PRIVATE
            )
            sp.edit()
                .remove("company")
                .apply()

            BeaconforceApplication.getSharedPrefs().edit().clear().apply()
            val file = ProfileImageUploader.getProfileImageFileSafe(context.cacheDir)
            file?.delete()
            // log the "logout" event without properties
            b.d.a.d.a().h("logout", null)
        }
        FirebaseAuth.getInstance().signOut()
        clear()
    }

    /**
     * A user that is not valid gets the locked daily count. With the defaults, both counts are 2.
     */
    fun perDay(): Int {
        return if (!FirestoreService.beaconforceUser.isValid()) {
            this.questionsPerDayLocked
        } else {
            this.questionsPerDay
        }
    }

    fun resetMood() {
        liveMood = MoodType.UNKNOWN
        liveThoughts = ""
    }

    fun saveInsightFeedback(context: Context, id: String) {
        val preferences =
            context.getSharedPreferences(beaconforcePreferences, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // copy the stored set, since the instance returned by getStringSet must not be modified
        val items = preferences.getStringSet(keyInsightHelpful, mutableSetOf())?.toMutableSet()
        // Adding an id that is already in the set changes nothing, so repeated feedback is stored
        // once.
        items?.add(id)
        editor.putStringSet(keyInsightHelpful, items)
        editor.apply()
    }

    fun saveSuggestion(text: String) {
        val db = FirebaseFirestore.getInstance()
        // A user without a department is saved with an empty department id.
        val departmentId = beaconforceUser.department?.id ?: ""
        // The date comes from the device clock, not the server.
        val timeStamp = Timestamp(Date())
        val data = hashMapOf(
            "text" to text,
            "date" to timeStamp,
            "departmentId" to departmentId
        )
        // Fire-and-forget: a failed write is only logged and never reported to the caller.
        db.collection("suggestions").add(data)
            .addOnSuccessListener {
                Log.d(TAG, "Suggestion saved")
            }
            .addOnFailureListener {
                Log.e(TAG, "Unable to save Suggestion")
            }
    }
}
