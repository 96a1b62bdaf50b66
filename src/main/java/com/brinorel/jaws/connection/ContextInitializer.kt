/*
 * Contract for setting up with an Android Context and then returning a ReportFragment.
 */
package com.brinorel.jaws.connection

import android.content.Context
import com.brinorel.notificationhistory.NotificationHistoryFragment as ReportFragment

interface ContextInitializer {
    fun initialize(context: Context)

    fun getStore(): ReportFragment
}
