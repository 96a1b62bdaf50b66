/*
 * Opens the private live streaming activity and starts or stops LiveStreamingService.
 * launchStreamScreen navigates with the activity's stream intent, while createPendingIntent wraps
 * its lobby intent, so the pending intent opens the lobby entry rather than the stream. Starting
 * and stopping each build an explicit intent for LiveStreamingService.
 */
package com.brinorel.feature.live.streaming

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.brinorel.common.BaseNavigator
import com.brinorel.config.AppInformation
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingActivity

class LiveStreamingServiceLauncher(appInformation: AppInformation) : BaseNavigator() {
    private fun buildStreamIntent(context: Context): Intent = PrivateLiveStreamingActivity.intent(context)
    private fun buildLobbyIntent(context: Context): Intent = PrivateLiveStreamingActivity.lobbyIntent(context)

    fun launchStreamScreen(context: Context) = navigate(context, buildStreamIntent(context))
    fun createPendingIntent(context: Context, code: Int): PendingIntent = getPendingIntent(context, buildLobbyIntent(context), code)
    /**
     * Returns the started service's component, or null if no such service exists.
     */
    fun startLiveService(context: Context): ComponentName? = context.startService(Intent(context, LiveStreamingService::class.java))
    /**
     * Returns true only if a matching running service was stopped.
     */
    fun stopLiveService(context: Context): Boolean = context.stopService(Intent(context, LiveStreamingService::class.java))
}
