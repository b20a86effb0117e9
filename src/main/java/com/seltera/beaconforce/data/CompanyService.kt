/*
 * Keeps company-wide state in one singleton: the current project's identity, tenant and domain,
 * department color choices and the password-expiry policy. setDefault looks up the config for an
 * email through ApiService.getConfig and turns failures into localized messages. A single-company
 * result goes to setProject, which starts the default FirebaseApp and saves the project as JSON
 * under "company". loadLocalCompany reads that JSON back on later launches. setPasswordExpired
 * reads expiresAfter and FirestoreService.beaconforceUser, which must be set before it is called,
 * and reports the result through passwordExpired.
 */
package com.seltera.beaconforce.data

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.support.UserIdentifier
import com.seltera.beaconforce.R
import com.seltera.beaconforce.domain.models.Department
import com.seltera.beaconforce.domain.models.FirebaseProject
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import io.sentry.Sentry
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

object CompanyService {
    private val TAG = javaClass.canonicalName

    /**
     * Per-department cache of randomly picked colors, so a department without its own color keeps
     * one color for the life of the process.
     */
    var departmentColorMap: HashMap<String, String> = HashMap()
    /**
     * Set from the project in setProject; loadLocalCompany does not restore it.
     */
    var enforceHistory = false
    var projectId: String = ""

    var domain: String = ""
    var tenant: String = ""
    var companyName: String = ""

    // Strips everything but latin letters, digits and spaces
    val regex = Regex("[^A-Za-z0-9 ]")

    /**
     * Maximum password age in days; -1 turns the check in setPasswordExpired off.
     */
    var expiresAfter: Long = -1

    private val passwordExpiredData = MutableLiveData<Boolean>()

    /**
     * Starts as false so observers get a value before any check runs; setPasswordExpired only ever
     * sets it to true.
     */
    init {
        passwordExpiredData.value = false
    }

    val passwordExpired: LiveData<Boolean>
        get() = passwordExpiredData

    var passwordRequirements: Map<String, Any>? = null



    /**
     * Scans every department, so if ids repeat the last match is returned; null when nothing
     * matches.
     */
    fun getDepartment(departmentId: String): Department? {
        var r : Department? = null
        FirestoreService.departments.forEach { department ->
            if (department.id == departmentId)
                r = department
        }

        return r
    }

