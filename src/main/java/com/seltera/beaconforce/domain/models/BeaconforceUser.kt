/*
 * Holds one user's profile, settings and survey results as mutable fields with defaults.
 * loadUserObject fills these fields from a Firestore document map, falling back to defaults for
 * missing or mistyped entries, and then calls loadFlow. loadFlow turns latestResult and
 * historyResults into FlowResult points in flowData. The department getter looks up a Department
 * through CompanyService using the first key of departments. employees gives a list view of
 * employeesMap, so flowData and the derived fields are only meaningful after loadUserObject has
 * run.
 */
package com.seltera.beaconforce.domain.models

import com.seltera.beaconforce.data.CompanyService
import com.google.firebase.Timestamp
import java.util.Calendar
import java.util.Date

class BeaconforceUser {
    var id: String = ""
    var currentQuestionId: String = ""
    var departments: Map<String, Any> = emptyMap()
    var dob: Date? = null
    var hasTrained: Boolean = false
    var historyResults: Map<String, Any> = emptyMap()
    var isAdmin: Boolean = false
    var isManager: Boolean = false
    var isValid: Boolean = false
    var lastAnsweredDate: Date? = null
    var latestResult: Map<String, Any> = emptyMap()
    var reliability: Float = 0.0f
    var validPercent: Double = 0.0
    var viewers: ArrayList<String> = ArrayList()
    var blocked: ArrayList<String> = ArrayList()
    var fcmToken: String = ""
    var firstName: String = ""
    var gender: String = ""
    var lastName: String = ""
    var location: String = ""
    var managersTrained: Boolean = false
    var outDate: Date? = null
    var passwordUpdated: Date? = null
    var title: String = ""
    var email: String = ""
    var lang: String = ""
    var preferLang: String = ""
    var timezone: String = ""
    var device: String = ""
    var score: Double = 0.0
    var yearHired: Long = 0
    var imagePath: String = ""
    /**
     * The default "11:0" matches reminderHour 11 and reminderMinute 0, and loadUserObject
     * re-derives both numbers from this string, so a changed default should keep all three in
     * step.
     */
    var reminder: String = "11:0"
    var reminderHour: Int = 11
    var reminderMinute: Int = 0
    var tags: Map<String, Any> = emptyMap()
    var profile: Map<String, Any> = emptyMap()

    var answerDates: ArrayList<Date> = ArrayList()
    var recommendations: ArrayList<UserRecommendation> = ArrayList()
    var flowData: ArrayList<FlowResult> = ArrayList()
    var managedDepartments: ArrayList<Department> = ArrayList()
    var managerLatestResult: MutableMap<String, Any> = mutableMapOf()
    var managerHistoryResults: MutableMap<String, Any> = mutableMapOf()
    var flowDataByDepartment: MutableMap<String, ArrayList<FlowResult>> = mutableMapOf()
    // The getter resolves the department from the first key of departments; the setter only stores the value
    var department: Department? = null
        get() {
            val departmentId = departments.keys.firstOrNull()
            return if (departmentId != null) {
                CompanyService.getDepartment(departmentId)
            } else {
                null
            }
        }
        set(value) {
            field = value
        }
    var employeesMap = mutableMapOf<String, BeaconforceUser>()
    val employees: ArrayList<BeaconforceUser>
        get() {
            // A new list is built on every read, so adding to or removing from it does not change
            // employeesMap.
            return ArrayList(employeesMap.values)
        }
    /**
     * With both names empty, the result is a single space rather than an empty string.
     */
    val fullName get() = "$firstName $lastName"

