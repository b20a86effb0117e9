package com.seltera.beaconforce.data

import android.util.Log
import b.d.a.d
import com.seltera.beaconforce.domain.models.Answer
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.domain.models.Recommendation
import com.seltera.beaconforce.domain.models.Survey
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import g.c.a.b.b
import io.sentry.Sentry
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

object FirestoreService {
    //########### Collection Lists #########################
    private val TAG = FirestoreService::class.java.canonicalName

    private var recommendations = ArrayList<Recommendation>()
    private var recommendationMap  = mutableMapOf<String, Recommendation>()
    private var questionMap = mutableMapOf<String, Question>()
    private var questionPathMap = mutableMapOf<String, QuestionPath>()
    private var answerMap = mutableMapOf<String, Answer>()
    private var departments = ArrayList<Department>()

    //################ General ############################
    private var companyName = ""
    private var onAnswersLoadSubscription: b? = null
    private var initialLoadDone = false

    //################ The Beaconforce User ###########################
    private var beaconforceUser = BeaconforceUser()

    //##################### Specific Lists ##################
    lateinit var availableTimezones: ArrayList<String>
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var beaconforcePreferences: String
    var availableLanguages: LinkedHashMap<String, String>? = null
    private val content = ArrayList<ContentCategory>()

    //#################### Listeners ########################
    private var userRecommendationListener: ListenerRegistration? = null
    private var recommendationListener: ListenerRegistration? = null
    private var questionListener: ListenerRegistration? = null
    private var questionPathListener: ListenerRegistration? = null
    private var informationListener: ListenerRegistration? = null
    private var employeeListener: ListenerRegistration? = null
    private var departmentListener: ListenerRegistration? = null
    private var monitorListener: ListenerRegistration? = null
    private var userResultsListener: ListenerRegistration? = null
    private var managerEmployeesListener: ListenerRegistration? = null
    private var managerViewersEmployeesListener: ListenerRegistration? = null
    private var contentListener: ListenerRegistration? = null
    private var tagsListener: ListenerRegistration? = null
    /**
     * Readable from outside; only this object replaces or removes it.
     */
    var answerListener: ListenerRegistration? = null
        private set

    //################## Settings ###########################
    private var answersRequired = 60

    //############# Calculations ############################
    private var catchupDays = 0

    //############ Function Variables #######################
    private var surveyControler: SurveyDialogFragment? = null
    private var firebaseUser: FirebaseUser? = null

    //########### Selections for detailed analysis ####################
    private var selectedDepartment: Department? = null
    private var selectedUser: BeaconforceUser? = null

    fun getCatchupDays(): Int {
        return catchupDays
    }

    fun getBeaconforceUser(): BeaconforceUser {
        return beaconforceUser
    }

    fun getAnswersRequired(): Int {
        return answersRequired
    }

    /**
     * Returns the live map, so changes made by callers alter the state this object uses.
     */
    fun getAnswerMap(): MutableMap<String, Answer> {
        return answerMap
    }

