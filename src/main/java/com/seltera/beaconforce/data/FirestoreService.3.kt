package com.seltera.beaconforce.data

import android.util.Log
import com.seltera.beaconforce.domain.models.Answer
import com.seltera.beaconforce.domain.models.BeaconforceUser
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.FlowResult
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import g.c.a.h.a
import io.sentry.Sentry
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.tasks.await

// Firestore listeners and loaders that keep departments, content, answers and the
// employee record in step with the database.
object FirestoreService {
    val TAG = FirestoreService::class.java.canonicalName
    /**
     * Set only inside this object, and read by every employee and answer path. Reading it before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var beaconforceUser: BeaconforceUser
        private set
    var firebaseUser: FirebaseUser? = null
    private var departmentListener: ListenerRegistration? = null
    private var contentListener: ListenerRegistration? = null
    private var employeeListener: ListenerRegistration? = null
    private var answerListener: ListenerRegistration? = null
    var onAnswersLoad: a<ArrayList<Date>>? = a()

    var departments = ArrayList<Department>()

    private fun getViewableDepartments(): ArrayList<Department> {
        val list = ArrayList<Department>()
        for (department in departments) {
            if (department.viewers.contains(beaconforceUser.id)) {
                list.add(department)
            }
        }
        return list
    }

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
                    // Cleared before the snapshot is checked, so a null snapshot leaves content
                    // empty rather than holding the previous entries.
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
     * The default point at (50, 50) is always set first. If there is no latestResult date, or
     * either history map is missing, the method returns with only that point and an empty
     * flowData.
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
            // A fresh Calendar for each entry keeps week offsets from adding up across entries.
            val cal = Calendar.getInstance()
            cal.time = date2
            var flowDate = date2
            // History values are fractions scaled to percent, so 0.72 becomes 72.0. A missing key
            // or a non-Double value (Firestore returns whole numbers as Long) falls back to 0.5,
            // which is 50.0, the same midpoint as the default point.
            val challenges = challengeMap[flowId] as? Double ?: 0.5
            val skills = skillMap[flowId] as? Double ?: 0.5
            val flow = FlowResult()
            flow.id = department.id
            flow.type = "department"
            flow.challenges = challenges * 100
            flow.skills = skills * 100
            flow.name = department.displayName
            flow.color = department.color
            // "wN" means N weeks before the latest result, so "w3" is 21 days earlier. "w0" and
            // any unknown key keep the latest date.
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
            // The "w0" entry replaces the default point as the latest flow.
            if (flowId == "w0") {
                department.latestFlowData = flow
            }
            // flowData follows the map's iteration order, not date order.
            department.flowData.add(flow)
        }
    }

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
                    // When documents are null the previous departments are kept untouched.
                    val departmentDocumentList = snapshot?.documents
                    if (departmentDocumentList == null) {
                        Log.e(TAG, "Error in departments : no departments")
                        return@EventListener
                    }
                    // Cleared before refilling so that deleted departments drop out.
                    departments.clear()
                    fillDepartments(departmentDocumentList)
                    Log.d("FirestoreService", "loadEmployeeAnswersListener end")
                })
        }
    }

    /**
     * A one-off fetch that adds to answerMap without clearing it, unlike the listener. Errors are
     * reported to Sentry and then rethrown to the caller.
     */
    private suspend fun loadEmployeeAnswers() {
        Log.d(TAG, "loadEmployeeAnswers start")
        try {
            val db = FirebaseFirestore.getInstance()

            if (firebaseUser == null) {
                Log.e(TAG, "No Firebase user")
                return
            }
            val answers = db.collection("employees").document(firebaseUser!!.uid).collection("answers").get().await()

            if (answers != null) {
                val answerList = answers.documents
                val dates = ArrayList<Date>()
                for (answerSnapshot in answerList) {
                    // Documents with no data are skipped. A date that is neither a Timestamp nor a
                    // Date is not listed, but the answer is still stored.
                    answerSnapshot.data?.let { answerData ->
                        when (val date = answerData["date"]) {
                            is Timestamp -> dates.add(date.toDate())
                            is Date -> dates.add(date)
                        }
                        val answer = Answer(id = answerSnapshot.id, answerData)
                        answerMap[answer.id] = answer
                    }
                }
                // Replaces answerDates as a whole rather than merging.
                this.beaconforceUser.answerDates = dates
            } else {
                Log.e(TAG, "No employee answers available")
            }
            Log.d(TAG, "loadEmployeeAnswers end")
        } catch (e: java.lang.Exception) {
            Sentry.captureException(e.fillInStackTrace())
            Log.e(TAG, "Error getting employee answers : ${e.localizedMessage}")
            throw e
        }
    }

    private fun loadEmployeeAnswersListener() {
        Log.d(TAG, "loadEmployeeAnswersListener start")
        // Reassigned on every call, even when answerListener already exists. The snapshot callback
        // reads this property when it fires, so it always feeds whichever instance is current.
        onAnswersLoad = a()
        val db = FirebaseFirestore.getInstance()

        // Without a signed-in user nothing is registered, but onAnswersLoad has already been
        // replaced.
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
                    // Cleared on each snapshot so that deleted answers are removed from the map.
                    answerMap.clear()
                    val dates = ArrayList<Date>()
                    answerDocumentList.forEach { documentSnapshot ->
                        documentSnapshot.data?.let { answerData ->
                            when (val date = answerData["date"]) {
                                is Timestamp -> dates.add(date.toDate())
                                is Date -> dates.add(date)
                            }
                            val answer = Answer(id = documentSnapshot.id, answerData)
                            answerMap[answer.id] = answer
                        }
                    }
                    beaconforceUser.answerDates = dates
                    onAnswersLoad?.c(beaconforceUser.answerDates)
                    Log.d(TAG, "loadEmployeeAnswersListener end")
                })
        }
    }

    /**
     * Errors are reported to Sentry and rethrown. A missing document passes null data to
     * loadUserObject.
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
                beaconforceUser.loadUserObject(id = employeeSnapshot.id, map = employeeSnapshot.data)
                // manager is only ever set to true, never reset. buildManagerData runs once for
                // each department mapped to "manager", so two such departments build it twice.
                beaconforceUser.departments.entries.forEach {
                    if (it.value == "manager") {
                        beaconforceUser.manager = true
                        buildManagerData()
                    }
                }
            } else {
                Log.e(TAG, "No employee available")
            }
            Log.d(TAG, "loadEmployeeDocument end")
        } catch (e: java.lang.Exception) {
            Sentry.captureException(e.fillInStackTrace())
            Log.e(TAG, "Error getting employee : ${e.localizedMessage}")
            throw e
        }
    }

    private fun loadEmployeeListener() {
        Log.d(TAG, "loadEmployeeListener start")
        val db = FirebaseFirestore.getInstance()

        // The null guard keeps a second call from registering a duplicate listener.
        if (employeeListener == null && firebaseUser != null) {
            employeeListener =
                db.collection("employees").document(firebaseUser!!.uid).addSnapshotListener(EventListener { snapshot, e ->
                    if (e != null) {
                        Log.e(TAG, "Error getting employee : ${e.localizedMessage}")
                        return@EventListener
                    }
                    if (snapshot != null) {
                        beaconforceUser.loadUserObject(
                            id = snapshot.id,
                            map = snapshot.data
                        )
                        // This runs on every change to the employee document, so buildManagerData
                        // reruns on each update. A user who loses the manager role keeps manager =
                        // true.
                        beaconforceUser.departments.entries.forEach {
                            if (it.value == "manager") {
                                beaconforceUser.manager = true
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

}
