/*
 * Opens SettingsActivity from the given context, handing the start to BaseNavigator.startActivity.
 */
package com.brinorel.settings

import android.content.Context
import android.content.Intent
import com.brinorel.common.BaseNavigator
import com.brinorel.navigation.SettingsNavigator

class SettingsLauncher : BaseNavigator(), SettingsNavigator {
    override fun launch(context: Context) =
        startActivity(
            context = context,
            intent = Intent(context, SettingsActivity::class.java)
        )
}