    /**
     * This removes every snapshot listener, empties the cached collections, replaces the user,
     * disposes the answer-load subscription and clears MeetingService and CacheService. resetMood
     * runs last, so it checks the newly created user.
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

    fun clearSurvey() {
        // Throws if no survey dialog is set. After dismissal the reference is dropped.
        surveyControler!!.dismiss()
        surveyControler = null
    }

    /**
     * Does nothing when no Firebase user is set. The answer document and the currentQuestionId
     * update commit together in one batch.
     */
    fun answerQuestion(answer: Map<String, Any>, answersRequired: Int) {
        val db = FirebaseFirestore.getInstance()

        firebaseUser?.let { fireUser ->
            val empQuery = db.collection("employees").document(fireUser.uid).collection("answers")
            val empDoc = db.collection("employees").document(fireUser.uid)
            val batch = db.batch()

            val doc = empQuery.document()
            val newAnswer = Answer(doc.id, answer)
            // The answer goes into the local map before the batch commits, so answersLeft already
            // counts it and the snapshot listener below skips its id.
            answerMap.set(newAnswer.id, newAnswer)

            batch.set(doc, answer, SetOptions.merge())

            val questionPath = questionPathMap[answer["questionId"]]
            // An answered question with no path entry or an empty next falls back to the first
            // question, so currentQuestionId is never left empty after an answer.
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
            beaconforceUser.currentQuestionId = nextId

            batch.commit().addOnCompleteListener {
                val params = mutableMapOf<String, Any>()
                when (it.isSuccessful) {
                    true -> {
                        Log.d("Answers", "answer submitted.")
                        // This is the required count minus every answer held locally, for example
                        // 60 - 12 = 48. It goes negative once more answers exist than are
                        // required.
                        val answersLeft = answersRequired - answerMap.size
                        params["questionId"] = answer["questionId"].toString()
                        params["question"] = questionMap[answer["questionId"]] ?: ""
                        params["answer"] = answer["answer"].toString()
                        if (params.isEmpty()) {
                            d.a().h("question_answered", null)
                        } else {
                            d.a().h("question_answered", JSONObject(params))
                        }

                        // The answer listener is rebuilt after every successful answer, and the
                        // old one is removed first so only one stays registered.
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

                                    // Documents whose id is already in answerMap are dropped, so
                                    // only answers not yet held are deserialized. With local ids
                                    // {a, b} and snapshot ids {a, b, c}, only c is added.
                                    for (doc in value) {
                                        answerList.add(doc)
                                        for ((id, _) in answerMap) {
                                            if (id == doc.id) {
                                                answerList.remove(doc)
                                            }
                                        }
                                    }

                                    for (doc in answerList) {
                                        doc.let { answerDoc ->
                                            when (answerDoc.exists()) {
                                                true -> {
                                                    try {
                                                        answerMap.set(answerDoc.id, answerDoc.toObject(Answer::class.java))
                                                        if (!initialLoadDone) {
                                                            //TODO: Call function to load all answers into the system
                                                            initialLoadDone = true
                                                        }
                                                        //g TODO: Update any listeners with new data if needed (maybe a listener needs to be setup for this in the main activity?)
                                                    } catch (t: Throwable) {
                                                        // A document that fails to deserialize is reported,
                                                        // and the remaining documents are still processed.
                                                        Sentry.captureException(t.fillInStackTrace())
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        // Requires a survey dialog to be set when the commit completes, otherwise
                        // this throws.
                        surveyControler!!.setQuestion(answersLeft)
                    }
                    else -> {
                        Log.e("Answers", "error: ${it.exception?.localizedMessage}")
                        if (it.exception != null) {
                            Sentry.captureException(it.exception?.fillInStackTrace())
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no Firebase user is set.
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

            // Skipping with no next question stores an empty currentQuestionId. Answering instead
            // falls back to the first question.
            beaconforceUser.currentQuestionId = nextQuestion ?: ""

            batch.commit().addOnCompleteListener {
                when (it.isSuccessful) {
                    true -> {
                        Log.d(TAG, "Question skipped")
                        val params = mutableMapOf<String, Any?>()
                        params["questionId"] = path?.id
                        params["nextQuestionId"] = path?.next

                        if (params.isEmpty()) {
                            d.a().h("question_skipped", null)
                        } else {
                            d.a().h("question_skipped", JSONObject(params))
                        }
                    }
                    else -> {
                        Log.e(TAG, "Error skipping question: ${it.exception?.localizedMessage}")
                        Sentry.captureException(it.exception!!.fillInStackTrace())
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no Firebase user is set. The token is written to the employee's own
     * document.
     */
    fun updateUserToken(token: String) {
        val db = FirebaseFirestore.getInstance()
        firebaseUser?.let { fireUser ->
            val doc = db.collection("employees").document(fireUser.uid)
            doc.update(
                mutableMapOf<String, Any>(
                    "fcmToken" to (token)
                )
            ).addOnCompleteListener {
                when (it.isSuccessful) {
                    true -> {
                        Log.d(TAG, "FCM Token updated to $token")
                    }
                    else -> {
                        Sentry.captureException(it.exception!!.fillInStackTrace())
                        Log.e(TAG, "Error updating token: ${it.exception?.localizedMessage}")
                    }
                }
            }
        }
    }

    /**
     * This returns the first question flagged isInitital in map iteration order. Without one, it
     * uses the first questionPathMap key, and keys.first() throws NoSuchElementException when that
     * map is empty.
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
     * This builds a circular path with shuffled initial questions first, then shuffled regular
     * ones. For A, B, C: A points next to B and back to C, and C points next to A and back to B. A
     * single question points to itself both ways. With no questions the result is ("", empty map).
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

        // union returns a set that keeps initial questions ahead of regular ones, and entries
        // equal by equals() appear once.
        val path = initialQuestions
            .union(regularQuestions)

        // Make the last question point to the first and vice-versa
        val entries: MutableMap<String, Any> = mutableMapOf()
        var firstQuestionId = ""
        for (i in path.indices) {
            var next = i+1
            var previous = i-1

            // Indexes wrap at both ends, so the first entry's previous is the last entry and the
            // last entry's next is index 0.
            if (previous < 0) previous = path.size - 1
            if (next == path.size) next = 0

            val question = path.elementAt(i)
            val nextQuestion = path.elementAt(next)
            val previousQuestion = path.elementAt(previous)

            if (i == 0) firstQuestionId = question.id

            entries[question.id] = mutableMapOf<String, Any>(
                "next" to nextQuestion.id,
                "previous" to previousQuestion.id
            )
        }

        return Pair(firstQuestionId, entries)
    }

    /**
     * Each question_path document is written separately, not in a batch. onComplete runs once the
     * writes are started, before any has confirmed. It never runs when the query fails or returns
     * no questions.
     */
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

                        // first_question is the first shuffled initial question, or the first path
                        // entry when there are none. Every path document stores the same value.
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

                            // Merging keeps any other fields already stored on the question_path
                            // document.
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

                        onComplete?.let { it() }
                    } else {
                        Log.d(TAG, "No questions in collection")
                    }
                } else {
                    Log.w(TAG, "Error getting documents: ", task.exception)
                    Sentry.captureException(task.exception?.fillInStackTrace())
                }
            }
    }

    /**
     * Newest first by createDate. Each read builds a new list from answerMap.
     */
    val answers: ArrayList<Answer> get() {
        val l = ArrayList(answerMap.values).sortedBy { it.createDate }.reversed()
        return ArrayList(l)
    }

    /**
     * This averages each result key over the employees that have any latest result. Values that
     * are not Double count as 0.5. For two employees with 0.4 and 0.8, the result is 0.6. When no
     * employee has results, the map stays empty and nothing is divided.
     */
    fun aggregateEmployeeLatest(employees: ArrayList<BeaconforceUser>): MutableMap<String, Any> {
        var count = 0

        val l = mutableMapOf<String, Any>()

        for (employee in employees) {
            if (employee.latestResult.size > 0) count += 1

            for (key in employee.latestResult.keys) {
                val d = (employee.latestResult[key] as? Double) ?: 0.5
                var total = d
                (l[key] as? Double)?.let { total += it }
                l[key] = total
            }
        }

        for (key in l.keys) {
            (l[key] as? Double)?.let {
                l[key] = it / count
            }
        }

        return l
    }

    /**
     * This is the per-key, per-dimension counterpart of aggregateEmployeeLatest. Sums are built
     * across employees, then divided by the number of employees having any history entry.
     * Non-Double values count as 0.5.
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
     * The response document id is the user id, so each user has one response per survey. A repeat
     * submission merges into it. The promise resolves with "Added" or rejects with the Firestore
     * exception.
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
        data["departments"] = getBeaconforceUser().departments

        // Tags and lang are written only when non-empty. Under merge, an earlier stored value then
        // stays as it was.
        if (getBeaconforceUser().tags.isNotEmpty()) data["tags"] = getBeaconforceUser().tags
        val language = survey.language
        if (!language.isNullOrEmpty()) data["lang"] = language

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

    fun resetMood() {
        // Writes only when the current live mood differs from MONITOR.
        if (this.beaconforceUser.liveMood != MONITOR) this.updateLiveMood(MONITOR)
    }

    /**
     * Only the difference of calendar years is used; month and day are ignored. A difference of 30
     * gives "millennial". Differences of zero, negative, below 18 or above 91 give "unknown".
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
}
