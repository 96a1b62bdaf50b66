package com.brinorel.navigation

import android.content.Context
import org.threeten.bp.OffsetDateTime

/**
 * Opens the maintenance screen, which shows when the service is expected back.
 */
interface MaintenanceNavigator {
    fun openMaintenance(context: Context, retryAt: OffsetDateTime)

    /** Without a time from the server, the screen shows the current one. */
    fun navigateToMaintenance(context: Context, retryAt: OffsetDateTime?) =
        openMaintenance(context, retryAt ?: OffsetDateTime.now())
}
