/*
 * Navigation for the awards feature: opens a fixed awards URL, or starts the awards activity, both
 * through BaseNavigator helpers.
 */
package com.brinorel.feature.awards

import android.content.Context
import com.brinorel.common.BaseNavigator

class AwardsNavigator : BaseNavigator() {
    fun openAwardsWebsite(context: Context) {
        openUrl(context, "https://portal.example/en/awards")
    }

    fun openAwardsActivity(context: Context) {
        startActivity(context, AwardsActivity.launcher(context))
    }
}
