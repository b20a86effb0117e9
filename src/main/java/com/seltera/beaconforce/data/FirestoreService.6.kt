package com.seltera.beaconforce.data

import android.content.Context
import android.util.Log
import app.dashboard.data.MoodType
import b.i.c.q.s
import b.i.c.y.w
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.ClientTerms
import com.seltera.beaconforce.domain.models.ContentCategory
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.DepartmentInsight
import com.seltera.beaconforce.domain.models.ManagedInsights
import com.seltera.beaconforce.domain.models.MessageType
import com.seltera.beaconforce.domain.models.OnboardUser
import com.seltera.beaconforce.domain.models.Question
import com.seltera.beaconforce.domain.models.QuestionPath
import com.seltera.beaconforce.domain.models.Recommendation
import com.seltera.beaconforce.domain.models.Survey
import com.seltera.beaconforce.domain.models.Tags
import com.seltera.beaconforce.presentation.BaseFragment
import com.seltera.beaconforce.presentation.company.survey.SurveyDialogFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import g.c.a.b.b_2
import g.c.a.h.a
import io.sentry.Sentry
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.tasks.await
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.deferred

object FirestoreService {

    val content = ArrayList<ContentCategory>()
    val keyInsightHelpful : String = "insight-helpful"
    val beaconforcePreferences : String = "beaconforcePreferences"
    private val TAG = FirestoreService::class.java.canonicalName
    var firebaseUser:s? = null
    var logoUrl: String = ""
    var loginId:String = ""
    var informationListener:w? = null
    var onboardUser:OnboardUser? = null
    var onAnswersLoadSubscription : b_2? = null
    var onAnswersLoad: a<ArrayList<Date>>? =  a<ArrayList<Date>>()
    var messageMap : MutableMap<String, MessageType> = linkedMapOf()
    var recommendationListener:w? = null
    var userRecommendationListener:w? = null
    var recommendations = ArrayList<Recommendation>()
    var recommendationMap =  mutableMapOf<String, Recommendation>()

    var contentListener:w? = null

    var questionListener:w? = null
    var questionPathListener:w? = null
    var questionMap =  mutableMapOf<String, Question>()
    var questionPathMap =  mutableMapOf<String, QuestionPath>()
    var tagsListener: w? = null
    var tagsMap =  mutableMapOf<String, Tags>()

    var departmentListener: w? = null
    var departments = ArrayList<Department>()
    var selectedDepartment: Department? = null
    var companyName: String = ""
    var databaseVersion: String = ""
    var disabled: Boolean = false
    var privacyEnabled:Boolean = false
    var privacyMinimum:Int = 2
    var incomingId : String = ""
    var isDemoMode: Boolean = false
    var isDashboardUnlocked: Boolean = false
    var fastTrack : Boolean = false
    var counselMode = false
    var userResultsListener: w? = null
    var getPersonal:Boolean = true
    var initialLoadDone:Boolean = false
    var monitorListener: w? = null
    var managerViewersEmployeesListener: w? = null
    var managerEmployeesListener: w? = null
    var employeeListener: w? = null
    var questionsPerDay: Int = 2
    var questionsPerDayLocked: Int = 2
    val oneWeekAgoHours = 0
    var moodDelay = 0
    var insightsDelay = 0

    var clientTerms:ArrayList<ClientTerms> = arrayListOf()
    var companyId: String = ""
    var beaconforceUser = BeaconforceUser()
    var modules = linkedMapOf<String, Boolean>()

    var selectedUser:BeaconforceUser? = null
    var selectedManager:OnboardUser? = null
    var selectedProfileDepartment:Department? = null
    var selectedLiveMoodActions= arrayListOf<String>()
    var moodActions = arrayListOf<String>()
    var liveMood:MoodType = MoodType()
    var liveThoughts:String = ""
    var locations = arrayListOf<String>()
    var surveyList: BaseFragment? = null
    var surveyControler:SurveyDialogFragment? = null
    var surveyTargetLanguage:String? = null

    /**
     * Each read builds a new list, so changing it leaves messageMap untouched.
     */
    val messages: ArrayList<MessageType>
        get() = ArrayList(messageMap.values)

