/*
 * Wraps the given Context in a new AudioRouter per call.
 */
package com.brinorel.di2

import android.content.Context
import com.brinorel.audio.AudioRouter

class ContextModule {

    fun provideContextHelper(context: Context): AudioRouter {
        return AudioRouter(context)
    }

}
