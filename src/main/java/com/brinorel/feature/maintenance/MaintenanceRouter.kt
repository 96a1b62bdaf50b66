/*
 * Navigator that opens the maintenance screen and carries the retry time through
 * MaintenanceActivity's intent factory.
 */
package com.brinorel.feature.maintenance

import android.content.Context
import com.brinorel.common.BaseNavigator
import com.brinorel.navigation.MaintenanceNavigator
import org.threeten.bp.OffsetDateTime

class MaintenanceRouter : BaseNavigator(), MaintenanceNavigator {

    override fun openMaintenance(context: Context, retryAt: OffsetDateTime) {
        startActivity(context, MaintenanceActivity.createIntent(context, retryAt))
    }
}