    fun getDepartment(id:String?) : Department? {
        if(id == null || id.isEmpty())
            return null

        // A null or empty id yields null. If ids repeat, the last match wins.
        var needed:Department? = null
        departments.forEach{
            if(it.id == id)
                needed = it
        }
        return needed
    }
    fun getDepartmentCount(department: Department?) :Int {
        val departments = beaconforceUser.departments
        val managed = beaconforceUser.managedDepartments
        var count = 0
        // These are the ids of the user's departments whose role value is "manager".
        val directList = departments.filter{ (k,v) -> v == "manager" }.keys.toList()
        if(department != null) {
            // Managers are added to the count only for departments the user is not directly a
            // manager of. With 8 members and 2 managers, that gives 8 if direct and 10 otherwise.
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

    fun getDepartmentInsights(dept: Department) : Promise<DepartmentInsight,Exception> {

        val deferred = deferred<DepartmentInsight,Exception>()

        val db = FirebaseFirestore.getInstance()
        db.collection("departments")
            .document(dept.id)
            .collection("departmentInsights")
            .orderBy("date", Query.Direction.DESCENDING).get().addOnCompleteListener { task ->
                if (task.isSuccessful)
                    // With newest-first ordering, last() picks the earliest-dated insight. An
                    // empty collection makes last() throw inside the listener instead of
                    // rejecting.
                    deferred.resolve(task.result!!.toObjects(DepartmentInsight::class.java).last())
                else {
                    deferred.reject(task.exception!!)
                }
            }
        return deferred.promise
    }
    fun getDoubleValue(`object`: Any?, defaultValue: Double): Double {
        var returnValue: Double
        // Whole numbers map to 1.0 only when they equal 1. Any other Long or Int, including 0,
        // yields defaultValue, so 0L with a default of 0.5 returns 0.5.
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
            // A Double passes through unchanged. Null or any other type falls back to
            // defaultValue.
            returnValue = `object` as? Double ?: defaultValue
        }
        return returnValue
    }
    fun getInsightFeedback(context:Context) : Collection<String> {
        // A missing key returns an empty set. The set is copied to a list so callers don't hold
        // the stored preference set.
        return context.getSharedPreferences(beaconforcePreferences, Context.MODE_PRIVATE).getStringSet(keyInsightHelpful, mutableSetOf())?.toList() ?: emptyList()
    }

    fun getManagedInsights() : Promise<ManagedInsights,Exception> {
        val deferred = deferred<ManagedInsights,Exception>()
        val managed = ArrayList<Department>()
        managed.addAll(beaconforceUser.managedDepartments)
        // leave out the onboarding admin departments
        managed.removeAll { it.id in listOf("ehtlzrCtXTO3DKnxDvIL","pJZOzhcwpCgDDIbRjonz","JZUVNTnT3ZydgqMtQ2cE") }

        // Negating the score sorts highest first. The score is participationRate plus 0.01 per
        // member: rate 0.5 with 10 members gives 0.6 and beats rate 0.55 with 2 members at 0.57.
        val sorted = managed.sortedBy { -it.participationRate.plus(it.memberCount * .01) }
        val insights = ManagedInsights()
        // This needs at least one department left after the exclusion, because first() throws on
        // an empty list.
        insights.acknowledge = arrayListOf(sorted.first())
        val count = sorted.size
        if(count > 0) {
            insights.help.add(sorted[0])
            // The top department is always in help. The second is added only for 2 to 5
            // departments, and the third only above 5. So 3 departments give [0, 1] and 7 give [0,
            // 2].
            if(count > 1 && count <=5)
                insights.help.add(sorted[1])
            if(count > 2 && count >5)
                insights.help.add(sorted[2])
        }
        // The promise is already resolved on return, since no query is made.
        deferred.resolve(insights)

        return deferred.promise
    }



    fun getOnboardManagers(callback: ((ArrayList<OnboardUser>) -> Unit)?) {
        val managersList = ArrayList<OnboardUser>()
        // fails when no user is signed in
        firebaseUser!!.J0()!!
        val db = FirebaseFirestore.getInstance()
        db.collection("information")
            .document("onboard")
            .collection("emails").get().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val list = task.result!!.toObjects(OnboardUser::class.java)
                    list.forEach { user ->
                        managersList.add(user)
                        // onboardUser is only set when an entry matches. Otherwise it keeps its
                        // earlier value.
                        if (firebaseUser?.J0() == user.email)
                            onboardUser = user
                    }
                    // The callback runs only on success. A failed query just logs, and the
                    // callback is never invoked.
                    if(callback != null)
                        callback(managersList)
                } else {
                    Log.d(TAG,"Could not retrieve managers list")
                }
            }
    }

    fun getSurveys() : Promise<ArrayList<Survey>,Exception> {
        val deferred = deferred<ArrayList<Survey>,Exception>()

        FirebaseFirestore.getInstance()

        val surveysList = ArrayList<Promise<ArrayList<Survey>, Exception>>()
        surveysList.add(getCompanySurveys())
        surveysList.add(getUserSurveys())
        surveysList.add(getParticipantSurveys())
        // Results are concatenated in order: company, then user, then participant, without
        // removing duplicates. If any one of the three fails, the whole call is rejected.
        all(surveysList.toList())
            .success { list ->
                val checked = ArrayList<Survey>()
                list.forEach {
                        results ->
                    results.forEach {
                        surveys ->
                        checked.add(surveys)
                    }
                }
                deferred.resolve(checked)
            }
            .fail { error ->
                deferred.reject(error)
            }

        return deferred.promise
    }

    fun isEnabled(module : String) : Boolean {
        // A module missing from the map counts as disabled.
        return modules[module] ?: false
    }

    suspend fun loadDepartmentDocuments() {
        Log.d(TAG, "loadDepartmentDocuments start")
        try {
            val snap = FirebaseFirestore.getInstance().collection("departments").get().await()
            if (snap != null) {
                // The list is cleared only after the fetch succeeds, so a failed fetch keeps the
                // previous departments.
                departments.clear()
                fillDepartments(snap.documents)
            } else {
                Log.e(TAG, "No departments available")
            }
            Log.d(TAG, "loadDepartmentDocuments end")
        } catch (exception: Exception) {
            Sentry.captureException(exception.fillInStackTrace())
            Log.e(TAG, "Error getting departments : ${exception.localizedMessage}")
            // The exception is rethrown after reporting, so callers still see the failure.
            throw exception
        }
    }
}
