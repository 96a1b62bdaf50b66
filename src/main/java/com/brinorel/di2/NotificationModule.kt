/*
 * Assembles a NotificationCenter from the sixteen dependencies handed to a single factory method.
 * The module keeps no state, so the caller decides whether the resulting instance is shared, and
 * every object the center needs must already exist before this method runs.
 */
package com.brinorel.di2

import android.content.Context
import com.brinorel.common.BaseNavigator
import com.brinorel.image.ForegroundTracker
import com.brinorel.common.util.device.MiuiUtils
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.feature.live.streaming.LiveStreamingServiceLauncher
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.sharedlive.SharedLiveNavigator
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.feature.videocall.VideoCallNavigator
import com.brinorel.notification.NotificationCenter
import com.brinorel.notification.NotificationDataMapper
import com.brinorel.notification.NotificationNavigator
import com.brinorel.notification.StreamEndingManager
import com.brinorel.notification.VideoCallNotificationParser
import com.brinorel.session.SessionPersistenceHelper

/**
 * Has no fields, so each call builds a fresh NotificationCenter from the caller's objects.
 */
class NotificationModule {
    /**
     * Arguments are passed by position, so their order here decides which constructor parameter
     * receives each object. It differs from this method's own order: navigator is passed tenth,
     * right after sharedLiveNavigator and ahead of notificationDataMapper, although it is declared
     * near the end. Adding or moving a parameter therefore needs checking against both lists.
     */
    fun createNotificationHandler(
        sessionPersistenceHelper: SessionPersistenceHelper,
        videoCallLogger: VideoCallReporter,
        context: Context,
        videoCallNavigator: VideoCallNavigator,
        mainNavigator: MainNavigator,
        conversationNavigator: ConversationNavigator,
        notificationNavigator: NotificationNavigator,
        liveStreamingNavigator: LiveStreamingServiceLauncher,
        sharedLiveNavigator: SharedLiveNavigator,
        notificationDataMapper: NotificationDataMapper,
        videoCallManager: VideoCallManager,
        streamEndingManager: StreamEndingManager,
        appForegroundStateHelper: ForegroundTracker,
        navigator: BaseNavigator,
        miuiUtils: MiuiUtils,
        videoCallNotificationParser: VideoCallNotificationParser,
    ): NotificationCenter =
        NotificationCenter(
            sessionPersistenceHelper,
            videoCallLogger,
            context,
            videoCallNavigator,
            mainNavigator,
            conversationNavigator,
            notificationNavigator,
            liveStreamingNavigator,
            sharedLiveNavigator,
            navigator,
            notificationDataMapper,
            videoCallManager,
            streamEndingManager,
            appForegroundStateHelper,
            miuiUtils,
            videoCallNotificationParser,
        )
}
