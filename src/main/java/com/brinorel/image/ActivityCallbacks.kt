package com.brinorel.image

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * A helper interface for activity callbacks that implements [ActivityLifecycleCallbacks] with default
 * (no-op) implementation to all of the methods to keep the number of methods implemented on the class
 * minimal and make the code easier the read.
 */
interface ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    /** No-op default implementation. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    /** No-op default implementation. */
    override fun onActivityDestroyed(activity: Activity) = Unit

    /** No-op default implementation. */
    override fun onActivityPaused(activity: Activity) = Unit

    /** No-op default implementation. */
    override fun onActivityResumed(activity: Activity) = Unit

    /** No-op default implementation. */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
