/*
 * Reports whether the active network is connected, and false when the device has no active
 * network.
 */
package com.seltera.beaconforce.data.network

import android.content.Context
import android.net.ConnectivityManager

object NetworkHelper {
    fun checkIfNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
