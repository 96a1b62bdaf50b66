package com.brinorel.image

import com.brinorel.audio.AppLogger

/**
 * Singleton object for measuring performance by tracking elapsed time between start and stop events.
 *
 */
object PerformanceTimer {
    private val timers = mutableMapOf<String, Long>()

    /**
     * Starts a timer with the given name by recording the current system time.
     * @param name The name of the timer to start.
     */
    fun startTimer(name: String) = synchronized(this) {
        // Starting the same name twice overwrites the earlier start time.
        timers[name] = System.currentTimeMillis()
        AppLogger.d("PeformanceMeasurement", "$name started")
    }

    /**
     * Stops a timer with the given name and logs the elapsed time.
     * @param name The name of the timer to stop.
     */
    fun stopTimer(name: String) = synchronized(this) {
        // A name that was never started is measured from zero, so the log shows the full epoch
        // time.
        val elapsedTimeMS = System.currentTimeMillis() - (timers[name] ?: 0)
        timers.remove(name)
        AppLogger.d("PeformanceMeasurement", "$name ended: $elapsedTimeMS")
    }
}
