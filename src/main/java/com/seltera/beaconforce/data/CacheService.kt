/*
 * Mirrors the signed-in user's app cache document in memory. Each writer updates the local Cache
 * first and then merges only its own field into the document, so the other fields stay as they
 * are. With no signed-in user the document is null, and only the local copy changes.
 */
package com.seltera.beaconforce.data

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.util.Date

/**
 * Per-user app state kept in employees/{uid}/cache/app: liked media, the last tutorial shown
 * (lastDate, lastOrder) and when the terms were accepted.
 */
object CacheService {

    class Cache {
        var likes: MutableMap<String, Boolean> = mutableMapOf()
        var tutorial: Map<String, Any>? = null
    }

    var cache = Cache()

    private fun document() = FirestoreService.firebaseUser?.let {
        FirebaseFirestore.getInstance().collection("employees").document(it.uid).collection("cache").document("app")
    }

    suspend fun loadCache() {
        // The current cache is kept when there is no user or no stored document.
        val data = document()?.get()?.await()?.data ?: return
        // Like values that are not Boolean are skipped, and the loaded Cache replaces the old one
        // only once it is complete.
        val loaded = Cache()
        (data["likes"] as? Map<String, Any?>)?.forEach { (id, liked) -> if (liked is Boolean) loaded.likes[id] = liked }
        loaded.tutorial = data["tutorial"] as? Map<String, Any>
        cache = loaded
    }

    fun setLike(id: String, liked: Boolean) {
        cache.likes[id] = liked
        document()?.set(mapOf("likes" to mapOf(id to liked)), SetOptions.merge())
    }

    fun setTutorial(tutorial: Pair<Date, Long>) {
        val map = mapOf<String, Any>("lastDate" to Timestamp(tutorial.first), "lastOrder" to tutorial.second)
        cache.tutorial = map
        document()?.set(mapOf("tutorial" to map), SetOptions.merge())
    }

    fun setAcceptedTerms() {
        val now = Date()
        document()?.set(mapOf("acceptedTerms" to Timestamp(now)), SetOptions.merge())
    }

    /**
     * Resets only the local copy; the stored document is untouched.
     */
    fun clear() {
        cache = Cache()
    }
}
