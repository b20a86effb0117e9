package com.seltera.beaconforce.data

import android.content.Context

/**
 * The last FCM token written to the employee document, kept so validateFcmToken only writes a new one.
 */
object PreferenceService {
    private const val keyOfflineFcmToken = "key_offline_fcm_token"

    fun setOfflineFcmToken(token: String, context: Context) {
        context.getSharedPreferences(FirestoreService.beaconforcePreferences, Context.MODE_PRIVATE)
            .edit().putString(keyOfflineFcmToken, token).apply()
    }

    fun getOfflineFcmToken(context: Context?): String? {
        return context?.getSharedPreferences(FirestoreService.beaconforcePreferences, Context.MODE_PRIVATE)
            ?.getString(keyOfflineFcmToken, null)
    }
}
