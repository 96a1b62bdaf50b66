package com.brinorel.image

import android.app.Activity
import com.brinorel.audio.AppLogger

/**
 * A utility class that keeps track of whether the app is in the foreground by counting Activities'
 * onStart() and onStop() Callbacks.
 * Intended to be used with the Application class.
 *
 */
class ForegroundTracker : ActivityCallbacks {
    private var startedActivities = 0
    private var changingConfigurations = false
    private var foreground = false
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    /**
     * Listeners run synchronously on the callback thread, in the order they were added.
     */
    private fun notifyListeners() {
        listeners.forEach { it.invoke(foreground) }
    }

    /**
     * Adds a listener to be notified whenever the app enters or leaves the foreground.
     *
     * @param listener A lambda that accepts a Boolean indicating whether the app is in the foreground.
     */
    fun addListener(listener: (Boolean) -> Unit) = listeners.add(listener)

    /**
     * Checks if the application is currently in the foreground.
     *
     * @return true if the application is in the foreground, false otherwise.
     */
    fun isForeground() = foreground

    override fun onActivityStarted(activity: Activity) {
        AppLogger.d("Activity started: ${activity.localClassName}")
        startedActivities++
        if (startedActivities == 1 && !changingConfigurations) {
            foreground = true
            notifyListeners()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Remembers whether this stop is a rotation, so the start of the recreated activity does
        // not notify listeners again.
        changingConfigurations = activity.isChangingConfigurations
        // Pre-decrement: the last stop brings the count to zero; a stop during a configuration
        // change is skipped so no background event fires.
        if (--startedActivities == 0 && !changingConfigurations) {
            foreground = false
            notifyListeners()
        }
    }
}
