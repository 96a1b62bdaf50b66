/*
 * Loads history pages from the API as raw JSON and reads each notification as the DTO class its
 * "type" field names, with NotificationDTO for types not in the table. Each page is wrapped with
 * the unread count and the next cursor from its "meta" object. It is flagged refreshed when the
 * request carried no cursor. The chosen filter groups live in a BehaviorSubject: selecting groups
 * pushes the new list, and every subscriber first gets the current one.
 */
package com.brinorel.notificationhistory.data

import com.brinorel.data.model.NotificationHistoryListWrapperDTO
import com.brinorel.notificationhistory.bo.NotificationHistoryRequest
import com.brinorel.notificationhistory.bo.NotificationHistoryResponse
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.openapitools.client.api.NotificationHistoryApi
import org.openapitools.client.models.CompetitorRewardedNotificationDTO
import org.openapitools.client.models.FavouriteAddedNotificationDTO
import org.openapitools.client.models.MyContentCommentedNotificationDTO
import org.openapitools.client.models.MyContentImageFolderSubscribedNotificationDTO
import org.openapitools.client.models.MyContentLikedNotificationDTO
import org.openapitools.client.models.MyContentVideoSubscribedNotificationDTO
import org.openapitools.client.models.MyStoryHighlightSubscriptionCreatedNotificationDTO
import org.openapitools.client.models.MyStorySubscriptionCreatedNotificationDTO
import org.openapitools.client.models.NotificationDTO
import org.openapitools.client.models.PerformerMemberSubscribedNotificationDTO
import org.openapitools.client.models.PerformerMemberUnsubscribedNotificationDTO
import org.openapitools.client.models.PerformerReferralConnectionCreatedNotificationDTO
import org.openapitools.client.models.PerformerReferralConnectionCutNotificationDTO
import org.openapitools.client.models.PerformerReferralConsentAcceptedNotificationDTO
import org.openapitools.client.models.PerformerReferralConsentRevokedNotificationDTO
import org.openapitools.client.models.PerformerStatusUpdatedNotificationDTO

/**
 * The notification history's pages, each notification read as the DTO of its type (the system's
 * own types as [NotificationDTO]), and the filter groups chosen (all notifications while none is).
 */
class NotificationHistoryRepository(private val api: NotificationHistoryApi, private val gson: Gson) {

    /**
     * Starts with an empty list, so a new subscriber at once gets "no filter", which means all
     * notifications; the selection is held in memory only.
     */
    private val filterGroups = BehaviorSubject.createDefault(emptyList<NotificationFilterGroup>())

    fun getPage(request: NotificationHistoryRequest): Single<NotificationHistoryResponse> =
        api.v1MeActivePerformerNotificationsGet(request.filterCodes.joinToString(",").ifEmpty { null }, request.nextPageCursor)
            .map { page ->
                val meta = page.getAsJsonObject("meta")
                // If "meta" is absent, the unread count falls back to 0 and the cursor to null. A
                // JSON null cursor also becomes null, which the caller reads as the last page.
                NotificationHistoryResponse(
                    NotificationHistoryListWrapperDTO(
                        page.getAsJsonArray("data").map { toNotification(it.asJsonObject) },
                        meta?.get("unreadNotificationCount")?.asInt ?: 0
                    ),
                    meta?.get("nextPageCursor")?.takeUnless { it.isJsonNull }?.asString,
                    refreshed = request.nextPageCursor == null
                )
            }

    /**
     * Only asks the server; the unread count shown changes only when the next page loaded carries
     * the new "meta".
     */
    fun markAllRead(): Completable = api.v1MeActivePerformerNotificationsReadPut()

    /**
     * The subject itself, seen as an Observable, so subscribers get the current selection first
     * and then each change.
     */
    fun filterGroups(): Observable<List<NotificationFilterGroup>> = filterGroups

    /**
     * Replaces the whole selection, so passing an empty list goes back to all notifications.
     */
    fun selectFilterGroups(groups: List<NotificationFilterGroup>) = filterGroups.onNext(groups)

    private fun toNotification(json: JsonObject): Any =
        gson.fromJson(json, TYPES[json.get("type")?.asString] ?: NotificationDTO::class.java)

    private companion object {
        // Keys must equal the server's type strings exactly; a type missing here still loads, but
        // only as the plain NotificationDTO.
        val TYPES = mapOf(
            "myContentCommented" to MyContentCommentedNotificationDTO::class.java,
            "myContentLiked" to MyContentLikedNotificationDTO::class.java,
            "myContentImageFolderSubscribed" to MyContentImageFolderSubscribedNotificationDTO::class.java,
            "myContentVideoSubscribed" to MyContentVideoSubscribedNotificationDTO::class.java,
            "performerMemberSubscribed" to PerformerMemberSubscribedNotificationDTO::class.java,
            "performerMemberUnsubscribed" to PerformerMemberUnsubscribedNotificationDTO::class.java,
            "favouriteAdded" to FavouriteAddedNotificationDTO::class.java,
            "performerStatusUpdated" to PerformerStatusUpdatedNotificationDTO::class.java,
            "competitorRewarded" to CompetitorRewardedNotificationDTO::class.java,
            "myStorySubscriptionCreated" to MyStorySubscriptionCreatedNotificationDTO::class.java,
            "myStoryHighlightSubscriptionCreated" to MyStoryHighlightSubscriptionCreatedNotificationDTO::class.java,
            "performerReferralConsentAccepted" to PerformerReferralConsentAcceptedNotificationDTO::class.java,
            "performerReferralConsentRevoked" to PerformerReferralConsentRevokedNotificationDTO::class.java,
            "performerReferralConnectionCreated" to PerformerReferralConnectionCreatedNotificationDTO::class.java,
            "performerReferralConnectionCut" to PerformerReferralConnectionCutNotificationDTO::class.java,
        )
    }
}

/** A group of notification types the history may be filtered to, and the type codes it stands for. */
data class NotificationFilterGroup(val name: String, val codes: List<String>)
