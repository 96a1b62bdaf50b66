/*
 * Handles a notification's reply action. It reads the typed text and thread id, injects its
 * dependencies, and keeps the broadcast alive with goAsync while the send use case runs. The
 * thread's notification is cancelled only on success.
 */
package com.brinorel.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.brinorel.App
import com.brinorel.core.domain.usecase.executeUseCase
import com.brinorel.feature.conversation.request.PostMessageRequestBO
import com.brinorel.feature.conversation.usecase.SendTextMessageUseCase

/**
 * Receives the text a performer types straight into a message notification, sends it into the
 * notification's thread and, once it is sent, removes the notification.
 */
class DirectReplyReceiver : BroadcastReceiver() {

    lateinit var notificationCenter: NotificationCenter

    lateinit var sendTextMessageUseCase: SendTextMessageUseCase

    override fun onReceive(context: Context, intent: Intent) {
        // Without reply text there is nothing to send, so it returns before injection.
        val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(KEY_TEXT)?.toString() ?: return
        // A missing thread id reads as 0.
        val threadId = intent.getIntExtra(EXTRA_THREAD_ID, 0)
        App.AppComponentProvider.get().inject(this)
        // Both callbacks call finish, so the pending result is released whether sending succeeds
        // or fails.
        val result = goAsync()
        sendTextMessageUseCase.updateParams(PostMessageRequestBO(threadId, text))
        sendTextMessageUseCase.executeUseCase(
            onSuccess = {
                notificationCenter.cancelThread(threadId)
                result.finish()
            },
            onError = { result.finish() },
        )
    }

    companion object {
        const val KEY_TEXT = "reply_text"
        const val EXTRA_THREAD_ID = "thread_id"
    }
}
