package com.brinorel.util.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Tells analytics and crash reporting which user the app runs for.
 */
class AnalyticsUtils(private val firebaseAnalytics: FirebaseAnalytics) {

    fun setUser(id: String, username: String?) {
        firebaseAnalytics.setUserId(id)
        firebaseAnalytics.setUserProperty("username", username)
        FirebaseCrashlytics.getInstance().setUserId(id)
    }
}
