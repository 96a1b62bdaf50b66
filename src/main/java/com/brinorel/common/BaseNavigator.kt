package com.brinorel.common

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens screens, links and the store page. A context that is not an activity starts the screen
 * in a new task.
 */
open class BaseNavigator {

    open fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun launch(context: Context, intent: Intent) = startActivity(context, intent)

    fun startService(context: Context, intent: Intent) {
        context.startService(intent)
    }

    /** Reuses the screen when it is already in the back stack, closing those above it. */
    fun startActivityClearTop(context: Context, intent: Intent) =
        startActivity(context, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))

    fun start(context: Context, intent: Intent) = startActivity(context, intent)

    fun navigate(context: Context, intent: Intent) = startActivity(context, intent)

    fun startScreen(context: Context, intent: Intent) = startActivity(context, intent)

    fun showScreen(context: Context, intent: Intent) = startActivity(context, intent)

    fun launchScreen(context: Context, intent: Intent) = startActivity(context, intent)

    /** Only an activity can receive a result; from other contexts the screen just opens. */
    fun startActivityForResult(context: Context, intent: Intent, requestCode: Int) {
        if (context is Activity) context.startActivityForResult(intent, requestCode)
        else startActivity(context, intent)
    }

    fun startForResult(context: Context, intent: Intent, requestCode: Int) =
        startActivityForResult(context, intent, requestCode)

    fun finish(context: Context) {
        (context as? Activity)?.finish()
    }

    fun openUrl(context: Context, url: String) {
        try {
            startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No browser on the device: the link is not opened.
        }
    }

    fun openLink(context: Context, link: String) = openUrl(context, link)

    fun openAppStore(context: Context) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        try {
            startActivity(context, market)
        } catch (e: ActivityNotFoundException) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + context.packageName)
        }
    }

    fun createPendingIntent(context: Context, intent: Intent, requestCode: Int): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /** [createPendingIntent] under the name the live streaming launcher uses. */
    fun getPendingIntent(context: Context, intent: Intent, requestCode: Int): PendingIntent =
        createPendingIntent(context, intent, requestCode)
}
