/*
 * Reports whether the device's active network is connected, asked afresh on each read of
 * networkState.
 */
package com.brinorel.common

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection.
 */
class NetworkConnectionManager(context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    data class NetworkState(val isConnected: Boolean)

    /**
     * With no active network the info is null, so isConnected comes out false.
     */
    val networkState: NetworkState
        @Suppress("DEPRECATION")
        get() = NetworkState(connectivityManager.activeNetworkInfo?.isConnected == true)
}
