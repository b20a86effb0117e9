/*
 * Fetches content categories from the Firestore "content" collection, attaches each category's
 * media, and caches the results. getContent runs the company-wide query and the per-user query in
 * parallel, then loads every category's media subcollection. It regroups the media by category id
 * and stores the categories in the shared content map before resolving. getUserContent reads
 * FirestoreService.beaconforceUser, so that user must be loaded before getContent is called.
 * likeContent and viewContent adjust counters in each category's stats documents and log analytics
 * events, and getHelpUrl builds a language-specific help link.
 */
package com.seltera.beaconforce.data

import com.amplitude.api.Amplitude
import com.seltera.beaconforce.domain.models.Content
import com.seltera.beaconforce.domain.models.ContentCategory
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import io.sentry.Sentry
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.deferred
import org.json.JSONObject
import java.util.Locale

object ContentService {

    private val TAG = ContentService::class.java.canonicalName

    /**
     * Finds the documents whose audience field equals "company" and wraps each document's id and
     * data in a ContentCategory. A failed query is reported to Sentry and rejects the promise.
     */
    private fun getCompanyContent(): Promise<ArrayList<ContentCategory>, Exception> {
        val deferred = deferred<ArrayList<ContentCategory>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val returnArray = arrayListOf<ContentCategory>()
        val query = db.collection("content")
            .whereEqualTo("audience", "company")
        query.get().addOnCompleteListener { task ->
            when {
                task.isSuccessful -> {
                    val results = task.result?.documents
                    // A missing result set resolves to an empty list instead of failing.
                    if (null == results) {
                        deferred.resolve(returnArray)
                    } else {
                        for (document in results) {
                            val temp = ContentCategory(
                                document.id,
                                document.data
                            )
                            returnArray.add(temp)
                        }
                        deferred.resolve(returnArray)
                    }
                }
                else -> {
                    Sentry.captureException(task.exception!!)
                    deferred.reject(Exception(task.exception))
                }
            }
        }

        return deferred.promise
    }

    /**
     * Matches documents with audience "users" whose users array contains the current user's id.
     * The audience values differ from the company query, so no document appears in both lists.
     */
    private fun getUserContent(): Promise<ArrayList<ContentCategory>, Exception> {
        val deferred = deferred<ArrayList<ContentCategory>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val returnArray = arrayListOf<ContentCategory>()
        val userId = FirestoreService.beaconforceUser.id
        val query = db.collection("content")
            .whereEqualTo("audience", "users")
            .whereArrayContains("users", userId)
        query.get().addOnCompleteListener { task ->
            when {
                task.isSuccessful -> {
                    val results = task.result?.documents
                    if (null == results) {
                        deferred.resolve(returnArray)
                    } else {
                        for (document in results) {
                            val temp = ContentCategory(
                                document.id,
                                document.data
                            )
                            returnArray.add(temp)
                        }
                        deferred.resolve(returnArray)
                    }
                }
                else -> {
                    Sentry.captureException(task.exception!!)
                    deferred.reject(Exception(task.exception))
                }
            }
        }

        return deferred.promise
    }


    /**
     * Reads every document in content/{id}/media and builds a Content from each one. Documents
     * whose data is null are skipped rather than failing the whole fetch.
     */
    internal fun getMedia(
        id: String
    ): Promise<ArrayList<Content>, Exception> {
        val deferred = deferred<ArrayList<Content>, Exception>()
        val returnArray = arrayListOf<Content>()
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("content")
            .document(id)
            .collection("media")
        query.get().addOnCompleteListener { task ->
            when {
                task.isSuccessful -> {
                    val results = task.result?.documents
                    if (null == results) {
                        deferred.resolve(returnArray)
                    } else {
                        for (document in results) {
                            val temp = document.data
                            // The category id is stamped into each media map so that getContent
                            // can regroup the merged media by category afterwards.
                            temp?.put("categoryId", id)
                            val tempContent = temp?.let {
                                Content(it)
                            }
                            if (null != tempContent) returnArray.add(tempContent)
                        }
                        deferred.resolve(returnArray)
                    }
                }
                else -> {
                    Sentry.captureException(task.exception!!)
                    deferred.reject(Exception(task.exception))
                }
            }
        }

        return deferred.promise
    }


