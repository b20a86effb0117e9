package com.seltera.beaconforce.data

import android.content.Context

/**
 * The application context for the data layer, set by BeaconforceApplication.onCreate.
 */
object KomponentsApplication {
    lateinit var appContext: Context
}
