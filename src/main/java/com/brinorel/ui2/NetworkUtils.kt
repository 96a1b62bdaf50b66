/*
 * Reports 1 when the active network is Wi-Fi and 0 otherwise, including when there is no active
 * network. A null ConnectivityManager logs a RuntimeException through AppLogger and gives 0.
 */
package com.brinorel.ui2

import android.net.ConnectivityManager
import com.brinorel.audio.AppLogger

fun isWifiConnected(connectivityManager: ConnectivityManager?): Int =
        when {
            connectivityManager != null -> {
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) 1 else 0
            }
            else -> {
                val message = "ConnectivityManager was null"
                AppLogger.d(RuntimeException(message))
                0
            }
        }
