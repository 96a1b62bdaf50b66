package com.brinorel.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.brinorel.common.BaseNavigator
import com.brinorel.common.util.device.MiuiUtils
import com.brinorel.diagnostics.VideoCallReporter
import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.feature.live.streaming.LiveStreamingServiceLauncher
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.sharedlive.SharedLiveNavigator
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.feature.videocall.VideoCallNavigator
import com.brinorel.image.ForegroundTracker
import com.brinorel.modelcenter.R
import com.brinorel.presentation.model.CreatedThreadViewModel
import com.brinorel.session.SessionPersistenceHelper

/**
 * The app's notifications: the push messages (a member's message opens its conversation and takes a
 * direct reply, a member's call rings, any other push opens the main screen), the ongoing one of a video call, and while a live show runs the ongoing one that
 * brings the performer back to the stream, and the one that says the show ended. [setEnabled] false
 * keeps new ones from showing; a removed app task takes its notifications with it. (NotificationModule
 * builds it with the app's navigators and push readers.)
 */
class NotificationCenter(
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val videoCallLogger: VideoCallReporter,
    private val context: Context,
    private val videoCallNavigator: VideoCallNavigator,
    private val mainNavigator: MainNavigator,
    private val conversationNavigator: ConversationNavigator,
    private val notificationNavigator: NotificationNavigator,
    private val liveStreamingNavigator: LiveStreamingServiceLauncher,
    private val sharedLiveNavigator: SharedLiveNavigator,
    private val navigator: BaseNavigator,
    private val notificationDataMapper: NotificationDataMapper,
    private val videoCallManager: VideoCallManager,
    private val streamEndingManager: StreamEndingManager,
    private val appForegroundStateHelper: ForegroundTracker,
    private val miuiUtils: MiuiUtils,
    private val videoCallNotificationParser: VideoCallNotificationParser,
) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** Lets notifications show again; the live screen calls it when a show starts. */
    fun start() {
        enabled = true
    }

    /** The ongoing notification of a shared live, which opens its screen. */
    fun show() {
        notify(ID_ONGOING, context.getString(R.string.app_name), ongoing = true)
    }

    /** The notification that the live show ended, which opens the stream lobby. */
    fun showEndedNotification() {
        notify(ID_ENDED, context.getString(R.string.live_end_confirmation_title), ongoing = false)
    }

    /** A push message: its data name the thread and the member of a message, as the messaging socket's do. */
    fun showPush(data: Map<String, String>, pushId: String?) {
        if (videoCallNotificationParser.isVideoCall(data)) return onVideoCallPush(data)
        if (!enabled) return
        createChannel(CHANNEL_MESSAGES, context.getString(R.string.notification_channel_messages))
        val threadId = data["threadId"]?.toIntOrNull()
        val memberId = data["senderId"]?.toIntOrNull()
        val builder = NotificationCompat.Builder(context, CHANNEL_MESSAGES)
            .setSmallIcon(R.drawable.ic_notification_active)
            .setContentTitle(notificationDataMapper.toTitle(data))
            .setContentText(notificationDataMapper.toText(data))
            .setAutoCancel(true)
        if (threadId != null && memberId != null) {
            builder.setContentIntent(
                conversationNavigator.getThreadPendingIntent(context, CreatedThreadViewModel(threadId, data["senderName"]), memberId, threadId),
            )
            builder.addAction(replyAction(threadId))
            notificationManager.notify(TAG_THREAD, threadId, builder.build())
        } else {
            builder.setContentIntent(mainNavigator.createPushPendingIntent(context, pushId, ID_PUSH))
            notificationManager.notify(ID_PUSH, builder.build())
        }
    }

    /** A member's call: it rings, or is turned down while another call is under way. */
    private fun onVideoCallPush(data: Map<String, String>) {
        val busy = videoCallManager.isCallActive
        val call = videoCallNotificationParser.parse(data, busy) ?: return
        if (busy) videoCallManager.rejectAlreadyInCall(call) else videoCallManager.onIncomingCall(call)
    }

    /** The notification of the call from [callerName], which the call's service shows while the call lasts and opens its screen. */
    fun createVideoCallNotification(callerName: String): Notification {
        createChannel(CHANNEL_CALLS, context.getString(R.string.notification_channel_video_calls))
        val screen = videoCallNavigator.createCallPendingIntent(context, ID_VIDEO_CALL)
        return NotificationCompat.Builder(context, CHANNEL_CALLS)
            .setSmallIcon(R.drawable.ic_notification_active)
            .setContentTitle(callerName)
            .setContentText(context.getString(R.string.video_call_incoming))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContentIntent(screen)
            .setFullScreenIntent(screen, true)
            .setOngoing(true)
            .build()
    }

    /** Removes the notification of the thread's messages, once it is answered. */
    fun cancelThread(threadId: Int) = notificationManager.cancel(TAG_THREAD, threadId)

    private fun replyAction(threadId: Int): NotificationCompat.Action {
        val intent = Intent(context, DirectReplyReceiver::class.java).putExtra(DirectReplyReceiver.EXTRA_THREAD_ID, threadId)
        val pendingIntent = PendingIntent.getBroadcast(
            context, threadId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        val label = context.getString(R.string.notification_reply)
        return NotificationCompat.Action.Builder(R.drawable.ic_notification_active, label, pendingIntent)
            .addRemoteInput(RemoteInput.Builder(DirectReplyReceiver.KEY_TEXT).setLabel(label).build())
            .build()
    }

    private fun createChannel(id: String, name: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    fun cancelAll() = notificationManager.cancelAll()

    fun onAppTaskRemoved() = notificationManager.cancel(ID_ONGOING)

    private fun notify(id: Int, text: String, ongoing: Boolean) {
        if (!enabled) return
        createChannel(CHANNEL_LIVE, context.getString(R.string.app_name))
        val intent = if (ongoing) {
            sharedLiveNavigator.createLaunchPendingIntent(context, id)
        } else {
            liveStreamingNavigator.createPendingIntent(context, id)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_LIVE)
            .setSmallIcon(R.drawable.ic_notification_active)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(intent)
            .setOngoing(ongoing)
            .setAutoCancel(!ongoing)
            .build()
        notificationManager.notify(id, notification)
    }

    companion object {
        const val ID_VIDEO_CALL = 1003
        private const val CHANNEL_CALLS = "calls"
        private const val CHANNEL_LIVE = "live"
        private const val CHANNEL_MESSAGES = "messages"
        private const val TAG_THREAD = "thread"
        private const val ID_PUSH = 1000
        private const val ID_ONGOING = 1001
        private const val ID_ENDED = 1002
    }
}
