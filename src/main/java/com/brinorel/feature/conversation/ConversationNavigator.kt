/*
 * Builds intents for the conversation, new-message, picture-viewer and video-viewer screens and
 * starts each one through the inherited launch. Messenger action links go through openUrl instead.
 * Some interface overrides only forward to a sibling method: openImage goes to openPictureUri and
 * openVideo goes to openVideoUri, so both paths reach the same viewer. getThreadPendingIntent is
 * the only method that returns an intent instead of starting one. It wraps the created-thread
 * intent together with its parent stack so the screen can be opened later, for example from a
 * notification.
 */
package com.brinorel.feature.conversation

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.brinorel.common.BaseNavigator
import com.brinorel.feature.threads.newmessage.NewMessageActivity
import com.brinorel.navigation.ConversationNavigation
import com.brinorel.navigation.ConversationNavigatorFacade
import com.brinorel.presentation.model.CreatedThreadViewModel
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import java.io.File

class ConversationNavigator : BaseNavigator(), ConversationNavigation, ConversationNavigatorFacade {
	/**
	 * Returns null when TaskStackBuilder cannot produce a PendingIntent. The parent stack added
	 * below means Back from the opened conversation lands on its declared parent activities.
	 */
	fun getThreadPendingIntent(
		context: Context,
		createdThreadViewModel: CreatedThreadViewModel,
		memberId: Int,
		requestCode: Int
	): PendingIntent? {
		val notificationIntent = ConversationActivity.factory.createdThreadIntent(
			context,
			createdThreadViewModel,
			memberId
		)
		// If a ConversationActivity is already on top, SINGLE_TOP delivers this intent to that
		// instance instead of stacking a second copy.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

		val stackBuilder = TaskStackBuilder.create(context)
		stackBuilder.addNextIntentWithParentStack(notificationIntent)
		// requestCode keeps PendingIntents for different threads apart, because equal intents with
		// the same code would resolve to one PendingIntent. ONE_SHOT lets the intent fire only
		// once, and IMMUTABLE stops the sender from changing its extras.
		return stackBuilder.getPendingIntent(
			requestCode,
			PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	/**
	 * This and openConversationForMember both open ConversationActivity for a member id and
	 * nickname. They differ only in which factory intent they use.
	 */
	override fun openConversationWithMember(context: Context, memberId: Int, memberNick: String) {
		launch(
			context, ConversationActivity.factory.withMemberIntent(
				context,
				memberId,
				memberNick
			)
		)
	}

	override fun openConversationForMember(context: Context, memberId: Int, memberNick: String) {
		launch(context, ConversationActivity.factory.forMemberIntent(context, memberId, memberNick))
	}

	fun openThreadConversation(context: Context, threadViewModel: ThreadViewModel) {
		launch(context, ConversationActivity.factory.threadIntent(context, threadViewModel))
	}

	fun openRecommendedConversation(context: Context, recommendedViewModel: RecommendedViewModel) {
		launch(context, ConversationActivity.factory.recommendedIntent(context, recommendedViewModel))
	}

	fun openNewMessage(context: Context) {
		launch(context, NewMessageActivity.createIntent(context))
	}

	override fun openPictureUri(context: Context, uri: String) {
		launch(context, PictureViewerActivity.createUrlIntent(context, uri))
	}

	fun openPictureViewer(context: Context, file: File) {
		launch(context, PictureViewerActivity.createFileIntent(context, file))
	}

	override fun openVideoUri(context: Context, uri: String) {
		launch(context, VideoViewerActivity.createUrlIntent(context, uri))
	}

	fun openVideoViewer(context: Context, file: File) {
		launch(context, VideoViewerActivity.createFileIntent(context, file))
	}

	override fun openImage(context: Context, url: String) = openPictureUri(context, url)

	override fun openVideo(context: Context, url: String) = openVideoUri(context, url)

	override fun openMessenger(context: Context, actionUrl: String, name: String) = openUrl(context, actionUrl)

	/**
	 * Opens a conversation by its numeric id, for callers that have no ThreadViewModel.
	 */
	override fun openConversation(context: Context, conversationId: Int, name: String) {
		launch(context, ConversationActivity.factory.threadIdIntent(context, conversationId, name))
	}
}
