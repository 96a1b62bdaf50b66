/*
 * Supplies the system clock using the device's default time zone.
 */
package com.brinorel.di2

import org.threeten.bp.Clock

class ClockModule {

    fun provideClock(): Clock {
        return Clock.systemDefaultZone()
    }

}
