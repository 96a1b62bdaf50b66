/*
 * Starts the performer screens: the change screen with a plain start, and the selector through
 * BaseNavigator's clear-top start.
 */
package com.brinorel.feature.performer

import android.content.Context
import com.brinorel.common.BaseNavigator
import com.brinorel.navigation.PerformerNavigator

class PerformerNavigatorImpl : BaseNavigator(), PerformerNavigator {
    fun openChangeActivity(context: Context) {
        startActivity(context, PerformerChangeActivity.newIntent(context))
    }

    override fun openPerformerSelector(context: Context) {
        startActivityClearTop(
            context,
            PerformerSelectorActivity.newIntent(context)
        )
    }
}
