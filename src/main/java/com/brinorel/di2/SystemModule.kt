/*
 * Wraps the given Android Context in a ContextChecker and a ContextResourceProvider, creating a
 * new object on every call.
 */
package com.brinorel.di2

import android.content.Context
import com.brinorel.image.ContextChecker
import com.brinorel.image.ContextResourceProvider
import com.brinorel.image.ResourceProvider

class SystemModule {
    fun provideAppInfoHelper(context: Context): ContextChecker = ContextChecker(context)

    fun provideDeviceInfoProvider(context: Context): ResourceProvider = ContextResourceProvider(context)
}
