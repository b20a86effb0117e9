package com.seltera.beaconforce.data

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/**
 * The master project's app, where the company config of an email is looked up (getConfig_v2)
 * before any company project is set up.
 */
object FirebaseMaster {
    private const val name = "master"

    fun app(context: Context): FirebaseApp {
        return FirebaseApp.getApps(context).firstOrNull { it.name == name }
            ?: FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setProjectId(name).setApplicationId(context.packageName).build(),
                name
            )
    }
}
