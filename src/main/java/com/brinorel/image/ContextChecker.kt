/*
 * Declares a bodiless class whose constructor takes a Context.
 */
package com.brinorel.image

import android.content.Context

class ContextChecker(context: Context)
