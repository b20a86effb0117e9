/*
 * Wraps Firebase callable functions: each method packs its arguments into a map, invokes a named
 * callable and turns the reply into a Task or a Kovenant Promise. The shared functions field is
 * reassigned to the default FirebaseFunctions instance at the start of every call, so no setup
 * order is needed. getConfig alone uses a separate instance built from FirebaseMaster.app with a
 * region. Promise-based calls and updateMembers report failures to Sentry.
 */
package com.seltera.beaconforce.data

import android.content.Context
import android.util.Log
import com.seltera.beaconforce.domain.models.FlowResult
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import io.sentry.Sentry
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import java.util.TimeZone

object ApiService {

	/**
	 * Lateinit, but every method that reads it assigns it first, so it is never read
	 * uninitialised.
	 */
	private lateinit var functions : FirebaseFunctions
	private val TAG						        = javaClass.canonicalName

	fun checkHistory(email:String, password:String) : Task<Boolean?> {
		functions   = FirebaseFunctions.getInstance()
		val data    = HashMap<String, Any>()
		data["email"]    = email
		data["password"] = password
		// The safe cast gives null for a non-Boolean reply; reading task.result on a failed call
		// rethrows, so the returned Task fails too.
		return functions.getHttpsCallable("checkHistory").call(data).continueWith { task->
			task.result?.data as? Boolean?
		}
	}

	fun createChannel(emails:String) : Task<MutableMap<String,Any>> {
		functions     = FirebaseFunctions.getInstance()
		val data      = hashMapOf<String,Any?>("emails" to emails)
		data["name"]  = FirestoreService.beaconforceUser.firstName
		return functions.getHttpsCallable("createChannel").call(data).continueWith { task->
			task.result?.data as MutableMap<String,Any>
		}
	}

	fun getAnonymousFlow(deptId:List<String>, includeSubDepartments:Boolean) : Promise<ArrayList<FlowResult>, Exception> {
		val deferred = deferred<ArrayList<FlowResult>, Exception>()
		val data     = hashMapOf("deptId" to deptId, "includeSubDepartments" to includeSubDepartments)
		functions    = FirebaseFunctions.getInstance()
		// The deferred settles only inside this continuation; the promise is returned before the
		// call completes.
		functions.getHttpsCallable("getAnonymousFlow").call(data).continueWith{task->
			if (task.exception != null) {
				Sentry.captureException(task.exception as Throwable)
				deferred.reject(Exception(task.exception))
			} else if (task.isSuccessful) {
				// The reply must be a list of maps, otherwise this cast throws inside the
				// continuation.
				val results = (task.result?.data) as ArrayList<HashMap<String, Any>>
				val flowData:ArrayList<FlowResult> = ArrayList()
				for (flow   in results) {
					// 0.5 is passed as the fallback for a missing or unusable value.
					val skills  = FirestoreService.getDoubleValue(flow["flowSkills"], 0.5)
					val challenges = FirestoreService.getDoubleValue(flow["flowChallenges"], 0.5)
					val fResult   = FlowResult()
					// Stored as percentages, so 0.5 becomes 50.0.
					fResult.skills = skills * 100
					fResult.challenges = challenges * 100
					flowData.add(fResult)
				}
				deferred.resolve(flowData)
			}
		}
		return deferred.promise
	}

	fun getChatToken() : com.google.android.gms.tasks.Task<String?> {
		functions   = FirebaseFunctions.getInstance()
		val data : MutableMap<String, Any?> = HashMap()
		data["name"] = FirestoreService.beaconforceUser.firstName
		return functions.getHttpsCallable("getChatToken").call(data).continueWith { task ->
			task.result?.data as? String?
		}
	}

	fun getConfig(email: String, context:Context) : com.google.android.gms.tasks.Task<MutableMap<String, Any>> {
		// Pick the functions region from the device's time zone
		val timezone  = TimeZone.getDefault().id.lowercase()
		// For example "Europe/Paris" becomes "europe/paris" and selects europe-west1, while
		// "Asia/Tokyo" falls back to us-central1.
		val region    = if (timezone.contains("europe")) { "europe-west1" } else { "us-central1" }
		val masterFunctions   = FirebaseFunctions.getInstance(FirebaseMaster.app(context), region)
		return masterFunctions
				.getHttpsCallable("getConfig_v2")
				.call(hashMapOf("email" to email))
				.continueWith { task ->
			task.result?.data as MutableMap<String, Any>
		}
	}

	fun getManagers(deptId:String, isManager:Boolean) : Task<ArrayList<String>> {
		val data      = hashMapOf("deptId" to deptId, "isManager" to isManager)
		functions     = FirebaseFunctions.getInstance()
		// The reply map must carry an "ids" list; a missing key or wrong type makes the returned
		// Task fail.
		return functions.getHttpsCallable("getManagers").call(data).continueWith { task->
			val result  = task.result?.data as HashMap<String,Any>
			result["ids"] as ArrayList<String>
		}
	}

	fun simulateInsights(deptName:String) : Promise<Void?, Exception> {
		val deferred  = deferred<Void?, Exception>()
		val data      = hashMapOf("deptName" to deptName)
		functions     = FirebaseFunctions.getInstance()
		// The callable is "runInsights" and its reply is ignored; success resolves with null.
		functions.getHttpsCallable("runInsights").call(data).continueWith{task->
			if (task.exception != null) {
				Sentry.captureException( task.exception as Throwable)
				deferred.reject(Exception(task.exception))
			} else if (task.isSuccessful) {
				deferred.resolve(null)
			}
		}
		return deferred.promise
	}

	fun updateMembers(deptId:String) {
		val data     = hashMapOf("deptId" to deptId)
		functions    = FirebaseFunctions.getInstance()
		// Fire-and-forget: the caller gets nothing back, and failures are only logged and
		// reported.
		functions.getHttpsCallable("updateMembers").call(data).continueWith{task->
			if (task.exception != null) {
				Sentry.captureException(task.exception as Throwable)
				Log.w(TAG, "updateMembers call failed : ${task.exception?.localizedMessage?:""}")
			}
		}
	}
}
