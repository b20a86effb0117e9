package com.seltera.beaconforce.data

import android.util.Log
import app.dashboard.data.MoodType
import b.d.a.d_2
import com.seltera.beaconforce.domain.models.Answer
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.ClientTerms
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.MessageType
import com.seltera.beaconforce.domain.models.OnboardUser
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.domain.models.Recommendation
import com.seltera.beaconforce.domain.models.Tags
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import g.c.a.b.b_2
import g.c.a.h.a
import io.sentry.Sentry
import java.util.Date
import nl.komponents.kovenant.Deferred
import org.json.JSONObject

object FirestoreService {

    val TAG = FirestoreService::class.java.canonicalName
    private var disabled = false
    private var departments: ArrayList<Department> = arrayListOf()

    private val keyInsightHelpful = "insight_helpful"

    private var companyName: String = ""
    private var companyId: String = ""
    private var databaseVersion: String = ""
    var fastTrack = false
    private var isDashboardUnlocked = false
    var isDemoMode = false
    private var privacyEnabled = false
    private var privacyMinimum: Int = 2
    var counselMode: Boolean = false

    private var incomingId = ""

    private var getPersonal: Boolean = true
    var questionsPerDay = 2
    var questionsPerDayLocked = 2
    private var answersRequired = 60

    /**
     * 7 days × 24 hours = 168, negative so it points into the past.
     */
    val oneWeekAgoHours = -168

    var moodDelay = 2
    var insightsDelay = 21
    var catchupDays = 2
    var clientTerms = ArrayList<ClientTerms>()

    var beaconforceUser: BeaconforceUser = BeaconforceUser()
    var modules = linkedMapOf<String,Boolean>(
            Pair("discover", true),
            Pair("foundations", true),
            Pair("insights", true),
            Pair("meetings", false),
            Pair("mood", true),
            Pair("sentiment", true),
            Pair("suggestions", true),
            Pair("surveys", true),
            Pair("teams", true),
            Pair("trust", true),
            Pair("watchlist", false)
    )
    var availableLanguages: LinkedHashMap<String, String>? = null
    private var availableTimezones = arrayListOf<String>()

    var locations: ArrayList<String> = arrayListOf<String>()
    var moodActions = ArrayList<String>()
    var selectedDepartment: Department? = null
    private var selectedProfileDepartment: Department? = null
    var selectedLiveMoodActions = ArrayList<String>()

    var liveMood = MoodType.UNKNOWN
    var liveThoughts = ""

    var onboardUser: OnboardUser? = null
    private var logoUrl = ""
    private var loginId = ""

    private var selectedUser: BeaconforceUser? = null
    var selectedManager: OnboardUser? = null
    private var firebaseUser: FirebaseUser? = null

    private var employeeListener: ListenerRegistration? = null
    private var departmentListener: ListenerRegistration? = null
    private var managerEmployeesListener: ListenerRegistration? = null
    private var managerViewersEmployeesListener: ListenerRegistration? = null
    private var questionListener: ListenerRegistration? = null
    private var monitorListener: ListenerRegistration? = null
    private var tagsListener: ListenerRegistration? = null
    private var answerListener: ListenerRegistration? = null
    private var informationListener: ListenerRegistration? = null
    private var contentListener: ListenerRegistration? = null
    private var recommendationListener: ListenerRegistration? = null
    private var userRecommendationListener: ListenerRegistration? = null
    private var questionPathListener: ListenerRegistration? = null
    private var userResultsListener: ListenerRegistration? = null

    var surveyTargetLanguage: String? = null
    val beaconforcePreferences = "BeaconforcePreferences"

    val content: ArrayList<ContentCategory> = arrayListOf()

    var messageMap = mutableMapOf<String, MessageType>()
    var recommendations = arrayListOf<Recommendation>()
    var recommendationMap = mutableMapOf<String, Recommendation>()
    var questionMap = mutableMapOf<String, Question>()
    var questionPathMap = mutableMapOf<String, QuestionPath>()
    var tagsMap = mutableMapOf<String, Tags>()
    var answerMap = mutableMapOf<String, Answer>()

    var initialLoadDone = false

    var surveyList: BaseFragment? = null

    var surveyControler: SurveyDialogFragment? = null

    //marker: Rx
    private var onAnswersLoad: a<ArrayList<Date>>? = a()
    private var onAnswersLoadSubscription: b_2? = null

    //marker: Firebase
    private fun addResponseSuccess(deferred: Deferred<String, Exception>, aVoid: Void?) {
        // A successful write resolves with an empty string, so callers can only tell success from
        // failure.
        deferred.resolve("")
    }

    private fun addResponseFailure(deferred: Deferred<String, Exception>, e: Exception) {
        // The failure is reported to Sentry, then the deferred is rejected with a new exception
        // that wraps the original as its cause.
        Sentry.captureException(e.fillInStackTrace())
        deferred.reject(Exception(e))
    }

