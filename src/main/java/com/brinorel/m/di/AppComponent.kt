package com.brinorel.m.di

import com.danikula.videocache.HttpProxyCacheServer
import com.brinorel.image.BitmapErrorListener
import com.brinorel.image.DrawableErrorListener
import com.brinorel.common.base.BaseActivity
import com.brinorel.notificationhistory.NotificationHistoryFragment as ReportFragment

/**
 * Component for injecting dependencies.
 */
interface AppComponent {

    /**
     * Inject to a [BitmapErrorListener] instance.
     *
     * @param bitmapErrorListener instance to inject dependencies to.
     */
    fun injectBitmapErrorListener(bitmapErrorListener: BitmapErrorListener)

    /**
     * Inject to a [DrawableErrorListener] instance.
     *
     * @param drawableErrorListener instance to inject dependencies to.
     */
    fun injectDrawableErrorListener(drawableErrorListener: DrawableErrorListener)

    /**
     * Inject to a [ReportFragment] instance.
     *
     * @param reportFragment instance to inject dependencies to.
     */
    fun injectReportFragment(reportFragment: ReportFragment)

    /**
     * Inject to a [BaseActivity] instance.
     *
     * @param activity instance to inject dependencies to.
     */
    fun injectPingActivity(activity: BaseActivity)

    /**
     * The application-wide [HttpProxyCacheServer] for video caching.
     */
    val videoCache: HttpProxyCacheServer
}