    /**
     * Builds one point from latestResult, then one per weekly history key found as a number in
     * both the challenges and skills maps. Both values are multiplied by 100, so 0.42 becomes
     * 42.0.
     */
    private fun loadFlow() {
        // Clearing first keeps repeated calls to loadUserObject from duplicating points.
        this.flowData.clear()

        // do we have a latestResult
        // add the user to the flowData
        var date = this.latestResult["date"] as? Timestamp ?: null
        // The date must be stored as a Timestamp; any other type, including a Date, leaves
        // flowData empty.
        if (date == null) return  // if no date we've never answered
        // A missing or non-numeric value falls back to 0.5, which becomes 50.0 after scaling.
        var userChallenge = (this.latestResult["challenges"] as? Number)?.toDouble() ?: .5
        var userSkills = (this.latestResult["skills"] as? Number)?.toDouble() ?: .5
        // are there historic results to work with
        var challenges = this.historyResults["challenges"] as? Map<String, Any>
        var skills = this.historyResults["skills"] as? Map<String, Any>

        var flowResult = FlowResult().apply {
            this.challenges = userChallenge * 100
            this.skills = userSkills * 100
            this.name = "$firstName $lastName"
            this.date = date.toDate()
            this.type = "user"
            this.id = this@BeaconforceUser.id
        }

        this.flowData.add(flowResult)
        // The latest point stays in flowData even when there is no history to add.
        if (skills == null || challenges == null) return // we're done

        for (challenge in challenges) {
            // skip w0 field
            if (challenge.key == "w0") continue
            // A fresh Calendar starts at the latest answer date for each entry, so offsets are not
            // cumulative: w3 lands exactly 21 days before that date.
            var calendar = Calendar.getInstance()
            calendar.time = date.toDate()
            // An entry is skipped when its value is not a number or when skills has no numeric
            // value under the same key.
            var historicChallenge = (challenge.value as? Number)?.toDouble() ?: continue
            var historicSkill = (skills[challenge.key] as? Number)?.toDouble() ?: continue
            var flowResult = FlowResult().apply {
                this.challenges = historicChallenge * 100
                this.skills = historicSkill * 100
                this.name = "$firstName $lastName"
                // Keys other than w1 to w8 reuse the latest date. Points are appended in the
                // iteration order of challenges, so flowData need not be sorted by date.
                this.date = when (challenge.key.toString()) {
                    "w1" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -7)
                        calendar.time
                    }
                    "w2" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -14)
                        calendar.time
                    }
                    "w3" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -21)
                        calendar.time
                    }
                    "w4" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -28)
                        calendar.time
                    }
                    "w5" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -35)
                        calendar.time
                    }
                    "w6" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -42)
                        calendar.time
                    }
                    "w7" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -49)
                        calendar.time
                    }
                    "w8" -> {
                        calendar.add(Calendar.DAY_OF_YEAR, -56)
                        calendar.time
                    }
                    else -> date.toDate()
                }
                this.type = "user"
                this.id = this@BeaconforceUser.id
            }
            this.flowData.add(flowResult)
        }
    }

    /*
        Populate the user object with data loaded from FireStore
     */
    fun loadUserObject(docId: String, map: Map<String, Any?>?) {
        // A null map leaves every field as it was, including id.
        if (map == null) return

        this.id = docId
        this@BeaconforceUser.currentQuestionId = map["currentQuestionId"] as? String ?: ""
        this@BeaconforceUser.departments = map["departments"] as? Map<String, Any>
            ?: emptyMap()
        this@BeaconforceUser.hasTrained = map["hasTrained"] as? Boolean ?: false
        this@BeaconforceUser.historyResults = map["historyResults"] as? Map<String, Any>
            ?: emptyMap()
        this@BeaconforceUser.isValid = map["isValid"] as? Boolean ?: false
        // Resetting first means a reloaded user whose roles no longer contain "admin" loses the
        // flag. isManager is not touched here.
        this@BeaconforceUser.isAdmin = false
        // If roles is stored as anything other than an ArrayList, the fallback is an empty list
        // and isAdmin stays false.
        if ((map["roles"] as? ArrayList<String> ?: ArrayList()).contains("admin")) {
            this@BeaconforceUser.isAdmin = true
        }
        // Either a Date or a Firebase Timestamp is accepted; the Timestamp is converted when the
        // first cast yields null.
        this@BeaconforceUser.lastAnsweredDate = map["lastAnsweredDate"] as? Date
        if (this@BeaconforceUser.lastAnsweredDate == null) {
            this@BeaconforceUser.lastAnsweredDate = (map["lastAnsweredDate"] as? Timestamp)?.toDate()
        }
        // Only a Timestamp is read here, and when it is absent the previous passwordUpdated value
        // is kept.
        val tempPassUpdate = map["passwordUpdated"] as? Timestamp
        if (tempPassUpdate != null) {
            this@BeaconforceUser.passwordUpdated = tempPassUpdate.toDate()
        }
        this@BeaconforceUser.outDate = map["outDate"] as? Date
        if (this@BeaconforceUser.outDate == null) {
            this@BeaconforceUser.outDate = (map["outDate"] as? Timestamp)?.toDate()
        }
        this@BeaconforceUser.latestResult = map["latestResult"] as? Map<String, Any>
            ?: emptyMap()
        this@BeaconforceUser.reliability = (map["reliability"] as? Number)?.toFloat() ?: 0.0f
        this@BeaconforceUser.validPercent = (map["validPercent"] as? Number)?.toDouble() ?: 0.0
        this@BeaconforceUser.viewers = map["viewers"] as? ArrayList<String> ?: ArrayList()
        this@BeaconforceUser.blocked = map["blocked"] as? ArrayList<String> ?: ArrayList()
        this@BeaconforceUser.fcmToken = map["fcmToken"] as? String ?: ""
        this@BeaconforceUser.email = map["email"] as? String ?: ""
        this@BeaconforceUser.lang = map["lang"] as? String ?: ""
        this@BeaconforceUser.preferLang = map["preferLang"] as? String ?: ""
        this@BeaconforceUser.timezone = map["timezone"] as? String ?: ""
        this@BeaconforceUser.device = map["device"] as? String ?: ""
        this@BeaconforceUser.score = (map["score"] as? Number)?.toDouble() ?: 0.0
        // These top-level values are overwritten below by the profile values, so profile wins; a
        // field missing from profile ends up as "" even when it is set at the top level.
        this@BeaconforceUser.firstName = map["firstName"] as? String ?: ""
        this@BeaconforceUser.lastName = map["lastName"] as? String ?: ""
        this@BeaconforceUser.title = map["title"] as? String ?: ""
        this@BeaconforceUser.imagePath = map["imagePath"] as? String ?: ""
        this@BeaconforceUser.profile = map["profile"] as? Map<String, Any> ?: emptyMap()
        firstName = profile["firstName"] as? String ?: ""
        lastName = profile["lastName"] as? String ?: ""
        title = profile["title"] as? String ?: ""
        // Only a value stored as Long is taken; any other numeric type gives 0.
        yearHired = profile["yearHired"] as? Long ?: 0
        imagePath = profile["imagePath"] as? String ?: ""
        gender = profile["gender"] as? String ?: ""
        location = profile["location"] as? String ?: ""
        dob = profile["dob"] as? Date
        if (dob == null) {
            dob = (profile["dob"] as? Timestamp)?.toDate()
        }
        this@BeaconforceUser.reminder = map["reminder"] as? String ?: "11:0"
        // grab the hour and minute
        if (!reminder.isBlank()) {
            // "8:30" gives hour 8 and minute 30, while "8" sets only the hour and keeps the
            // previous minute. A non-numeric part makes toInt throw, which stops loading before
            // tags and flowData are set.
            val timeArray = reminder.split(":")
            if (timeArray.size > 0) {
                reminderHour = timeArray[0].toInt()
            }
            if (timeArray.size > 1) {
                reminderMinute = timeArray[1].toInt()
            }
        }
        (map["tags"] as? Map<String, Any>)?.let {
            this@BeaconforceUser.tags = it
        }
        // Runs last because it reads latestResult, historyResults, the names and id set above.
        loadFlow()
    }
}