    private fun answerQuestionSaved(answer: MutableMap<String, Any?>, answerCount: Int, e: Task<Void>) {
        // A failed save is only logged, and no "question_answer" event is sent for it.
        if (!e.isSuccessful) {
            val errorMessage = e.exception?.localizedMessage
            Log.e(TAG, "Error saving answer: $errorMessage")
            return
        }

        val params = mutableMapOf<String, Any?>()
        params["question_id"] = answer["questionId"]
        params["answer_number"] = answerCount

        if (params.isEmpty()) {
            d_2.a().h("question_answer", null)
        } else {
            d_2.a().h("question_answer", JSONObject(params as Map<*, *>))
        }
    }

    /* MARK: Data Setup */


    private fun buildManagerData() {
        Log.d("TEST", "buildManagerData start")
        // Users who are not managers keep whatever manager results they already had.
        if (beaconforceUser.isManager) {
            Log.d(TAG, "MANAGER!")
            val viewable = getViewableDepartments()

            if (viewable.size > 0) {
                beaconforceUser.managedDepartments = viewable

                // Both maps are cleared before summing. Otherwise the averages from an earlier run
                // would be added into the new totals.
                beaconforceUser.managerLatestResult.clear()
                beaconforceUser.managerHistoryResults.clear()

                // These count only departments that have results. They are the divisors for the
                // averages below.
                var latestCount = 0
                var historyCount = 0

                viewable.forEach { department: Department ->
                    if (department.latestResult.size > 0) {
                        latestCount += 1
                    }

                    for (key in department.latestResult.keys) {
                        // A value that is not a Double counts as 0.5. That includes a whole number
                        // stored as Long.
                        val sbval = department.latestResult[key] as? Double ?: 0.5

                        //if it alreay exists, add this to the current value
                        val value: Double
                        val current = beaconforceUser.managerLatestResult[key] as? Double
                        if (current != null) {
                            value = current + sbval

                        } else {
                            //this is new
                            value = sbval
                        }

                        // This holds a running sum across departments. It becomes an average only
                        // in the division step below.
                        beaconforceUser.managerLatestResult[key] = value
                    }

                }

                viewable.forEach { department: Department ->
                    if (department.historyResults.size > 0) {
                        historyCount += 1
                    }

                    for (key in department.historyResults.keys) {
                        // Each history entry is a map of Double values, keyed like latestResult.
                        // Entries that are not maps are skipped.
                        var zzzblah = department.historyResults[key] as? MutableMap<String, Any?>

                        if (zzzblah != null) {
                            val history = mutableMapOf<String, Double>()
                            for (k in zzzblah.keys) {
                                val sbvall = zzzblah[k] as? Double ?: 0.5

                                //if it alreay exists, add this to the current value
                                val value: Double
                                val ab = beaconforceUser.managerHistoryResults[key] as? MutableMap<String, Any?>
                                if (ab != null) {
                                    val current = ab[k] as? Double
                                    if (current != null) {
                                        value = current + sbvall
                                    } else {
                                        value = sbvall
                                    }
                                } else {
                                    //this is new
                                    value = sbvall
                                }

                                history[k] = value
                            }

                            // The summed map replaces the stored entry for this key.
                            beaconforceUser.managerHistoryResults[key] = history
                        }


                    }

                }

                // Example: two departments report a key as 0.4 and 0.8, so the sum is 1.2 and the
                // result is 1.2 / 2 = 0.6. If no department has results the map stays empty, so a
                // zero count is never used as a divisor.
                for (key in beaconforceUser.managerLatestResult.keys) {
                    val aMap = beaconforceUser.managerLatestResult[key] as? Double
                    aMap?.let {
                        beaconforceUser.managerLatestResult[key] = it / latestCount
                    }

                }

                for (key in beaconforceUser.managerHistoryResults.keys) {
                    val aMap = beaconforceUser.managerHistoryResults[key] as? MutableMap<String, Any?>

                    val history = mutableMapOf<String, Double>()

                    aMap?.let {

                        for (k in it.keys) {
                            val value = it[k] as? Double
                            if (value != null) {
                                history[k] = value / historyCount
                            }
                        }

                        // add them back

                        beaconforceUser.managerHistoryResults[key] = history
                    }

                }

            }

        }
        Log.d("TEST", "buildManagerData end")

    }

    /**
     * A String must be numeric, or toInt throws NumberFormatException. A Long is narrowed to Int.
     * Any other type, including null or Double, returns defaultVal.
     */
    private fun convertToInt(paramVal: Any?, defaultVal: Int): Int {
        var returnInt = defaultVal
        if (paramVal is String) {
            returnInt = paramVal.toInt()
        } else if (paramVal is Long) {
            returnInt = paramVal.toInt()
        } else if (paramVal is Int) {
            returnInt = paramVal
        }

        return returnInt
    }

