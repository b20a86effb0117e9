package com.seltera.beaconforce.domain

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.work.Configuration
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.KomponentsApplication

/**
 * Fills the holders the data layer reads (app context, preferences), restores the saved company
 * project, and configures WorkManager for the reminders.
 */
class BeaconforceApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        KomponentsApplication.appContext = this
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        CompanyService.loadLocalCompany(this)
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        @JvmStatic
        lateinit var sharedPrefs: SharedPreferences

        @JvmStatic
        fun getPreference(): SharedPreferences = sharedPrefs

        /** Java callers: BeaconforceApplication.Companion.getApplicationContext() (a static one would clash with Context's). */
        fun getApplicationContext(): Context = KomponentsApplication.appContext
    }
}