    /**
     * The department's own color wins; otherwise a cached pick is reused, or a new random palette
     * entry is chosen and stored. For example, an empty-colored department "a" that first gets
     * "#4c4294" gets the same value on every later call.
     */
    fun getDepartmentColor(dept: Department): String {
        var color: String = dept.color

        if (color.isEmpty()) {
            color = departmentColorMap.get(dept.id)
                ?: colors[(0..colors.size - 1).toList().shuffled().first()]
                    .also { departmentColorMap[dept.id] = it }
        }

        return color
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the department's own color string cannot
     * be parsed.
     */
    fun getDepartmentIcon(dept: Department, cornerRadius: Float): GradientDrawable {
        val d = GradientDrawable()
        d.cornerRadius = cornerRadius
        d.setColor(Color.parseColor(getDepartmentColor(dept)))
        return d
    }

    fun getDepartmentInitials(dept: Department): String {
        return getInitials(dept.displayName)
    }

    /**
     * For Latin names, trims, strips the characters matched by regex and uppercases; other names
     * are used unchanged. One word gives its first character, several give the first characters of
     * the first and last words. Example: " Anna-Maria  Rossi" becomes "ANNAMARIA  ROSSI", which
     * splits into ["ANNAMARIA", "", "ROSSI"] and gives "AR". A non-Latin name with a trailing
     * space leaves an empty last part, so the result is "".
     */
    fun getInitials(name: String): String {
        if (name.isEmpty())
            return ""
        val cleaned = if (isLatinString(name)) regex.replace(name.trim(), "")
            .uppercase(Locale.ROOT) else name
        val nameArray = cleaned.split(" ")
        if (nameArray.isEmpty())
            return ""

        var initials = ""

        if (nameArray.size == 1)
            initials = nameArray.first().take(1)
        else {
            val f = nameArray.first()
            val l = nameArray.last()
            val s = "$f and $l and ${nameArray.size}"
            Log.d("COMPANY TAG", s)
            if (f.isNotEmpty() && l.isNotEmpty())
                initials = "" + f[0] + l[0]
        }

        return initials
    }

    /**
     * These are the Cyrillic and Greek Unicode blocks; text in any other script counts as Latin.
     */
    private val CYRILLIC = Regex("[\u0400-\u04ff]")
    private val GREEK = Regex("[\u0370-\u03ff]")

    fun isLatinString(s: String?): Boolean {
        return if (s == null) false else !CYRILLIC.containsMatchIn(s) && !GREEK.containsMatchIn(s)
    }

    /**
     * Restores the project saved by setProject; a missing or empty entry returns with nothing
     * changed. The name and id are assigned before initializeApp, so if it throws (for example
     * because the default app already exists), they stay updated, and the error is only printed.
     */
    fun loadLocalCompany(context: Context) {
        // check if company saved locally

        val sharedPref = context.getSharedPreferences("BeaconforcePreferences", Context.MODE_PRIVATE)
        val companyJsonString = sharedPref.getString("company", "")

        val gson = Gson()

        if (companyJsonString.isNullOrEmpty()) {
            print("No local company found")
            return
        }

        try {
            val project = gson.fromJson(companyJsonString, FirebaseProject::class.java)

            CompanyService.companyName = project.name
            CompanyService.projectId = project.projectId

            val options = FirebaseOptions.Builder()
                .setApplicationId(project.appId)
                .setApiKey(project.apiKey)
                .setDatabaseUrl(project.databaseUrl)
                .setGcmSenderId(project.gcmId)
                .setProjectId(project.projectId)
                .setStorageBucket(project.storageBucket)
                .build()

            FirebaseApp.initializeApp(context, options, FirebaseApp.DEFAULT_APP_NAME)
            UserIdentifier.INSTANCE.identifyUser(context)

        } catch (t: Throwable) {
            val s = "Initialize exception - Already exists : " + t.localizedMessage
            print(s)
        }

    }

    /**
     * Palette for departments that have no color of their own.
     */
    val colors: ArrayList<String> = arrayListOf(
        "#b08c84", "#9d7169", "#8c5852",
        "#876742", "#724f28", "#675033", "#6b7b50",
        "#506738", "#35532e", "#506738", "#5479b7",
        "#4c4294", "#aa7696", "#6e579e",
        "#7d7aa4",
        "#3d437f",
        "#52556d",
        "#23245c",
        "#405e97",
        "#3d758c"
    )

    /**
     * Shuffling the whole index list and taking the first index picks each entry with equal
     * chance.
     */
    fun randomColor(): String {
        return colors[(0..colors.size - 1).toList().shuffled().first()]
    }

    /**
     * An empty email fails at once with the invalid-account message and sends no request. A failed
     * lookup maps "not-found" and "permission-denied" to their messages; any other error is sent
     * to Sentry and reported as a generic error. Both callbacks are optional.
     */
    fun setDefault(
        context: Context,
        email: String,
        domain: String,
        onSuccess: ((Map<String, Any>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        val db: FirebaseFirestore
        db = FirebaseFirestore.getInstance(FirebaseMaster.app(context), "(default)")

        if (email.isEmpty()) {
            onError?.let {
                val err = Throwable(context.resources.getString(R.string.account_error_invalid_short))

                it(err)
            }

            return
        }

        ApiService.getConfig(email, context).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.e(TAG, task.exception!!.localizedMessage ?: task.exception.toString())

                if (task.exception?.localizedMessage == "not-found") {
                    onError?.let {
                        val err = Throwable(context.resources.getString(R.string.account_no_company))

                        it(err)
                    }
                } else if (task.exception?.localizedMessage == "permission-denied") {
                    onError?.let {
                        val err = Throwable(context.resources.getString(R.string.restricted_company))

                        it(err)
                    }
                } else {
                    Sentry.captureException(task.exception!!)

                    onError?.let {
                        val err = Throwable(context.resources.getString(R.string.generic_error))

                        it(err)
                    }
                }
            } else {
                val data = task.result as Map<String, Any>?

                if (data == null) {
                    onError?.let {
                        val noCompanyError =
                            Throwable(context.resources.getString(R.string.account_no_company))

                        it(noCompanyError)
                    }

                    return@addOnCompleteListener
                }

                // A response listing several companies goes to the caller unchanged, without
                // setting any project, so the caller can pick one.
                if (data["companies"] != null) {
                    onSuccess?.let {
                        it(data)
                    }

                    return@addOnCompleteListener
                }

                val project = FirebaseProject(data)

                // The project is set before onSuccess, so the callback already sees the new
                // companyName, projectId, tenant and domain.
                setProject(context, project)

                onSuccess?.let {
                    it(data)
                }
            }
        }
    }

    /**
     * Copies the project's tenant, domain, name, id and enforceHistory into the singleton, starts
     * the default FirebaseApp with the project's options, then saves the project as JSON.
     */
    fun setProject(context: Context, project: FirebaseProject) {
        val apiKey = project.apiKey
        val appId = project.appId
        val bundleId = project.bundleId
        val clientId = project.clientId
        val databaseUrl = project.databaseUrl
        val gcmId = project.gcmId
        val name = project.name
        val projectId = project.projectId
        val storageBucket = project.storageBucket

        tenant = project.tenant
        domain = project.domain

        CompanyService.companyName = project.name
        CompanyService.projectId = project.projectId
        CompanyService.enforceHistory = project.enforceHistory

        val options = FirebaseOptions.Builder()
            .setApplicationId(appId)
            .setApiKey(apiKey)
            .setDatabaseUrl(databaseUrl)
            .setGcmSenderId(gcmId)
            .setProjectId(projectId)
            .setStorageBucket(storageBucket)
            .build()

        // If a default app already exists, initializeApp throws; the error is swallowed, so that
        // existing app stays in use while the new project is still saved.
        try {
            FirebaseApp.initializeApp(context, options, FirebaseApp.DEFAULT_APP_NAME)
            UserIdentifier.INSTANCE.identifyUser(context)
        } catch (t: Throwable) {
            val s = "Initialize exception - Already exists " + t.localizedMessage

            print(s)
        }

        // getInstance throws IllegalStateException if no default app exists, which stops the
        // preferences from being written.
        val app = FirebaseApp.getInstance()
        val sharedPref = context.getSharedPreferences("BeaconforcePreferences", Context.MODE_PRIVATE)

        with(sharedPref.edit()) {
            val companyString = Gson().toJson(project)

            putString("company", companyString)
            // apply writes the preferences asynchronously.
            apply()
        }
    }

    /**
     * The check runs only when expiresAfter is not -1 and the user's firstName is non-empty. A
     * missing passwordUpdated counts as expired. Otherwise the age is truncated to whole days.
     * Example: updated 10.5 days ago gives -10 days, which flips to 10; with expiresAfter 10 that
     * is not expired, and at 11 days it is. LiveData.setValue must be called on the main thread.
     */
    fun setPasswordExpired() {
        if (expiresAfter > -1) {
            val firstName = FirestoreService.beaconforceUser.firstName
            val len = firstName.length
            if (len > 0) {

                val updated = FirestoreService.beaconforceUser.passwordUpdated
                if (updated == null) {
                    passwordExpiredData.value = true
                } else {
                    val current = Calendar.getInstance().timeInMillis
                    val d = (updated.time - current)
                    val diff = TimeUnit.MILLISECONDS.toDays(d) * -1
                    Log.d("CompanyService", diff.toString())
                    if (diff > expiresAfter) {
                        passwordExpiredData.value = true
                    }
                }
            }
        }
    }
}