    /**
     * Uses the device language only if it is one of the seven listed codes and falls back to
     * English otherwise. For example, "it" stays "it" while "de" becomes "en". The topic is
     * inserted verbatim.
     */
    fun getHelpUrl(topic: String): String {
        val langPickerList = listOf("en", "it", "es", "pt", "fr", "he", "tr")
        val deviceLang = Locale.getDefault().language
        val selectedLang = if (langPickerList.contains(deviceLang)) {
            deviceLang
        } else {
            "en"
        }
        return "https://company.example/app/discover-$topic-$selectedLang/"
    }

    /**
     * The update is fire-and-forget: nothing waits for the write or reports its outcome. The
     * counter is a field named after contentId inside content/{categoryId}/stats/likes.
     */
    fun likeContent(
        categoryId: String,
        contentId: String,
        liked: Boolean
    ) {
        val db = FirebaseFirestore.getInstance()
        val document = db.collection("content")
            .document(categoryId)
            .collection("stats")
            .document("likes")
        // if liked then we increase else we decrease
        val number = if (liked) {
            1L
        } else {
            -1L
        }
        val increment = mutableMapOf(
            contentId to FieldValue.increment(
                number
            )
        )
        // The merge option keeps the other media counters stored in the same document. It also
        // creates the document or the field when missing, starting the increment from zero.
        document.set(increment, SetOptions.merge())
        // Only likes are logged to Amplitude; an unlike changes just the counter.
        if (liked) {
            val properties = mutableMapOf<String, Any>(
                "category_id" to categoryId,
                "media_id" to contentId
            )
            if (properties.isEmpty()) {
                Amplitude.getInstance().logEvent("media_liked", null)
            } else {
                Amplitude.getInstance().logEvent("media_liked", JSONObject(properties))
            }
        }
    }

    /**
     * Works like likeContent but uses the views document. Every call adds one view and logs
     * media_viewed, so repeated calls for the same media count again.
     */
    fun viewContent(
        categoryId: String,
        contentId: String
    ) {
        val db = FirebaseFirestore.getInstance()
        val document = db.collection("content")
            .document(categoryId)
            .collection("stats")
            .document("views")
        // increase view by one
        val number = 1L
        val increment = mutableMapOf(
            contentId to FieldValue.increment(
                number
            )
        )
        document.set(increment, SetOptions.merge())
        val properties = mutableMapOf<String, Any>(
            "category_id" to categoryId,
            "media_id" to contentId
        )
        if (properties.isEmpty()) {
            Amplitude.getInstance().logEvent("media_viewed", null)
        } else {
            Amplitude.getInstance().logEvent("media_viewed", JSONObject(properties))
        }
    }

    // Java reads this as getContentMap(): getContent() is the fetch below.
    @get:JvmName("getContentMap")
    var content = mutableMapOf<String, ContentCategory>()

    /**
     * Resolves with the company categories followed by the user categories, each with its media
     * attached. Either query failing rejects the whole fetch.
     */
    fun getContent(): Promise<ArrayList<ContentCategory>, Exception> {
        val deferred = deferred<ArrayList<ContentCategory>, Exception>()
        val db = FirebaseFirestore.getInstance()
        val promises = arrayListOf<Promise<ArrayList<ContentCategory>, Exception>>()
        promises.add(getCompanyContent())
        promises.add(getUserContent())
        all(promises).success { list ->
            val returnArray = arrayListOf<ContentCategory>()
            // The results from all() arrive in the order the promises were added, so the company
            // categories come first.
            for (item in list) {
                returnArray.addAll(item)
            }
            val mediaPromises = arrayListOf<Promise<ArrayList<Content>, Exception>>()
            // One media fetch is started per category, and they run concurrently. If any of them
            // fails, the content map is left untouched.
            for (category in returnArray) {
                mediaPromises.add(getMedia(category.id))
            }
            all(mediaPromises).success { mediaList ->
                val returnedMedia = arrayListOf<Content>()
                for (item in mediaList) {
                    returnedMedia.addAll(item)
                }
                // This is a linear scan per category. For example, with categories A and B and
                // media tagged A, A and B, category A gets two items and B gets one.
                for (category in returnArray) {
                    val matchingMedia = returnedMedia.filter { content ->
                        content.categoryId == category.id
                    }
                    val list = arrayListOf<Content>()
                    list.addAll(matchingMedia)
                    category.media = list
                    // The same ContentCategory instances go into both the cache and the resolved
                    // list. An entry is overwritten when its id is fetched again but is never
                    // removed.
                    content[category.id] = category
                }

                deferred.resolve(returnArray)
            }.fail {
                Sentry.captureException(it)
                deferred.reject(it)
            }
        }.fail {
            Sentry.captureException(it)
            deferred.reject(it)
        }

        return deferred.promise
    }
}
