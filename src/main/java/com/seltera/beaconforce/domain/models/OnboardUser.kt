/*
 * Builds an onboarding user from a raw field map, such as a Firestore document's data, with the id
 * used as the email. The init block reads each known key, casts its value to the expected type and
 * falls back to an empty string, -1 or null when the key is absent.
 */
package com.seltera.beaconforce.domain.models

import com.google.firebase.Timestamp
import java.util.Date

class OnboardUser(id: String, data: Map<String, Any>)
{
    /**
     * The no-argument constructor gives an empty email and leaves every key-derived field at its
     * fallback, so yearHired is -1 and dob and tags are null.
     */
    constructor() : this("", emptyMap())

    var email: String? = id
    var role: String? = null
    var department: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var title: String? = null
    var yearHired: Long? = null
    var gender: String? = ""
    var location: String? = ""
    var dob: Date? = null
    var tags: Map<String, Any>? = null

    init {
        role = if (data.containsKey("role")) data["role"] as String else ""
        department = if (data.containsKey("department")) data["department"] as String else ""
        firstName = if (data.containsKey("firstName")) {data["firstName"] as String} else {""}
        lastName = if (data.containsKey("lastName")) {data["lastName"] as String} else {""}
        title = if (data.containsKey("title")) {data["title"] as String} else {""}
        yearHired = if (data.containsKey("yearHired")) {data["yearHired"] as Long} else { -1 }
        gender = if (data.containsKey("gender")) {data["gender"] as String} else {""}
        location = if (data.containsKey("location")) {data["location"] as String} else {""}
        dob = if (data.containsKey("dob") && data["dob"] is Date) {data["dob"] as Date} else null
        // dob accepts either a Date or a Firestore Timestamp, which is converted with toDate(); a
        // value of any other type leaves dob null.
        if (dob == null){
            // "dob" may be stored as a timestamp instead of a Date
            val tempDate = if (data.containsKey("dob")) data["dob"] as? Timestamp else null
            dob = tempDate?.toDate() ?: null
        }
        tags = if (data.containsKey("tags")) {data["tags"] as Map<String, Any>} else null
    }
}
