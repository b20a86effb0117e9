/*
 * Keeps the signed-in employee's company data in one process-wide singleton. It reads Firestore
 * documents once at start-up, then registers snapshot listeners that keep refilling the shared
 * fields, maps and lists that other screens read directly. loadInitialDocumentsAndListeners must
 * run after firebaseUser is set. It awaits the one-off reads in order, rebuilds the manager
 * aggregates once departments exist, and then starts the listeners; each listener is guarded by
 * its registration field, so repeated calls add none. Writes flow the other way: answers, skips,
 * survey responses, moods, tokens and profile fields go to Firestore, and some of these update
 * local state before the write completes. Results reach callers as Kovenant promises, an Rx
 * subject, callbacks or local broadcasts, and clear() removes every listener it holds and resets
 * state so a later sign-in starts afresh.
 */
package com.seltera.beaconforce.data

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dashboard.data.MoodType
import app.profile.handlers.ProfileImageUploader
import app.support.AppConstants
import com.amplitude.api.Amplitude
import com.seltera.beaconforce.domain.BeaconforceApplication
import com.seltera.beaconforce.domain.models.Answer
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.ClientTerms
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.DepartmentInsight
import com.seltera.beaconforce.domain.models.FlowResult
import com.seltera.beaconforce.domain.models.Insight
import com.seltera.beaconforce.domain.models.ManagedInsights
import com.seltera.beaconforce.domain.models.MessageType
import com.seltera.beaconforce.domain.models.Monitor
import com.seltera.beaconforce.domain.models.MonitorState
import com.seltera.beaconforce.domain.models.OnboardUser
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.domain.models.Recommendation
import com.seltera.beaconforce.domain.models.Survey
import com.seltera.beaconforce.domain.models.Tags
import com.seltera.beaconforce.domain.models.UserRecommendation
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment
import com.seltera.beaconforce.presentation.questions.QuestionsFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.sentry.Sentry
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import kotlinx.coroutines.tasks.await
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.then
import org.json.JSONObject

/**
 * Singleton state. Every var here is shared by the whole app and is rewritten from Firestore
 * completion callbacks and snapshot listeners, so readers always see whatever the last snapshot
 * left behind.
 */
object FirestoreService {

    val TAG = FirestoreService::class.java.canonicalName
    /**
     * Set from the "disabled" flag of the general information document. Falls back to false
     * whenever that key is absent.
     */
    var disabled = false
    var departments: ArrayList<Department> = arrayListOf()

    private val keyInsightHelpful = "insight_helpful"

    var companyName: String = ""
    var companyId: String = ""
    var databaseVersion: String = ""
    var fastTrack = false
    var isDashboardUnlocked = false
    var isDemoMode = false
    var privacyEnabled = false
    /**
     * Default of 2 until fillInformation reads "privacyMinimum". convertToInt keeps this value
     * when the stored field is missing or not a whole number.
     */
    var privacyMinimum: Int = 2
    var counselMode: Boolean = false

    var incomingId = ""

    /**
     * Company-wide defaults. fillInformation overwrites these from the general information
     * document on the first read and on every later snapshot.
     */
    var getPersonal: Boolean = true
    var questionsPerDay = 2
    var questionsPerDayLocked = 2
    var answersRequired = 60

    val oneWeekAgoHours = -168

    /**
     * Day counts read from "moodDelayInDays", "catchupdays" and "insightsDelayInDays". Each keeps
     * its current value when its key is missing or not convertible.
     */
    var moodDelay = 2
    var insightsDelay = 21
    var catchupDays = 2
    var clientTerms = ArrayList<ClientTerms>()

    var beaconforceUser: BeaconforceUser = BeaconforceUser()
    /**
     * Default feature switches, in insertion order. When the information document carries
     * "modules", fillInformation swaps in a new map built only from the stored entries. From then
     * on, a module left out of the stored map reads as disabled through isEnabled.
     */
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
    /**
     * Stays null until the information document has an "availableLanguages" entry. After that it
     * holds a fresh ordered copy of that map.
     */
    var availableLanguages: LinkedHashMap<String, String>? = null
    var availableTimezones = arrayListOf<String>()

    var locations: ArrayList<String> = arrayListOf<String>()
    var moodActions = ArrayList<String>()
    var selectedDepartment: Department? = null
    var selectedProfileDepartment: Department? = null
    var selectedLiveMoodActions = ArrayList<String>()

    /**
     * Mood draft that updateLiveMood sends to Firestore. resetMood returns both fields to UNKNOWN
     * and empty, and clear() calls resetMood.
     */
    var liveMood = MoodType.UNKNOWN
    var liveThoughts = ""

    var onboardUser: OnboardUser? = null
    var logoUrl = ""
    var loginId = ""

    var selectedUser: BeaconforceUser? = null
    var selectedManager: OnboardUser? = null
    var firebaseUser: FirebaseUser? = null

    /**
     * One registration per snapshot listener. Each load*Listener registers only while its field is
     * null, and clear() removes each one and nulls it so that the next load registers again.
     */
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

    /**
     * Shared by two listeners. Monitors and user recommendations are both stored here, keyed by
     * document id, and each listener removes only entries of its own type before it refills.
     */
    var messageMap = mutableMapOf<String, MessageType>()
    var recommendations = arrayListOf<Recommendation>()
    /**
     * Keyed by Recommendation.type, so when two documents share a type, the one iterated last
     * wins. The recommendations list keeps every document.
     */
    var recommendationMap = mutableMapOf<String, Recommendation>()
    /**
     * questionMap is keyed by question document id. questionPathMap is keyed by the id of the
     * question whose next and previous links it holds.
     */
    var questionMap = mutableMapOf<String, Question>()
    var questionPathMap = mutableMapOf<String, QuestionPath>()
    var tagsMap = mutableMapOf<String, Tags>()
    /**
     * Keyed by answer document id. answerQuestion inserts the new answer here before the write
     * commits, and its answersLeft count reads the size of this map.
     */
    var answerMap = mutableMapOf<String, Answer>()

    /**
     * Set to true at the end of loadInitialDocumentsAndListeners (and possibly by answerQuestion's
     * listener). clear() sets it back to false.
     */
    var initialLoadDone = false

    var surveyList: BaseFragment? = null

    var surveyControler: SurveyDialogFragment? = null

    //marker: Rx
    var onAnswersLoad: PublishSubject<ArrayList<Date>>? = PublishSubject.create()
    /**
     * Disposed by clear(). The subject it subscribes to is replaced on each
     * loadEmployeeAnswersListener call, so a subscription must be taken after that call to receive
     * events.
     */
    var onAnswersLoadSubscription: Disposable? = null

    //marker: Firebase
    private fun addResponseSuccess(deferred: Deferred<String, Exception>, aVoid: Void?) {
        // Resolves with an empty string; the Void result carries no data.
        deferred.resolve("")
    }

    private fun addResponseFailure(deferred: Deferred<String, Exception>, e: Exception) {
        // Reports the failure to Sentry, then rejects with a new Exception whose cause is e.
        Sentry.captureException(e)
        deferred.reject(Exception(e))
    }

    private fun answerQuestionSaved(answer: MutableMap<String, Any?>, answerCount: Int, e: Task<Void>) {
        // A failed write is only logged, and no analytics event is sent for it.
        if (!e.isSuccessful) {
            val errorMessage = e.exception?.localizedMessage
            Log.e(TAG, "Error saving answer: $errorMessage")
            return
        }

        // Analytics payload: the question id from the saved answer map, plus the caller's running
        // answer count.
        val params = mutableMapOf<String, Any?>()
        params["question_id"] = answer["questionId"]
        params["answer_number"] = answerCount

        if (params.isEmpty()) {
            Amplitude.getInstance().logEvent("question_answer", null)
        } else {
            Amplitude.getInstance().logEvent("question_answer", JSONObject(params as Map<*, *>))
        }
    }

    /* MARK: Data Setup */


