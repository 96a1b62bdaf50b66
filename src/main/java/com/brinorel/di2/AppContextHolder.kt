/*
 * Holds one Context, exposed read-only as appContext.
 */
package com.brinorel.di2

import android.content.Context

class AppContextHolder(val appContext: Context)
