package com.brinorel.feature.conversation

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.presentation.model.CreatedThreadViewModel

/** A thread's conversation; opened on a thread, or on a member when there is none yet. */
class ConversationActivity : AppCompatActivity() {

    /** Builds the intents that open the conversation. */
    object IntentFactory {
        const val EXTRA_THREAD_ID = "thread_id"
        const val EXTRA_MEMBER_ID = "member_id"
        const val EXTRA_MEMBER_NICK = "member_nick"

        private fun intent(context: Context) = Intent(context, ConversationActivity::class.java)

        fun threadIntent(context: Context, thread: ThreadViewModel): Intent = intent(context)
            .putExtra(EXTRA_THREAD_ID, thread.id)
            .putExtra(EXTRA_MEMBER_ID, thread.partnerId)
            .putExtra(EXTRA_MEMBER_NICK, thread.partnerName)

        /** A thread known by its id and its member's nick, as a notification names it. */
        fun threadIdIntent(context: Context, threadId: Int, memberNick: String): Intent = intent(context)
            .putExtra(EXTRA_THREAD_ID, threadId)
            .putExtra(EXTRA_MEMBER_NICK, memberNick)

        fun recommendedIntent(context: Context, recommended: RecommendedViewModel): Intent = intent(context)
            .putExtra(EXTRA_THREAD_ID, recommended.threadId)
            .putExtra(EXTRA_MEMBER_ID, recommended.id)
            .putExtra(EXTRA_MEMBER_NICK, recommended.userName)

        fun withMemberIntent(context: Context, memberId: Int, memberNick: String): Intent = intent(context)
            .putExtra(EXTRA_MEMBER_ID, memberId)
            .putExtra(EXTRA_MEMBER_NICK, memberNick)

        fun forMemberIntent(context: Context, memberId: Int, memberNick: String): Intent =
            withMemberIntent(context, memberId, memberNick)

        fun createdThreadIntent(context: Context, createdThread: CreatedThreadViewModel, memberId: Int): Intent =
            intent(context)
                .putExtra(EXTRA_THREAD_ID, createdThread.threadId)
                .putExtra(EXTRA_MEMBER_ID, memberId)
    }

    companion object {
        val factory = IntentFactory
    }
}