    private fun buildManagerData() {
        // Builds the manager dashboard figures by averaging latestResult and historyResults over
        // the departments whose viewers list contains this user's id. Only runs when isManager is
        // already set and departments holds data. With no viewable departments, the earlier
        // aggregates are left untouched.
        Log.d("TEST", "buildManagerData start")
        if (beaconforceUser.isManager) {
            Log.d(TAG, "MANAGER!")
            val viewable = getViewableDepartments()

            if (viewable.size > 0) {
                beaconforceUser.managedDepartments = viewable

                beaconforceUser.managerLatestResult.clear()
                beaconforceUser.managerHistoryResults.clear()

                // Divisors count the departments that have any result, not the departments that
                // have a given key. So a key present in one of two result-bearing departments is
                // still divided by 2.
                var latestCount = 0
                var historyCount = 0

                viewable.forEach { department: Department ->
                    if (department.latestResult.size > 0) {
                        latestCount += 1
                    }

                    for (key in department.latestResult.keys) {
                        // A value that is not a Double is added as 0.5. Example: two departments
                        // with challenges 0.6 and 0.4 sum to 1.0, which is later divided by
                        // latestCount 2 to give 0.5.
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

                        beaconforceUser.managerLatestResult[key] = value
                    }

                }

                viewable.forEach { department: Department ->
                    if (department.historyResults.size > 0) {
                        historyCount += 1
                    }

                    // historyResults maps a dimension (such as "challenges") to a map of week ids
                    // to values. The sums are kept per dimension and per week id.
                    for (key in department.historyResults.keys) {
                        var zzzblah = department.historyResults[key] as? MutableMap<String, Any?>

                        if (zzzblah != null) {
                            val history = mutableMapOf<String, Double>()
                            for (k in zzzblah.keys) {
                                // Missing or non-Double week values count as 0.5, matching the
                                // latest-result pass above.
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

                            beaconforceUser.managerHistoryResults[key] = history
                        }


                    }

                }

                // Second pass: turn the sums into averages. Example: a challenges sum of 1.5 over
                // latestCount 3 becomes 0.5.
                for (key in beaconforceUser.managerLatestResult.keys) {
                    val aMap = beaconforceUser.managerLatestResult[key] as? Double
                    aMap?.let {
                        beaconforceUser.managerLatestResult[key] = it / latestCount
                    }

                }

                // Each dimension's week map is rebuilt with every week sum divided by
                // historyCount, and non-Double entries are dropped.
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
     * Accepts String, Long or Int, and anything else returns defaultVal. Firestore delivers whole
     * numbers as Long, so a stored 3 gives 3 and a stored 2.5 (Double) keeps the default. A
     * non-numeric String throws NumberFormatException.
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

    /**
     * Converts department documents and appends them to departments; callers clear the list first.
     * Documents that fail to map, or that have an empty displayName, are skipped. Each kept
     * department gets its document id, a color, and its flow series from loadDepartmentFlow.
     */
    private fun fillDepartments(documentSnapshots: List<DocumentSnapshot>){
        documentSnapshots.forEach { document: DocumentSnapshot ->
            val department: Department? = document.toObject(Department::class.java)

            department?.let {
                if(it.displayName.isNotEmpty()){
                    it.id = document.id
                    it.color = CompanyService.getDepartmentColor(department)

                    //load the flow
                    loadDepartmentFlow(it)

                    departments.add(it)
                }

            }

        }

    }

    /**
     * Copies the general information document into the singleton. Plain flags and names revert to
     * their defaults when their key is absent, so each snapshot fully restates them. Keys guarded
     * by containsKey keep their previous values when absent. A null map changes nothing.
     */
    private fun fillInformation(dataList: Map<String, Any>?){
        dataList?.let {
            companyName = it["companyName"] as? String ?: ""
            companyId = it["companyId"] as? String ?: ""
            databaseVersion = it["databaseVersion"] as? String ?: ""

            fastTrack = it["fastTrack"] as? Boolean ?: false
            isDashboardUnlocked = it["dashboardUnlocked"] as? Boolean ?: false

            privacyEnabled = it["privacyEnabled"] as? Boolean ?: false
            getPersonal = it["getPersonal"] as? Boolean ?: true
            disabled = it["disabled"] as? Boolean ?: false

            // When logoUrl is present it must be a String, because the hard cast throws otherwise.
            if (it.containsKey("logoUrl")) {
                logoUrl = it["logoUrl"] as String
            }

            // Numeric settings accept String, Long or Int values through convertToInt, and keep
            // their current value otherwise.
            answersRequired = convertToInt(it["answersRequired"], answersRequired)
            questionsPerDay = convertToInt(it["questionsPerDay"], questionsPerDay)
            questionsPerDayLocked = convertToInt(it["questionsPerDayLocked"], questionsPerDay)

            privacyMinimum = convertToInt(it["privacyMinimum"], privacyMinimum)

            // The default switches are discarded and only the stored entries are kept. Example:
            // stored {mood: true} makes isEnabled("surveys") return false.
            if (it.containsKey("modules")) {
                run {
                    modules = linkedMapOf<String,Boolean>()
                }
                modules.putAll(it["modules"] as Map<String, Boolean>)
            }

            if (it.containsKey("availableLanguages")) {
                availableLanguages = linkedMapOf()
                availableLanguages!!.putAll(it["availableLanguages"] as Map<String, String>)
            }

            // Only timezones whose value is true are listed. Example: {"Europe/Paris": true,
            // "UTC": false} leaves just "Europe/Paris".
            if (it.containsKey("availableTimezones")) {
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

            // An empty or non-list moodReasons value leaves the current actions in place. A
            // non-empty list replaces them completely.
            if (it.containsKey("moodReasons")) {
                val reasons = it["moodReasons"] as? ArrayList<String> ?: arrayListOf()
                if (reasons.size > 0) {
                    moodActions.clear()
                    moodActions.addAll(reasons)
                }
            }

            // A non-empty locations list replaces the current one and is sorted alphabetically. An
            // empty list is ignored.
            if (it.containsKey("locations")) {
                val newLocations = it["locations"] as? ArrayList<String> ?: arrayListOf()
                if (newLocations.size > 0) {
                    locations.clear()
                    locations.addAll(newLocations)
                    locations.sort()
                }
            }

            if (it.containsKey("counselMode")) {
                val mode = it["counselMode"] as? Boolean
                if (mode != null) {
                    counselMode = mode
                }
            }

            // Entries that are not maps are skipped. A present but unreadable value clears
            // clientTerms to empty.
            if (it.containsKey("clientTerms")) {
                val terms = it["clientTerms"] as? ArrayList<Any> ?: arrayListOf()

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

    // Shuffles the question IDs (initial questions first) and stores them as a
    // circular linked path under the signed-in employee.
    private fun handleQuestionPath(db: FirebaseFirestore, completion: (() -> Unit)?, result: Task<QuerySnapshot>) {
        // A failed query is logged and reported, and nothing is written to the path.
        Log.d("FirestoreService", "Questions recieved")
        if (!result.isSuccessful) {
            print("error getting questions")
            if (result.exception != null) {
                Log.e(TAG, "Error getting questions : ${result.exception!!.localizedMessage}")
                Sentry.captureException(result.exception!!)

            }
        }
        else {
            // Null documents end the method without a write, and the completion is not called.
            val questions = result.result?.documents
                ?: return print("error in question path generation : no question documents")

            val unfilteredQuestionIDs = mutableListOf<String>()
            val initialQuestionIDs = mutableListOf<String>()
            val questionIDs = mutableListOf<Any>()

            for (document in questions) {
                val question = Question(document.id, document.data)
                if (question.isInitital) {
                    initialQuestionIDs.add(document.id)
                } else {
                    unfilteredQuestionIDs.add(document.id)
                }
            }

            // Drawing a random index and removing it repeats until the list is empty, so each id
            // is taken exactly once in random order. Initial questions all come before the others.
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
            // Without a signed-in user, the method returns before any path or currentQuestionId
            // write.
            val authUser = firebaseUser ?: FirebaseAuth.getInstance().currentUser ?: return
            for (i in questionIDs.indices) {
                // Indices wrap around to make a ring. With ids A, B, C: A.next=B and A.previous=C,
                // C.next=A. A single id points to itself both ways.
                val p = if (i + 1 == questionIDs.count()) 0 else i + 1
                val n = if (i - 1 < 0) questionIDs.count() - 1 else i - 1
                val next = questionIDs[p] as? String ?: return print("Error parsing questions IDs")
                val previous = questionIDs[n] as? String ?: return print("Error parsing questions IDs")
                val qId = questionIDs[i] as? String ?: return print("Error parsing questions IDs")

                // The first shuffled id becomes the current question, which is an initial one
                // whenever any exist. With no ids at all, the existing currentQuestionId is
                // written back unchanged.
                if (i == 0) {
                    beaconforceUser.currentQuestionId = qId
                }

                val path = db.collection("employees").document(authUser.uid).collection("path").document(qId)
                dbBatch.set(
                        path,
                        mutableMapOf<String, Any?>("next" to next, "previous" to previous),
                        SetOptions.merge()
                )
            }

            val user = db.collection("employees").document(authUser.uid)
            // Written in the same batch as the path documents, so the path and the current
            // question id land together or not at all.
            dbBatch.update(user, mapOf<String, Any?>("currentQuestionId" to beaconforceUser.currentQuestionId))

            // completion runs only after the batch commits successfully. A failure is logged and
            // reported, and completion is not called.
            dbBatch.commit().addOnCompleteListener(
                OnCompleteListener { result ->
                    if (!result.isSuccessful) {
                        Sentry.captureException(result.exception!!)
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

    /**
     * Active company-wide surveys. The query relies on exact string matches on status and
     * audience. A null result resolves an empty list instead of rejecting.
     */
    private fun getCompanySurveys(): Promise<ArrayList<Survey>, Exception> {
        val deferred = deferred<ArrayList<Survey>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val surveyList = ArrayList<Survey>()

        db.collection("surveys")
            .whereEqualTo("status", "active")
            .whereEqualTo("audience", "company")
            .get()
            .addOnCompleteListener { result ->
                if (!result.isSuccessful) {
                    Sentry.captureException(result.exception!!)
                    deferred.reject(Exception(result.exception))
                } else {
                    // No per-user filtering is done here.
                    val documents = result.result?.documents
                        ?: return@addOnCompleteListener deferred.resolve(surveyList)
                    // Whether this user answered a survey is asked once per survey, in
                    // SurveyGroupsHandler, after the three groups are joined.
                    for (document in documents) {
                        val survey = Survey(document.id, document.data)
                        surveyList.add(survey)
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
            Sentry.captureException(result.exception!!)
            deferred.reject(Exception(result.exception))
        } else {
            val documents = result.result?.documents
                ?: return deferred.reject(RuntimeException("No documents"))
            // Documents are ordered by date descending, so firstOrNull picks the most recent
            // department insight.
            val departmentInsights = documents.map { DepartmentInsight(it.id, it.data) }
            val departmentInsight = departmentInsights.firstOrNull()

            if (departmentInsight != null) {
                val ackPromise = getInsight(departmentInsight.ackPillar)
                val devPromise = getInsight(departmentInsight.devPillar)
                val promises = arrayOf(ackPromise, devPromise)

                // Both insight reads start at once. The nested then runs only after both have
                // resolved, so get() on each promise returns at once. The ack pillar fills
                // positive and the dev pillar fills negative, and a failure of either rejects.
                ackPromise.then {
                    devPromise.then {
                        departmentInsight.positive = promises[0].get()
                        departmentInsight.negative = promises[1].get()
                        deferred.resolve(departmentInsight)
                    }.fail { deferred.reject(it) }
                }.fail { deferred.reject(it) }
            } else {
                // With no stored insight, the API is asked to simulate them. Then the whole lookup
                // runs again through getDepartmentInsights, and its outcome becomes this one.
                ApiService.simulateInsights(dept.displayName)
                    .then {
                        getDepartmentInsights(dept)
                            .then { deferred.resolve(it) }
                            .fail { deferred.reject(it) }
                    }
                    .fail { deferred.reject(it) }
            }

        }
    }

    /**
     * Finds the first insight of type s in the device language. The promise resolves null when
     * none exists and rejects only on a failed read.
     */
    private fun getInsight(s: String): Promise<Insight?, Exception> {
        val deferred = deferred<Insight?, Exception>()
        val lang = Locale.getDefault().language
        // Unsupported device languages fall back to English. For example, a language code missing
        // from SUPPORTED_LANGUAGES queries lang "en".
        val cleanedLang = if (AppConstants.SUPPORTED_LANGUAGES.contains(lang)) lang else "en"
        FirebaseFirestore.getInstance()
            .collection("insights")
            .whereEqualTo("type", s)
            .whereEqualTo("lang", cleanedLang)
            .get()
            .addOnCompleteListener { result ->
                if (!result.isSuccessful) {
                    Sentry.captureException(result.exception!!)
                    deferred.reject(Exception(result.exception))
                } else {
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
        // A failed read or missing documents still invoke onResult, passing whatever managersList
        // already held.
        if (!result.isSuccessful) {
            print("error getting onboard managers")
            if (result.exception != null) {
                Log.e(TAG, "Error getting managers : ${result.exception!!.localizedMessage}")
                Sentry.captureException(result.exception!!)
            }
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
                    // Keeps a user only if their department is found in the locally loaded
                    // departments list, is selectable, and their role is exactly "manager". So
                    // departments must be loaded first, or every candidate is dropped.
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

    /**
     * Expects a successful task, because reading result from a failed task throws; getOnboardUser
     * checks success before calling. A missing document or empty data resolves null and leaves
     * onboardUser as it was.
     */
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

    /**
     * Surveys in which this user's email appears as a participant with a null responseDate.
     * Firestore's equality to null matches fields stored as null, not documents missing the field.
     */
    private fun getParticipantSurveys(): Promise<ArrayList<Survey>, Exception> {
        val deferred = deferred<ArrayList<Survey>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val surveyList = ArrayList<Survey>()

        val query = db.collectionGroup("participants")
            .whereEqualTo("email", beaconforceUser.email)
            .whereEqualTo("responseDate", null)
        query.get().addOnCompleteListener { result ->
            if (!result.isSuccessful) {
                Sentry.captureException(result.exception!!)
                deferred.reject(Exception(result.exception))
                return@addOnCompleteListener
            }

            // A null result resolves the empty list.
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
            // whenAllSuccess fails as soon as any single survey read fails, and that rejects the
            // whole promise. With no participant documents, it succeeds at once with an empty
            // list.
            val completed : Task<List<DocumentSnapshot>> = Tasks.whenAllSuccess(promises)
            completed.addOnSuccessListener {
                for (document in it) {
                    val survey = Survey(document.id, document.data)
                    // Only surveys that report themselves active are kept, even though the
                    // participant entry still awaits a response.
                    if (survey.isActive()) {
                        surveyList.add(survey)
                    }
                }
                deferred.resolve(surveyList)
            }.addOnFailureListener { deferred.reject(it) }
        }

        return deferred.promise
    }




    /**
     * Resolves with surveyId when a response document named after this user's id exists, and with
     * an empty string otherwise. The empty string lets callers tell unanswered surveys from
     * answered ones without rejecting.
     */
    internal fun getResponses(surveyId: String): Promise<String, Exception> {
        val deferred = deferred<String, Exception>()
        val db = FirebaseFirestore.getInstance()

        db.collection("surveys").document(surveyId).collection("responses")
            .whereEqualTo(FieldPath.documentId(), beaconforceUser.id)
            .get()
            .addOnCompleteListener { result ->
                if (!result.isSuccessful) {
                    Sentry.captureException(result.exception!!)
                    deferred.reject(Exception(result.exception))
                    return@addOnCompleteListener
                }

                val documents = result.result?.documents

                if (documents != null && documents.size != 0) {
                    deferred.resolve(surveyId)
                } else {
                    deferred.resolve("")
                }
            }

        return deferred.promise
    }

    /**
     * Active surveys whose users array contains this user's id. The results are collected by
     * handleUserSurveys.
     */
    private fun getUserSurveys(): Promise<ArrayList<Survey>, Exception> {
        val deferred = deferred<ArrayList<Survey>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val surveyList = ArrayList<Survey>()

        db.collection("surveys")
            .whereEqualTo("status", "active")
            .whereArrayContains("users", beaconforceUser.id)
            .get()
            .addOnCompleteListener { result -> handleUserSurveys(deferred, surveyList, result) }

        return deferred.promise
    }

    /**
     * Rejects with a wrapped exception on failure. On success it resolves every returned document
     * as a Survey, with no status check beyond the query's own filter.
     */
    private fun handleUserSurveys(deferred: Deferred<ArrayList<Survey>, Exception>, surveyList: ArrayList<Survey>, result: Task<QuerySnapshot>) {
        if (!result.isSuccessful) {
            Sentry.captureException(result.exception!!)
            deferred.reject(Exception(result.exception))
        } else {
            val documents = result.result?.documents ?: return deferred.resolve(surveyList)
            for (document in documents) {
                surveyList.add(Survey(document.id, document.data))
            }
            deferred.resolve(surveyList)
        }
    }

    /**
     * Departments whose viewers list includes this user's id, in departments order. Empty until
     * departments are loaded.
     */
    private fun getViewableDepartments(): ArrayList<Department> {
        val list = ArrayList<Department>()
        for (department in departments) {
            if (department.viewers.contains(beaconforceUser.id)) {
                list.add(department)
            }
        }
        return list
    }

    /**
     * Rebuilds content on every snapshot of the content collection.
     */
    private fun loadContentListener() {
        Log.d(TAG, "loadContentListener start")
        val db = FirebaseFirestore.getInstance()
        if (contentListener == null) {
            contentListener =
                db.collection("content").addSnapshotListener(EventListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in content snapshot : ${e.localizedMessage}")
                        return@EventListener
                    }
                    // Cleared before the null check, so a snapshot without data leaves content
                    // empty.
                    content.clear()
                    if (snapshot != null) {
                        processContent(snapshot.documents)
                    } else {
                        return@EventListener
                    }
                    Log.d(TAG, "loadContentListener end")
                })
        }
    }

    /**
     * Builds the department's flow series from historyResults, anchored on the date stored in
     * latestResult. Without that date, or without both the challenges and skills week maps, only
     * the neutral 50/50 latestFlowData set here remains.
     */
    private fun loadDepartmentFlow(department: Department) {
        department.flowData.clear()
        val flow = FlowResult()
        flow.type = "department"
        flow.id = department.id
        flow.challenges = 50.0
        flow.skills = 50.0
        flow.name = department.displayName
        flow.color = CompanyService.getDepartmentColor(department)
        department.latestFlowData = flow
        // The date must be a Firestore Timestamp. Any other type ends the method with the default
        // flow only.
        val date = department.latestResult["date"] as? Timestamp?
        val date2 = date?.toDate() ?: return
        val challengeMap = department.historyResults["challenges"] as? Map<Any?, Any?>
        val skillMap = department.historyResults["skills"] as? Map<Any?, Any?>
        if (skillMap == null || challengeMap == null) {
            return
        }
        challengeMap.entries.forEach {
            val flowId = it.key as String
            val value = it.value
            // Each entry gets a fresh Calendar set to the anchor date, so week offsets never add
            // up across iterations.
            val cal = Calendar.getInstance()
            cal.time = date2
            var flowDate = date2
            val challenges = challengeMap[flowId] as? Double ?: 0.5
            val skills = skillMap[flowId] as? Double ?: 0.5
            val flow = FlowResult()
            flow.id = department.id
            flow.type = "department"
            // Stored fractions become percentages. A missing or non-Double skills value for the
            // same week id counts as 0.5. Example: challenges 0.62 becomes 62.0.
            flow.challenges = challenges * 100
            flow.skills = skills * 100
            flow.name = department.displayName
            flow.color = department.color
            // wN is dated N weeks before the anchor. Example: w3 is dated 21 days earlier. w0 and
            // any unlisted id keep the anchor date.
            flowDate = when (flowId) {
                "w1" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(1 * 7))
                    cal.time
                }
                "w2" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(2 * 7))
                    cal.time
                }
                "w3" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(3 * 7))
                    cal.time
                }
                "w4" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(4 * 7))
                    cal.time
                }
                "w5" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(5 * 7))
                    cal.time
                }
                "w6" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(6 * 7))
                    cal.time
                }
                "w7" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(7 * 7))
                    cal.time
                }
                "w8" -> {
                    cal.add(Calendar.DAY_OF_YEAR, -(8 * 7))
                    cal.time
                }
                else -> date2
            }
            flow.date = flowDate
            // The w0 entry replaces the neutral default as the department's latest flow.
            if (flowId == "w0") {
                department.latestFlowData = flow
            }
            department.flowData.add(flow)
        }
    }

    /**
     * Each snapshot rebuilds departments from scratch through fillDepartments. A snapshot with an
     * error or without documents leaves the current list unchanged.
     */
    private fun loadDepartmentsListener() {
        Log.d(TAG, "loadDepartmentsListener start")
        val db = FirebaseFirestore.getInstance()
        if (departmentListener == null) {
            departmentListener =
                db.collection("departments").addSnapshotListener(EventListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error getting departments : ${e.localizedMessage}")
                        return@EventListener
                    }
                    val departmentDocumentList = snapshot?.documents
                    if (departmentDocumentList == null) {
                        Log.e(TAG, "Error in departments : no departments")
                        return@EventListener
                    }
                    departments.clear()
                    fillDepartments(departmentDocumentList)
                    Log.d("FirestoreService", "loadEmployeeAnswersListener end")
                })
        }
    }

    /**
     * One-off read of the employee's answers, used at start-up. It adds entries to answerMap
     * without clearing it first. The answer dates it collects replace beaconforceUser.answerDates.
     */
    private suspend fun loadEmployeeAnswers() {
        Log.d(TAG, "loadEmployeeAnswers start")
        try {
            val db = FirebaseFirestore.getInstance()

            if (firebaseUser == null) {
                Log.e(TAG, "No Firebase user")
                return
            }
            // A fixed firebaseUser is required; without it the method returns early, before any
            // read.
            val answers = db.collection("employees").document(firebaseUser!!.uid).collection("answers").get().await()

            if (answers != null) {
                val answerList = answers.documents
                val dates = ArrayList<Date>()
                for (answerSnapshot in answerList) {
                    answerSnapshot.data?.let { answerData ->
                        when (val date = answerData["date"]) {
                            is Timestamp -> dates.add(date.toDate())
                            is Date -> dates.add(date)
                        }
                        val answer = Answer(answerSnapshot.id, answerData)
                        answerMap[answer.id] = answer
                    }
                }
                this.beaconforceUser.answerDates = dates
            } else {
                Log.e(TAG, "No employee answers available")
            }
            Log.d(TAG, "loadEmployeeAnswers end")
        } catch (e: java.lang.Exception) {
            Sentry.captureException(e)
            Log.e(TAG, "Error getting employee answers : ${e.localizedMessage}")
            // Errors are reported and rethrown, so loadInitialDocumentsAndListeners stops at this
            // step.
            throw e
        }
    }

    private fun loadEmployeeAnswersListener() {
        Log.d(TAG, "loadEmployeeAnswersListener start")
        // A new subject is created on every call, so subscribers to the previous subject stop
        // receiving dates.
        onAnswersLoad = PublishSubject.create()
        val db = FirebaseFirestore.getInstance()

        if (answerListener == null && firebaseUser != null) {
            answerListener =
                db.collection("employees").document(firebaseUser!!.uid).collection("answers").addSnapshotListener(EventListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error getting employee answers : ${e.localizedMessage}")
                        return@EventListener
                    }
                    val answerDocumentList = snapshot?.documents
                    if (answerDocumentList == null) {
                        Log.e(TAG, "Error in user answer snapshot : no snapshot documents")
                        return@EventListener
                    }
                    // Each snapshot holds the full answers subcollection, so the map is rebuilt
                    // rather than merged.
                    answerMap.clear()
                    val dates = ArrayList<Date>()
                    answerDocumentList.forEach { documentSnapshot ->
                        documentSnapshot.data?.let { answerData ->
                            when (val date = answerData["date"]) {
                                is Timestamp -> dates.add(date.toDate())
                                is Date -> dates.add(date)
                            }
                            val answer = Answer(documentSnapshot.id, answerData)
                            answerMap[answer.id] = answer
                        }
                    }
                    beaconforceUser.answerDates = dates
                    // Emits the full date list after every snapshot, including the first one.
                    onAnswersLoad?.onNext(beaconforceUser.answerDates)
                    Log.d(TAG, "loadEmployeeAnswersListener end")
                })
        }
    }

    /**
     * One-off read of the employee document into beaconforceUser. For each department where the
     * user's role is "manager", it marks them as a manager and calls buildManagerData once.
     */
    private suspend fun loadEmployeeDocument() {
        Log.d(TAG, "loadEmployeeDocument start")
        try {
            val db = FirebaseFirestore.getInstance()

            if (firebaseUser == null) {
                Log.e(TAG, "No Firebase user")
                return
            }
            val employeeSnapshot = db.collection("employees").document(firebaseUser!!.uid).get().await()

            if (employeeSnapshot != null) {
                beaconforceUser.loadUserObject(docId = employeeSnapshot.id, map = employeeSnapshot.data)
                // At start-up, departments is usually still empty here, so buildManagerData finds
                // nothing to view. loadInitialDocumentsAndListeners calls it again once
                // departments are loaded.
                beaconforceUser.departments.entries.forEach {
                    if (it.value == "manager") {
                        beaconforceUser.isManager = true
                        buildManagerData()
                    }
                }
            } else {
                Log.e(TAG, "No employee available")
            }
            Log.d(TAG, "loadEmployeeDocument end")
        } catch (e: java.lang.Exception) {
            Sentry.captureException(e)
            Log.e(TAG, "Error getting employee : ${e.localizedMessage}")
            throw e
        }
    }

    /**
     * Live version of loadEmployeeDocument. It reloads beaconforceUser on every change and reruns
     * the manager aggregation, using the departments list as it stands at that moment.
     */
    private fun loadEmployeeListener() {
        Log.d(TAG, "loadEmployeeListener start")
        val db = FirebaseFirestore.getInstance()

        if (employeeListener == null && firebaseUser != null) {
            employeeListener =
                db.collection("employees").document(firebaseUser!!.uid).addSnapshotListener(EventListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error getting employee : ${e.localizedMessage}")
                        return@EventListener
                    }
                    if (snapshot != null) {
                        beaconforceUser.loadUserObject(
                            docId = snapshot.id,
                            map = snapshot.data
                        )
                        beaconforceUser.departments.entries.forEach {
                            if (it.value == "manager") {
                                beaconforceUser.isManager = true
                                buildManagerData()
                            }
                        }
                    } else {
                        Log.e(TAG, "No employee available")
                        return@EventListener
                    }
                    Log.d(TAG, "loadEmployeeListener end")
                })
        }
    }

    /**
     * Reads the general information document. A failure is reported and rethrown, which aborts the
     * start-up sequence.
     */
    private suspend fun loadInformationDocument() {
        Log.d(TAG, "loadInformationDocument start")
        try {
            val db = FirebaseFirestore.getInstance()
            val document = db.collection("information").document("general")
                .get()
                .await()
            // Cleared first, so a document without data still resets the company name.
            companyName = ""
            if (document != null) {
                fillInformation(document.data)
            } else {
                Log.d(TAG, "No information available")
            }

            Log.d(TAG, "loadInformationDocument end")
        } catch (ex: Exception) {
            Sentry.captureException(ex)
            Log.e(TAG, "Error getting information : " + ex.localizedMessage)
            throw ex
        }
    }

    private fun loadInformationListener() {
        Log.d(TAG, "loadInformationListener start")
        val db = FirebaseFirestore.getInstance()
        if (informationListener == null) {
            informationListener = db.collection("information").document("general")
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error getting information : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    // Same reset as the one-off read, so each snapshot restates the company name
                    // or clears it.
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

    /**
     * Copies the password rules into CompanyService, then calls setPasswordExpired once they are
     * set. A document without passwordRequirements leaves CompanyService untouched.
     */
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
                    // Firestore whole numbers arrive as Long. Any other type, or a missing value,
                    // sets expiresAfter to -1.
                    CompanyService.expiresAfter = passwordRequirements["expiresAfter"] as? Long ?: -1L
                    CompanyService.enforceHistory =
                        passwordRequirements["enforceHistory"] as? Boolean ?: false
                    CompanyService.setPasswordExpired()
                }
            }

            Log.d("FirestoreService", "loadInformationRequirements end")
        } catch (ex: Exception) {
            Sentry.captureException(ex)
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
            // Employees who list the signed-in user among their viewers.
            val docRef = db.collection("employees")
                .whereArrayContains("viewers", beaconforceUser.id)

            // Each snapshot runs processEmployeeDocuments, which adds to employeesMap and
            // flowDataByDepartment without clearing them.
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

    private fun loadMonitorListener() {
        Log.d(TAG, "loadMonitorListener start")
        val db = FirebaseFirestore.getInstance()
        if (firebaseUser == null) return
        if (monitorListener == null) {
            monitorListener = db.collection("monitors").whereEqualTo("employeeId", firebaseUser!!.uid)
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in monitor snapshot : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    // Each snapshot carries all of the employee's monitors, so the earlier ones leave
                    // messageMap first. A completed monitor has had its feedback and is not listed again.
                    messageMap.values.removeAll { it is Monitor }
                    snapshot?.documents?.forEach { document ->
                        val data = document.data ?: return@forEach
                        if (data["state"] == MonitorState.completed.toString()) return@forEach
                        val monitor = Monitor()
                        monitor.id = document.id
                        // A missing or non-Timestamp date keeps the default date from the Monitor
                        // constructor. startDate instead becomes null.
                        monitor.date = (data["date"] as? Timestamp)?.toDate() ?: monitor.date
                        monitor.startDate = (data["startDate"] as? Timestamp)?.toDate()
                        monitor.startValues = data["startValues"] as? Map<String, Any?> ?: emptyMap()
                        monitor.endValues = data["endValues"] as? Map<String, Any?> ?: emptyMap()
                        messageMap[monitor.id] = monitor
                    }
                    Log.d(TAG, "loadMonitorListener end")
                }
        }
    }

    /**
     * Mirrors the employee's path subcollection into questionPathMap. A missing next or previous
     * link becomes an empty string.
     */
    private fun loadQuestionPathListener() {
        Log.d(TAG, "loadQuestionPathListener start")
        val db = FirebaseFirestore.getInstance()
        if(firebaseUser == null) return
        if (questionPathListener == null) {
            val docRef = db.collection("employees").document(firebaseUser!!.uid).collection("path")
            questionPathListener =
                docRef.addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in user path snapshot : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    // Cleared before the null check, so a snapshot without data empties the map.
                    questionPathMap.clear()
                    if (snapshot != null) {
                        val documents = snapshot.documents
                        for (document in documents) {
                            val data = document.data
                            if (data != null) {
                                val questionPath = QuestionPath()
                                questionPath.id = document.id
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

    /**
     * One-off refresh of questionMap. The promise resolves true after the map is rebuilt, and
     * rejects on a failed read or a null result, in which case the old map is kept.
     */
    fun loadQuestions(): Promise<Boolean, Exception> {
        val deferred: Deferred<Boolean, Exception> = deferred()
        FirebaseFirestore.getInstance().collection("questions")
            .get().addOnCompleteListener(
                CompleteListener@{ task: Task<QuerySnapshot?> ->
                    if (!task.isSuccessful) {
                        deferred.reject(Exception(task.exception))
                        return@CompleteListener
                    }
                    val result = task.result
                    if (result != null) {
                        questionMap.clear()
                        for (document in result.documents) {
                            val data = document.id
                            val item = document.data
                            val question = Question(data, item)
                            questionMap[question.id] = question
                        }

                        deferred.resolve(true)
                    } else {
                        deferred.reject(java.lang.RuntimeException("Empty set"))
                    }
                }
            )
        return deferred.promise
    }

    /**
     * Live version of loadQuestions. It clears questionMap on every snapshot, including one
     * without data.
     */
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

    /**
     * Rebuilds both recommendations and recommendationMap on each snapshot. A snapshot without
     * documents leaves both empty.
     */
    private fun loadRecommendationListener() {
        val db = FirebaseFirestore.getInstance()
        if (recommendationListener == null) {
            recommendationListener =
                db.collection("recommendations").addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in recommendation snapshot : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
                    recommendations.clear()
                    recommendationMap.clear()
                    snapshot?.documents?.forEach { document ->
                        val recommendation = Recommendation(document.data)
                        recommendations.add(recommendation)
                        recommendationMap[recommendation.type] = recommendation
                    }
                    Log.d(TAG, "loadRecommendationListener end")
                }
        }
    }

    /**
     * Rebuilds tagsMap keyed by tag document id. The map is cleared before the null check.
     */
    private fun loadTagsListener() {
        val db = FirebaseFirestore.getInstance()

        if (tagsListener == null) {
            tagsListener =
                db.collection("tags").addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error in tags snapshot : " + e.localizedMessage)
                        return@addSnapshotListener
                    }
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

    /**
     * Keeps the employee's own recommendations in two places: the user's list and messageMap.
     * Monitor entries in messageMap are not touched.
     */
    private fun loadUserRecommendationListener() {
        val db = FirebaseFirestore.getInstance()
        if (firebaseUser == null) return
        if (userRecommendationListener == null) {
            userRecommendationListener =
                db.collection("employees").document(firebaseUser!!.uid).collection("recommendations")
                    .addSnapshotListener { snapshot, e ->
                        if (e != null) {
                            Log.e(TAG, "Error in user recommendation snapshot : " + e.localizedMessage)
                            return@addSnapshotListener
                        }
                        // Each snapshot is complete, so both copies are cleared before refilling.
                        // A document without data is skipped.
                        beaconforceUser.recommendations.clear()
                        messageMap.values.removeAll { it is UserRecommendation }
                        snapshot?.documents?.forEach { document ->
                            val data = document.data ?: return@forEach
                            val recommendation = UserRecommendation()
                            recommendation.id = document.id
                            recommendation.type = data["type"] as? String ?: ""
                            recommendation.level = data["level"] as? String ?: ""
                            recommendation.isRead = data["read"] as? Boolean ?: false
                            recommendation.date = (data["date"] as? Timestamp)?.toDate() ?: recommendation.date
                            beaconforceUser.recommendations.add(recommendation)
                            messageMap[recommendation.id] = recommendation
                        }
                        Log.d(TAG, "loadUserRecommendationListener end")
                    }
        }
    }

    /**
     * Loads the employees that list this user's uid among their viewers. Unlike the other start-up
     * reads, a failure here is only reported and does not abort start-up.
     */
    private suspend fun loadWhitelist() {
        val db = FirebaseFirestore.getInstance()
        val documents = db.collection("employees")
        try {
            val uid = firebaseUser?.uid
            uid?.let {
                val docRef =
                    documents.whereArrayContains("viewers", uid)
                val result = docRef.get().await()
                val documents = result.documents
                processEmployeeDocuments(documents)
            }

        } catch (ex: Exception) {
            Sentry.captureException(ex)
            Log.e(TAG, "Error getting loading whitelist : " + ex.localizedMessage)
        }
    }

    /**
     * A document whose ContentCategory construction throws is logged and skipped, and the
     * remaining documents are still added.
     */
    private fun processContent(documents: MutableList<DocumentSnapshot>) {
        for(document in documents){
            try {
                val myMap = document.id
                val item = document.data

                val categoryItem = ContentCategory(myMap, item)
                content.add(categoryItem)
            } catch (throwable: Throwable) {
                Log.e(TAG,"processContentError : "+throwable.toString())
            }
        }
    }

    /**
     * Turns employee documents into cached users: employeesMap by id, and one flow point per
     * department the user belongs to.
     */
    private fun processEmployeeDocuments(documents: MutableList<DocumentSnapshot>) {
        for (documentSnapshot in documents) {
            val user = BeaconforceUser()
            user.loadUserObject(documentSnapshot.id, documentSnapshot.data)
            // Users whose blocked list contains this user's id are left out entirely.
            if (user.blocked.contains(beaconforceUser.id)) continue
            for (mapEntry in user.departments) {
                if (mapEntry.value == "manager") {
                    user.isManager = true
                }
            }
            // Only departments with a non-empty role count. A user in two departments is added
            // once to each department's list and stored once in employeesMap.
            for (mapEntry in user.departments) {
                if ((mapEntry.value as? String ?: "").length > 0) {
                    if (beaconforceUser.flowDataByDepartment[mapEntry.key] == null) {
                        beaconforceUser.flowDataByDepartment[mapEntry.key] =
                            ArrayList<FlowResult>()
                    }
                    if (user.latestResult.size > 0) {
                        val result = FlowResult()
                        // getDoubleValue maps a stored Long or Int 1 to 1.0, and other whole
                        // numbers to 0.5. Results are then scaled to percentages, so 0.7 gives
                        // 70.0.
                        result.challenges = getDoubleValue(user.latestResult["challenges"], 0.5) * 100.0
                        result.date = Date()

                        // The stored date may be either a java.util.Date or a Firestore Timestamp
                        var checkDate: Any?
                        val latestResultDate = user.latestResult["date"]
                        if (latestResultDate is Date) {
                            checkDate = latestResultDate
                        } else {
                            checkDate = null
                        }

                        // Any other date type keeps the current time assigned above.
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
                    // Runs for every qualifying department, even when latestResult is empty, so
                    // users without results are still listed.
                    beaconforceUser.employeesMap[user.id] = user
                }
            }

        }
    }

    /**
     * Removes every held listener and nulls its field so each load*Listener can register again. It
     * then resets the loaded collections, the user and the selections, and clears the meeting and
     * cache services.
     */
    fun clear() {
        recommendationListener?.remove()
        recommendationListener = null

        informationListener?.remove()
        informationListener = null

        employeeListener?.remove()
        employeeListener = null

        departmentListener?.remove()
        departmentListener = null

        questionListener?.remove()
        questionListener = null

        userRecommendationListener?.remove()
        userRecommendationListener = null

        monitorListener?.remove()
        monitorListener = null

        questionListener?.remove()
        questionListener = null

        questionPathListener?.remove()
        questionPathListener = null

        userResultsListener?.remove()
        userResultsListener = null

        managerEmployeesListener?.remove()
        managerEmployeesListener = null

        managerViewersEmployeesListener?.remove()
        managerViewersEmployeesListener = null

        contentListener?.remove()
        contentListener = null

        tagsListener?.remove()
        tagsListener = null

        answerListener?.remove()
        answerListener = null

        recommendations.clear()
        recommendationMap.clear()
        questionMap.clear()
        questionPathMap.clear()
        departments.clear()
        content.clear()
        companyName = ""
        initialLoadDone = false

        // A fresh BeaconforceUser replaces the signed-in one, so anything holding the old instance
        // keeps stale data.
        beaconforceUser = BeaconforceUser()
        beaconforceUser.recommendations.clear()
        beaconforceUser.isManager = false
        beaconforceUser.recommendations.clear()
        beaconforceUser.flowData.clear()
        beaconforceUser.managedDepartments.clear()
        beaconforceUser.managerLatestResult.clear()
        beaconforceUser.managerHistoryResults.clear()
        beaconforceUser.employeesMap.clear()

        selectedDepartment = null
        selectedUser = null

        onAnswersLoadSubscription?.dispose()

        MeetingService.clear()
        CacheService.clear()

        resetMood()
    }

    /**
     * Must only be called while a survey dialog is set; the !! throws otherwise.
     */
    fun clearSurvey() {
        surveyControler!!.dismiss()
        surveyControler = null
    }

    /**
     * Saves an answer under a new auto-id document and moves currentQuestionId to the next
     * question, both in one batch. Does nothing when no Firebase user is set. The answersRequired
     * parameter hides the field of the same name.
     */
    fun answerQuestion(answer: Map<String, Any>, answersRequired: Int) {
        val db = FirebaseFirestore.getInstance()

        firebaseUser?.let { fireUser ->
            val empQuery = db.collection("employees").document(fireUser.uid).collection("answers")
            val empDoc = db.collection("employees").document(fireUser.uid)
            val batch = db.batch()

            val doc = empQuery.document()
            val newAnswer = Answer(doc.id, answer)
            // Inserted locally before the commit, so screens reading answerMap see the answer even
            // if the write later fails.
            answerMap.set(newAnswer.id, newAnswer)

            batch.set(doc, answer, SetOptions.merge())

            val questionPath = questionPathMap[answer["questionId"]]
            // Follows the path's next link. A missing path entry or an empty link falls back to
            // getFirstQuestionId, which restarts at an initial question.
            val nextId = when (questionPath?.next?.isEmpty() ?: true) {
                true -> getFirstQuestionId()
                else -> questionPath?.next ?: getFirstQuestionId()
            }
            batch.update(
                empDoc,
                mapOf<String, Any>(
                    "currentQuestionId" to nextId
                )
            )
            // Set optimistically as well. A failed commit leaves the local id ahead of Firestore.
            beaconforceUser.currentQuestionId = nextId

            batch.commit().addOnCompleteListener {
                val params = mutableMapOf<String, Any>()
                when (it.isSuccessful) {
                    true -> {
                        Log.d("Answers", "answer submitted.")
                        // Counted after the local insert. Example: answersRequired 60 with 12
                        // answers in answerMap leaves 48.
                        val answersLeft = answersRequired - answerMap.size
                        params["questionId"] = answer["questionId"].toString()
                        params["question"] = questionMap[answer["questionId"]] ?: ""
                        params["answer"] = answer["answer"].toString()
                        if (params.isEmpty()) {
                            Amplitude.getInstance().logEvent("question_answered", null)
                        } else {
                            Amplitude.getInstance().logEvent("question_answered", JSONObject(params))
                        }

                        // Replaces any answers listener, including the one from
                        // loadEmployeeAnswersListener, with one ordered by createDate. From then
                        // on, answerDates and onAnswersLoad are no longer fed.
                        answerListener?.remove()
                        answerListener = FirebaseFirestore.getInstance().collection("employees")
                            .document(firebaseUser!!.uid).collection("answers").orderBy("createDate")
                            .addSnapshotListener { value: QuerySnapshot?, error: FirebaseFirestoreException? ->
                                if (error != null) {
                                    Log.w(TAG, "Listen failed.", error)
                                    return@addSnapshotListener
                                }

                                if (value != null) {
                                    Log.d(TAG, "Found ${value.size()} Answer entries")
                                    val answerList = mutableListOf<QueryDocumentSnapshot>()

                                    // Keeps only documents whose id is not yet in answerMap, so
                                    // answers already held are not converted again.
                                    for (doc in value) {
                                        answerList.add(doc)
                                        for ((id, _) in answerMap) {
                                            if (id == doc.id) {
                                                answerList.remove(doc)
                                            }
                                        }
                                    }

                                    for (doc in answerList) {
                                        doc.also { answerDoc ->
                                            when (answerDoc.exists()) {
                                                true -> {
                                                    try {
                                                        // A document that fails object mapping is reported
                                                        // and skipped, and the rest are still added.
                                                        answerMap.set(answerDoc.id, answerDoc.toObject(Answer::class.java))
                                                        if (!initialLoadDone) {
                                                            //TODO: Call function to load all answers into the system
                                                            initialLoadDone = true
                                                        }
                                                        //g TODO: Update any listeners with new data if needed (maybe a listener needs to be setup for this in the main activity?)
                                                    } catch (t: Throwable) {
                                                        Sentry.captureException(t)
                                                    }
                                                }
                                                else -> {}
                                            }
                                        }
                                    }
                                }
                            }

                        // Runs only after a successful commit. It passes how many answers remain
                        // toward the requirement.
                        QuestionsFragment.instance.setQuestion(answersLeft)
                    }
                    else -> {
                        Log.e("Answers", "error: ${it.exception?.localizedMessage}")
                        if (it.exception != null) {
                            Sentry.captureException(it.exception!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves currentQuestionId to path.next, or to an empty string when there is no path or no next
     * link. Logs an analytics event once the write succeeds.
     */
    fun skipQuestion(path: QuestionPath?) {
        val db = FirebaseFirestore.getInstance()

        firebaseUser?.let { fireUser ->
            val empDoc = db.collection("employees").document(fireUser.uid)
            val nextQuestion = path?.next
            val batch = db.batch()
            batch.update(
                empDoc,
                mutableMapOf<String, Any>(
                    "currentQuestionId" to (nextQuestion ?: "")
                )
            )

            // Updated before the batch commits, so local state moves on even if the write fails.
            beaconforceUser.currentQuestionId = nextQuestion ?: ""

            batch.commit().addOnCompleteListener {
                when (it.isSuccessful) {
                    true -> {
                        Log.d(TAG, "Question skipped")
                        val params = mutableMapOf<String, Any?>()
                        params["questionId"] = path?.id
                        params["nextQuestionId"] = path?.next

                        if (params.isEmpty()) {
                            Amplitude.getInstance().logEvent("question_skipped", null)
                        } else {
                            Amplitude.getInstance().logEvent("question_skipped", JSONObject(params))
                        }
                    }
                    else -> {
                        Log.e(TAG, "Error skipping question: ${it.exception?.localizedMessage}")
                        Sentry.captureException(it.exception!!)
                    }
                }
            }
        }
    }

    /**
     * Returns the first initial question found in questionMap's insertion order. If there is none,
     * it returns the first key of questionPathMap; when that map is also empty, first() throws
     * NoSuchElementException.
     */
    private fun getFirstQuestionId(): String {
        var qId = ""
        for (question in questionMap.values) {
            if (question.isInitital) {
                qId = question.id
                break
            }
        }

        if (qId.isEmpty()) qId = questionPathMap.keys.first()

        return qId
    }

    /**
     * Builds a random ring over questionMap without writing it. It returns the first id and a map
     * from each id to its next and previous ids. With no questions it returns an empty id and an
     * empty map.
     */
    fun createQuestionPath(): Pair<String, MutableMap<String, Any>> {
        val initialQuestions = mutableListOf<Question>()
        val regularQuestions = mutableListOf<Question>()

        for (question in questionMap.values) {
            when (question.isInitital) {
                true -> initialQuestions.add(question)
                else -> regularQuestions.add(question)
            }
        }

        initialQuestions.shuffle()
        regularQuestions.shuffle()

        // union keeps insertion order, so all shuffled initial questions come before the shuffled
        // regular ones.
        val path = initialQuestions
            .union(regularQuestions)

        // Make the last question point to the first and vice-versa
        val entries: MutableMap<String, Any> = mutableMapOf()
        var firstQuestionId = ""
        for (i in path.indices) {
            var next = i+1
            var previous = i-1

            if (previous < 0) previous = path.size - 1
            if (next == path.size) next = 0

            // elementAt walks the set from the start on each call, so the loop grows with the
            // square of the question count.
            val question = path.elementAt(i)
            val nextQuestion = path.elementAt(next)
            val previousQuestion = path.elementAt(previous)

            if (i == 0) firstQuestionId = question.id

            entries[question.id] = mutableMapOf<String, Any>(
                "next" to nextQuestion.id,
                "previous" to previousQuestion.id
            )
        }

        // The first id is an initial question whenever any exist. Example: with initial [Q2] and
        // regular [Q5, Q1], Q2 is first, Q2.previous is the last regular question, and that
        // question's next is Q2.
        return Pair(firstQuestionId, entries)
    }

    fun generateQuestionPath(onComplete: (() -> Unit)?) {
        val db = FirebaseFirestore.getInstance()

        val questionsRef = db.collection("questions")
        questionsRef.get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    if (task.result!!.size() > 0) {
                        val initialQuestions = mutableListOf<QueryDocumentSnapshot>()
                        val regularQuestions = mutableListOf<QueryDocumentSnapshot>()

                        for (doc in task.result!!) {
                            val props = doc.toObject(Question::class.java)
                            when (props.isInitital) {
                                true -> initialQuestions.add(doc)
                                else -> regularQuestions.add(doc)
                            }
                        }

                        initialQuestions.shuffle()
                        regularQuestions.shuffle()

                        val path = initialQuestions
                                .union(regularQuestions)
                                .toList()

                        // Every document also records this id as "first_question", so any path
                        // entry can lead back to the start.
                        val firstQuestionId = when(initialQuestions.isNotEmpty()) {
                            true -> initialQuestions.first().id
                            else -> path.first().id
                        }

                        // Make the last question point to the first and vice-versa
                        for (i in path.indices) {
                            var next = i+1
                            var previous = i-1

                            if (previous < 0) previous = path.size - 1
                            if (next == path.size) next = 0

                            val doc = path[i]
                            val nextDoc = path[next]
                            val previousDoc = path[previous]

                            // Each entry is its own merge write to the shared question_path
                            // collection, not a batch. Failures are only logged, so some entries
                            // may land while others do not.
                            db.collection("question_path").document(doc.id)
                                .set(
                                        mutableMapOf(
                                            "next" to nextDoc.id,
                                            "previous" to previousDoc.id,
                                            "first_question" to firstQuestionId
                                        ), SetOptions.merge()
                                )
                                .addOnSuccessListener { Log.d(TAG, "DocumentSnapshot written with ID: ${doc.id}") }
                                .addOnFailureListener { e -> Log.w(TAG, "Error adding document", e) }
                        }

                        // Called as soon as the writes are issued, without waiting for any of
                        // them. An empty collection or a failed read never calls it.
                        onComplete?.let { it() }
                    } else {
                        Log.d(TAG, "No questions in collection")
                    }
                } else {
                    Log.w(TAG, "Error getting documents: ", task.exception)
                    Sentry.captureException(task.exception!!)
                }
            }
    }

    /**
     * Newest first. The list is a copy, so changing it does not affect answerMap.
     */
    val answers: ArrayList<Answer> get() {
        val l = ArrayList(answerMap.values).sortedBy { it.date }.reversed()
        return ArrayList(l)
    }

    /**
     * Averages each latestResult key over the employees that have any latest result. Non-Double
     * values count as 0.5. Example: challenges 0.8 and 0.4 average to 0.6. Without any results the
     * map stays empty, so there is no division by zero.
     */
    fun aggregateEmployeeLatest(employees: ArrayList<BeaconforceUser>): MutableMap<String, Any> {
        var count = 0

        val l = mutableMapOf<String, Any>()

        for (employee in employees) {
            if (employee.latestResult.size > 0) count += 1

            for (key in employee.latestResult.keys) {
                // A stored Long, such as 1, is not a Double and so counts as 0.5 here, unlike in
                // getDoubleValue.
                val d = (employee.latestResult[key] as? Double) ?: 0.5
                var total = d
                (l[key] as? Double)?.let { total += it }
                l[key] = total
            }
        }

        // Keys missing for some employees are still divided by the full count. Example: one value
        // of 0.9 among 3 counted employees gives 0.3.
        for (key in l.keys) {
            (l[key] as? Double)?.let {
                l[key] = it / count
            }
        }

        return l
    }

    /**
     * Averages historyResults the same way, per dimension and per inner key, using the number of
     * employees with any history as the divisor.
     */
    fun aggregateEmployeeHistory(employees: ArrayList<BeaconforceUser>): MutableMap<String, Any> {
        var count = 0

        val l = mutableMapOf<String, Any>()

        for (employee in employees) {
            if (employee.historyResults.size > 0) count += 1

            for (key in employee.historyResults.keys) {
                val map = employee.historyResults[key]

                (map as? MutableMap<String, Any>)?.let { mp ->
                    val newMap = mutableMapOf<String, Any>()

                    for ((dimension: String, v) in mp) {
                        // Each employee's map replaces l[key], carrying the running totals forward
                        // only for inner keys this employee also has.
                        var total = (v as? Double) ?: 0.5

                        (l[key] as? MutableMap<String, Any>)?.let { dimensionMap ->
                            (dimensionMap[dimension] as? Double)?.let { total += it }
                        }
                        newMap[dimension] = total
                    }

                    l[key] = newMap
                }
            }
        }

        // Turns the totals into averages, and drops non-Double entries.
        for (key in l.keys) {
            (l[key] as? MutableMap<String, Any>)?.let { m ->
                val newMap = mutableMapOf<String, Any>()
                for ((dimension, v) in m) {
                    (v as? Double)?.let {
                        newMap[dimension] = it / count
                    }
                }
                l[key] = newMap
            }
        }
        return l
    }

    /**
     * Stores one response per user per survey: the document id is the user's id and the write
     * merges. Resubmitting therefore updates the same document. The promise resolves "Added" or
     * rejects with the write error.
     */
    fun addResponse(survey: Survey): Promise<String, Exception> {
        val deferred = deferred<String, Exception>()
        val db = FirebaseFirestore.getInstance()

        val data: MutableMap<String, Any> = mutableMapOf()
        val answers = mutableListOf<Any>()
        val now = Date()

        for ((_, answer) in survey.responses) {
            answers.add(answer.toMap())
        }

        data["answers"] = answers
        data["createDate"] = now
        data["departments"] = beaconforceUser.departments

        if (beaconforceUser.tags.isNotEmpty()) data["tags"] = beaconforceUser.tags
        val language = survey.language
        if (!language.isNullOrEmpty()) data["lang"] = language

        // Includes departments, tags if any, and the survey language if set, so responses can be
        // grouped without reading the employee.
        db.collection("surveys").document(survey.id)
            .collection("responses").document(this.beaconforceUser.id)
            .set(data, SetOptions.merge())
            .addOnSuccessListener {
                deferred.resolve("Added")
            }
            .addOnFailureListener { e ->
                deferred.reject(e)
            }

        return deferred.promise
    }

    /**
     * Compares calendar years only, ignoring the day of birth. A year difference of 30 gives
     * "millennial". Differences of 0, 17 or over 91, as well as future dates, give "unknown".
     */
    fun generationFromDate(date: Date): String {
        val today = Calendar.getInstance()
        val dob = Calendar.getInstance()
        dob.setTime(date)

        val year = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

        if (year > 0) {
            when(year) {
                in 18..21 -> return "gen-z"
                in 22..38 -> return "millennial"
                in 39..54 -> return "gen-x"
                in 55..73 -> return "boomers"
                in 74..91 -> return "silent"
            }
        }

        return "unknown"
    }

    /**
     * A fresh copy of messageMap's values, combining monitors and user recommendations in map
     * order.
     */
    val messages: ArrayList<MessageType>
        get() = ArrayList(messageMap.values)

    /**
     * Linear scan of departments. A null or empty id returns null, and when ids repeat, the last
     * match wins.
     */
    fun getDepartment(id:String?) : Department? {
        if(id == null || id.isEmpty())
            return null

        var needed:Department? = null
        departments.forEach{
            if(it.id == id)
                needed = it
        }
        return needed
    }
    /**
     * A department the user manages directly counts members only, while a department the user only
     * views also adds its managers. Example: 10 members and 2 managers give 10 if managed
     * directly, or 12 otherwise. A null department sums over all managedDepartments.
     */
    fun getDepartmentCount(department: Department?) :Int {
        val departments = beaconforceUser.departments
        val managed = beaconforceUser.managedDepartments
        var count = 0
        val directList = departments.filter{ (k,v) -> v == "manager" }.keys.toList()
        if(department != null) {
            val managerCount = if(directList.contains(department.id)) department.memberCount else department.memberCount + department.managerCount
            count += managerCount
        }
        else {
            managed.forEach { dept ->
                count +=
                    if (directList.contains(dept.id)) dept.memberCount
                    else dept.memberCount + dept.managerCount
            }
        }
        return count
    }

    /**
     * Most-recent-first query. handleDepartmentInsights resolves or rejects the returned promise.
     */
    fun getDepartmentInsights(dept: Department) : Promise<DepartmentInsight,Exception> {

        val deferred = deferred<DepartmentInsight,Exception>()

        val db = FirebaseFirestore.getInstance()
        db.collection("departments")
            .document(dept.id)
            .collection("departmentInsights")
            .orderBy("date", Query.Direction.DESCENDING).get().addOnCompleteListener { task ->
                handleDepartmentInsights(deferred, dept, task)
            }
        return deferred.promise
    }
    /**
     * Long or Int values count only when equal to 1, which gives 1.0; other whole numbers fall
     * back to defaultValue. Doubles pass through. Example: Long 0 with default 0.5 returns 0.5,
     * and Double 0.7 returns 0.7.
     */
    fun getDoubleValue(`object`: Any?, defaultValue: Double): Double {
        var returnValue: Double
        if (`object` is Long) {
            val longValue: Long = `object`
            returnValue = if (longValue == 1L) {
                1.0
            } else {
                defaultValue
            }
        } else if (`object` is Int) {
            val intValue = `object`
            returnValue = if (intValue == 1) {
                1.0
            } else {
                defaultValue
            }
        } else {
            returnValue = `object` as? Double ?: defaultValue
        }
        return returnValue
    }
    /**
     * Ids of insights marked helpful on this device. Empty when none have been saved.
     */
    fun getInsightFeedback(context:Context) : Collection<String> {
        return context.getSharedPreferences(beaconforcePreferences, Context.MODE_PRIVATE).getStringSet(keyInsightHelpful, mutableSetOf())?.toList() ?: emptyList()
    }

    /**
     * Picks departments to acknowledge and to help from the managed departments, and resolves
     * immediately without any Firestore read.
     */
    fun getManagedInsights() : Promise<ManagedInsights,Exception> {
        val deferred = deferred<ManagedInsights,Exception>()
        val managed = ArrayList<Department>()
        managed.addAll(beaconforceUser.managedDepartments)
        // leave out the onboarding admin departments
        managed.removeAll { it.id in listOf("ehtlzrCtXTO3DKnxDvIL","pJZOzhcwpCgDDIbRjonz","JZUVNTnT3ZydgqMtQ2cE") }

        // Descending by participation rate plus a small member-count bonus. Example: rate 0.5 with
        // 20 members scores 0.7 and ranks ahead of rate 0.6 with 5 members, which scores 0.65.
        val sorted = managed.sortedBy { -it.participationRate.plus(it.memberCount * .01) }
        val insights = ManagedInsights()
        insights.acknowledge = ArrayList(sorted.take(1))
        val count = sorted.size
        // help always starts with the top department. The second one is added only when there are
        // 2 to 5 departments, and the third only when there are more than 5. Example: 3
        // departments give [1st, 2nd], and 7 give [1st, 3rd].
        if(count > 0) {
            insights.help.add(sorted[0])
            if(count > 1 && count <=5)
                insights.help.add(sorted[1])
            if(count > 2 && count >5)
                insights.help.add(sorted[2])
        }
        deferred.resolve(insights)

        return deferred.promise
    }



    /**
     * Loads every onboarding email entry and, when one matches the signed-in email, also stores it
     * in onboardUser.
     */
    fun getOnboardManagers(callback: ((ArrayList<OnboardUser>) -> Unit)?) {
        val managersList = ArrayList<OnboardUser>()
        // fails when no user is signed in
        firebaseUser!!.email!!
        val db = FirebaseFirestore.getInstance()
        db.collection("information")
            .document("onboard")
            .collection("emails").get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Each entry is mapped to OnboardUser by reflection, and all entries are
                    // returned, not only managers.
                    val list = task.result!!.toObjects(OnboardUser::class.java)
                    list.forEach { user ->
                        managersList.add(user)
                        if (firebaseUser?.email == user.email)
                            onboardUser = user
                    }
                    // The callback runs only on success. A failed read only logs, and the caller
                    // is never called back.
                    if(callback != null)
                        callback(managersList)
                } else {
                    Log.d(TAG,"Could not retrieve managers list")
                }
            }
    }

    /**
     * Runs the three survey queries in parallel and combines them through the handler classes.
     */
    fun getSurveys() : Promise<ArrayList<Survey>,Exception> {
        val deferred = deferred<ArrayList<Survey>,Exception>()

        FirebaseFirestore.getInstance()

        val surveysList = ArrayList<Promise<ArrayList<Survey>, Exception>>()
        surveysList.add(getCompanySurveys())
        surveysList.add(getUserSurveys())
        surveysList.add(getParticipantSurveys())
        // Results are concatenated in order: company, then user, then participant; duplicates and
        // surveys this user already answered are dropped. If any one of the three fails, the whole
        // call is rejected.
        all(surveysList.toList())
            .success(SurveyGroupsHandler(deferred))
            .fail(SurveyFetchFailure(deferred))

        return deferred.promise
    }

    /**
     * Unknown module names read as disabled.
     */
    fun isEnabled(module : String) : Boolean {
        return modules[module] ?: false
    }

    /**
     * One-off department load at start-up. A failure is reported and rethrown.
     */
    suspend fun loadDepartmentDocuments() {
        Log.d(TAG, "loadDepartmentDocuments start")
        try {
            val snap = FirebaseFirestore.getInstance().collection("departments").get().await()
            if (snap != null) {
                departments.clear()
                fillDepartments(snap.documents)
            } else {
                Log.e(TAG, "No departments available")
            }
            Log.d(TAG, "loadDepartmentDocuments end")
        } catch (exception: Exception) {
            Sentry.captureException(exception)
            Log.e(TAG, "Error getting departments : ${exception.localizedMessage}")
            throw exception
        }
    }

    /**
     * Start-up sequence. The one-off reads are awaited in order, then the listeners are
     * registered. firebaseUser must be set beforehand, or the employee reads return early. Any
     * exception from the awaited steps is reported and rethrown, and the remaining steps are
     * skipped.
     */
    suspend fun loadInitialDocumentsAndListeners(context: Context) {
        try {
            Log.d(TAG, "loadInitialDocumentsAndListeners start")
            // Loaded first, because setupUser checks the user's email, and buildManagerData needs
            // isManager from this document.
            loadEmployeeDocument()
            loadEmployeeAnswers()
            loadInformationDocument()
            loadInformationRequirements()
            // Runs after the employee document, so it writes defaults only for a user whose stored
            // email is still empty.
            setupUser()
            loadDepartmentDocuments()
            // Repeated here because the call inside loadEmployeeDocument ran before any
            // departments existed.
            buildManagerData()

            // firebase listeners
            loadQuestionsListener()
            loadQuestionPathListener()
            loadContentListener()
            // The only awaited step among the listeners. Its failures are swallowed, so start-up
            // continues without the viewer list.
            loadWhitelist()
            loadEmployeeListener()
            loadEmployeeAnswersListener()
            loadDepartmentsListener()
            loadInformationListener()
            loadTagsListener()
            loadRecommendationListener()
            loadUserRecommendationListener()
            loadMonitorListener()
            // Marked before the listeners deliver their first snapshots; it only means they have
            // been registered.
            initialLoadDone = true

            // load cache
            CacheService.loadCache()

            Log.d(TAG, "loadInitialDocumentsAndListeners end")
        } catch (e: Exception) {
            Sentry.captureException(e)
            Log.e(TAG, "Error getting employee : ${e.localizedMessage}")
            throw e
        }
    }

    /**
     * One-off refresh of questionMap. Errors are reported but not rethrown, and the old map is
     * kept.
     */
    suspend fun loadQuestionDocuments() {
        Log.d(TAG, "loadQuestionDocuments start")
        try {
            val db = FirebaseFirestore.getInstance()
            val document = db
                .collection("questions")
                .get()
                .await()
            if (document != null) {
                questionMap.clear()
                document.documents.forEach { documentSnapshot ->
                    val question =
                        Question(docId = documentSnapshot.id, data = documentSnapshot.data)
                    questionMap[question.id] = question
                }
            } else {
                Log.e(TAG, "No questions available")
            }
            Log.d(TAG, "loadQuestionDocuments end")
        } catch (e: Exception) {
            Sentry.captureException(e)
            Log.e(TAG, "Error getting questions : ${e.localizedMessage}")
        }
    }

    /**
     * Returns the answer dates of another employee. The result is null for an empty id, a failed
     * read or a null result. Dates stored as either Date or Timestamp are accepted, and answers
     * with other date types are skipped.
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
                Sentry.captureException(e)
                Log.e(TAG, "Error getting employee answers : ${e.localizedMessage}")
            }
        } else {
            Log.e(TAG, "No Firebase user")
        }
        return null
    }

    /**
     * Without a context, only sign-out and the in-memory reset happen, and device storage and
     * analytics are left alone.
     */
    fun logout(context: Context? = null) {
        if (context != null) {
            val sp = context.getSharedPreferences(
                "BeaconforcePreferences", Context.MODE_PRIVATE
            )
            sp.edit()
                .remove("company")
                .apply()

            // Wipes all app preferences, in addition to the single "company" key removed above.
            BeaconforceApplication.sharedPrefs.edit().clear().apply()
            val file = ProfileImageUploader.getProfileImageFileSafe(context.cacheDir)
            file?.delete()
            // log the "logout" event without properties
            Amplitude.getInstance().logEvent("logout", null)
        }
        // Sign-out happens before clear(), so any listener callback that fires in between finds no
        // Firebase user.
        FirebaseAuth.getInstance().signOut()
        clear()
    }

    /**
     * A user who is not valid gets the locked daily limit. Both limits come from the information
     * document, with a default of 2.
     */
    fun perDay(): Int {
        return if (!FirestoreService.beaconforceUser.isValid) {
            this.questionsPerDayLocked
        } else {
            this.questionsPerDay
        }
    }

    /**
     * Called by clear(), so a new session starts without a pending mood.
     */
    fun resetMood() {
        liveMood = MoodType.UNKNOWN
        liveThoughts = ""
    }

    /**
     * Adds id to the stored helpful set. Saving the same id twice keeps one entry, because it is a
     * set.
     */
    fun saveInsightFeedback(context: Context, id: String) {
        val preferences =
            context.getSharedPreferences(beaconforcePreferences, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // copy the stored set, since the instance returned by getStringSet must not be modified
        val items = preferences.getStringSet(keyInsightHelpful, mutableSetOf())?.toMutableSet()
        items?.add(id)
        editor.putStringSet(keyInsightHelpful, items)
        editor.apply()
    }

    /**
     * Adds an auto-id suggestion with the current time and the user's department id, or an empty
     * id when the user has none. The outcome is only logged.
     */
    fun saveSuggestion(text: String) {
        val db = FirebaseFirestore.getInstance()
        val departmentId = beaconforceUser.department?.id ?: ""
        val timeStamp = Timestamp(Date())
        val data = hashMapOf(
            "text" to text,
            "date" to timeStamp,
            "departmentId" to departmentId
        )
        db.collection("suggestions").add(data)
            .addOnSuccessListener {
                Log.d(TAG, "Suggestion saved")
            }
            .addOnFailureListener {
                Log.e(TAG, "Unable to save Suggestion")
            }
    }

    /**
     * Advances from the current question via the local path map. A missing path sets an empty id,
     * both locally and in Firestore.
     */
    fun skipQuestion(context: Context) {
        val db = FirebaseFirestore.getInstance()
        if (firebaseUser != null) {
            val questionPath = questionPathMap[beaconforceUser.currentQuestionId]
            val nextPathId = questionPath?.next ?: ""
            beaconforceUser.currentQuestionId = nextPathId
            val employeesRef = db.collection("employees")
            employeesRef.document(firebaseUser!!.uid).update(
                mapOf(
                    "currentQuestionId" to nextPathId
                )
            ).addOnCompleteListener {
                // Broadcast whether the update succeeded or failed. A reminder is scheduled only
                // when the path had a next link.
                LocalBroadcastManager.getInstance(KomponentsApplication.appContext).sendBroadcast(Intent("Skip.Complete"))
                if (questionPath?.next != null) {
                    ReminderBuilder.scheduleSkip(KomponentsApplication.appContext!!, questionPath)
                }
            }
        }
    }

    suspend fun setupUser() {

        try {
            // An empty stored email marks a first sign-in. Only then are the email (when known),
            // the device, a language such as "en-US" and the timezone id written.
            if (beaconforceUser.email == "") {

                val map = mutableMapOf<String, Any>()

                val email = firebaseUser?.email
                if (email.isNullOrEmpty()) {
                } else {
                    map["email"] = email
                }
                map["device"] = "android"
                map["lang"] = "${Locale.getDefault().language}-${Locale.getDefault().country}"
                map["timezone"] = TimeZone.getDefault().id

                updateEmployee(map)

            }
        } catch (e: Exception) {

            Sentry.captureException(e)
            Log.e(TAG, "Error setting up user : ${e.localizedMessage}")
            throw e
        }

    }

    suspend fun updateEmployee(map: MutableMap<String, Any>) {

        // Update only. Firestore's update fails when the employee document does not exist. Errors
        // are reported and logged but not rethrown, so callers carry on.
        try {
            val firebaseUser: FirebaseUser = FirestoreService.firebaseUser ?: run {
                Log.e(TAG, "no firebaseUser")
                return
            }
            val db: FirebaseFirestore = FirebaseFirestore.getInstance()
            val empRef: DocumentReference = db.collection("employees").document(firebaseUser.uid)
            // Only the given fields change; other fields of the document stay as they are.
            val task = empRef.update(map as Map<String, Any>)
            task.await()

            Log.d(TAG, "employee updated")
        } catch (e: Exception) {

            Sentry.captureException(e)
            Log.e(TAG, "Error updating employee : ${e.localizedMessage}")

        }
    }

    /**
     * Adds a mood entry with the current mood, thoughts and time to the employee's mood
     * subcollection. Reasons are included only when some were selected.
     */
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
                if (selectedLiveMoodActions.size > 0) {
                    map["reasons"] = selectedLiveMoodActions
                }
                // Sent before the write starts, so listeners react even if the write later fails.
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("Mood.Updated"))
                moodRef.add(map).addOnSuccessListener { }.addOnFailureListener { e1 ->
                    Log.d(TAG, "updateLiveMood fail: ${e1}")
                    Sentry.captureException(e1)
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

        monitorRef.update(data)

        // Invoked right after the update is issued, before the write completes, so true does not
        // reflect the write's outcome.
        callback?.invoke(true)

    }

    /**
     * Stores the FCM token on the employee and then caches it on the device. The cache is written
     * after the update completes, whether it succeeded or not.
     */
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
                if (it.isSuccessful && it.result != null) {
                    // A missing cached token counts as an empty string, so the first successful
                    // fetch always uploads. Later fetches upload only when the token has changed.
                    if (PreferenceService.getOfflineFcmToken(KomponentsApplication.appContext) ?: "" != it.result) {
                        updateUserToken(it.result!!)
                    }
                }
            }
    }

    /**
     * Resolves null for an empty id, and also when no onboard email document exists. A found
     * entry is kept in onboardUser for the onboarding screens. A failed read rejects.
     */
    fun getOnboardUser(id: String): Promise<OnboardUser?, Exception> {
        val d = deferred<OnboardUser?, Exception>()

        // An empty id resolves null at once, without a read.
        if (id.length > 0) {
            val db = FirebaseFirestore.getInstance()

            Log.d("",id)
            val emailRef = db.collection("information").document("onboard")
                .collection("emails").document(id)

            emailRef.get()
                .addOnCompleteListener {
                    if (!it.isSuccessful) {
                        d.reject(Exception(it.exception))
                        return@addOnCompleteListener
                    }
                    Log.d("test", it.result?.data.toString())
                    handleOnboardUser(d, it)
                }
        } else {
            d.resolve(null)
        }

        return d.promise
    }
}