    private fun fillDepartments(documentSnapshots: List<DocumentSnapshot>){
        // Departments are appended to the existing list, which is not cleared here.
        documentSnapshots.forEach { document: DocumentSnapshot ->
            val department: Department? = document.toObject(Department::class.java)

            department?.let {
                // Departments with an empty displayName are skipped. They get no id, no color and
                // no flow.
                if(it.displayName.isNotEmpty()){
                    // The id is set before the color lookup and the flow load, so both see the
                    // document id.
                    it.id = document.id
                    it.color = CompanyService.getDepartmentColor(department)

                    //load the flow
                    loadDepartmentFlow(it)

                    departments.add(it)
                }

            }

        }

    }

    private fun fillInformation(dataList: Map<String, Any>?){
        dataList?.let {
            // A field that is missing or has the wrong type falls back to a default here. Those
            // defaults replace any earlier value.
            companyName = it["companyName"] as? String ?: ""
            companyId = it["companyId"] as? String ?: ""
            databaseVersion = it["databaseVersion"] as? String ?: ""

            fastTrack = it["fastTrack"] as? Boolean ?: false
            isDashboardUnlocked = it["dashboardUnlocked"] as? Boolean ?: false

            privacyEnabled = it["privacyEnabled"] as? Boolean ?: false
            getPersonal = it["getPersonal"] as? Boolean ?: true
            disabled = it["disabled"] as? Boolean ?: false

            if (it.containsKey("logoUrl")) {
                // This cast throws if logoUrl is present but null or not a String.
                logoUrl = it["logoUrl"] as String
            }

            // Numeric fields keep their current value when absent or not convertible.
            answersRequired = convertToInt(it["answersRequired"], answersRequired)
            questionsPerDay = convertToInt(it["questionsPerDay"], questionsPerDay)
            // The fallback is the questionsPerDay just read on the line above, so that line must
            // run first.
            questionsPerDayLocked = convertToInt(it["questionsPerDayLocked"], questionsPerDay)

            privacyMinimum = convertToInt(it["privacyMinimum"], privacyMinimum)

            if (it.containsKey("modules")) {
                run {
                    // The document's map replaces the built-in defaults entirely. Modules it
                    // leaves out are dropped rather than kept at their default.
                    modules = linkedMapOf<String,Boolean>()
                }
                modules.putAll(it["modules"] as Map<String, Boolean>)
            }

            if (it.containsKey("availableLanguages")) {
                availableLanguages = linkedMapOf()
                availableLanguages!!.putAll(it["availableLanguages"] as Map<String, String>)
            }

            if (it.containsKey("availableTimezones")) {
                // Only timezones flagged true are kept. A null flag counts as inactive.
                availableTimezones.clear()
                run {
                    val timezones = it["availableTimezones"] as Map<String, Boolean>
                    for (timezone in timezones.keys) {
                        val isActive = timezones[timezone] ?: false
                        if (isActive) {
                            availableTimezones.add(timezone)
                        }
                    }
                }
            }

            moodDelay = convertToInt(it["moodDelayInDays"], moodDelay)
            catchupDays = convertToInt(it["catchupdays"], catchupDays)
            insightsDelay = convertToInt(it["insightsDelayInDays"], insightsDelay)

            if (it.containsKey("moodReasons")) {
                val reasons = it["moodReasons"] as? ArrayList<String> ?: arrayListOf()
                // An empty or wrongly typed list leaves the previous reasons in place.
                if (reasons.size > 0) {
                    moodActions.clear()
                    moodActions.addAll(reasons)
                }
            }

            if (it.containsKey("locations")) {
                val newLocations = it["locations"] as? ArrayList<String> ?: arrayListOf()
                if (newLocations.size > 0) {
                    locations.clear()
                    locations.addAll(newLocations)
                    // Locations are kept in sorted order.
                    locations.sort()
                }
            }

            if (it.containsKey("counselMode")) {
                val mode = it["counselMode"] as? Boolean
                if (mode != null) {
                    // counselMode changes only when the field holds a Boolean.
                    counselMode = mode
                }
            }

            if (it.containsKey("clientTerms")) {
                val terms = it["clientTerms"] as? ArrayList<Any> ?: arrayListOf()

                // The terms are cleared even when the new list is empty. Entries that are not maps
                // are skipped.
                clientTerms.clear()
                run {
                    for (term in terms) {
                        val termMap = term as? Map<String, Any>
                        if (termMap != null) {
                            val clientTerm = ClientTerms(termMap)
                            clientTerms.add(clientTerm)
                        }
                    }
                }
            }
        }

    }

}
