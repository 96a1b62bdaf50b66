/*
 * Turns notification DTOs from the API into display items for a notification history list, then
 * interleaves section titles between those items. toItem dispatches on the runtime type to one
 * builder per DTO subtype. Each builder derives a time bucket and a time label from createdAt, a
 * localized title from string resources, and a tap action. withSectionHeaders takes a list of
 * buckets owned by the caller; when the same list is passed on every call, each of the NEW, TODAY
 * and EARLIER titles is inserted at most once across several batches. The support chat action is
 * fixed once at construction from remote config, so it applies to every item this instance maps.
 */
package com.brinorel.notificationhistory.bo

import android.content.Context
import com.brinorel.audio.formatNotificationHistoryItemTime
import com.brinorel.audio.isToday
import com.brinorel.audio.toIntOrZero
import com.brinorel.common.utils.selectIf
import com.brinorel.config.RemoteConfigManager
import com.brinorel.image.ResourceProvider
import com.brinorel.notificationhistory.StringResources
import com.brinorel.notificationhistory.item.NotificationHistoryItem
import com.brinorel.notificationhistory.item.NotificationHistoryItem.NotificationItem
import com.brinorel.notificationhistory.item.NotificationHistoryItem.NotificationItem.NotificationAction
import com.brinorel.notificationhistory.item.NotificationHistoryItem.NotificationItem.TimeBucket
import com.brinorel.notificationhistory.item.NotificationHistoryItem.SectionTitle
import com.brinorel.ui.format.CreditFormatter
import com.brinorel.ui.visibility.LoyaltyMapper
import org.openapitools.client.models.CompetitionGameTypeEnumDTO
import org.openapitools.client.models.CompetitorRewardedNotificationDTO
import org.openapitools.client.models.FavouriteAddedNotificationDTO
import org.openapitools.client.models.MyContentCommentedNotificationDTO
import org.openapitools.client.models.MyContentImageFolderSubscribedNotificationDTO
import org.openapitools.client.models.MyContentLikedNotificationDTO
import org.openapitools.client.models.MyContentVideoSubscribedNotificationDTO
import org.openapitools.client.models.MyStoryHighlightSubscriptionCreatedNotificationDTO
import org.openapitools.client.models.MyStorySubscriptionCreatedNotificationDTO
import org.openapitools.client.models.NotificationDTO
import org.openapitools.client.models.NotificationDTO.Type.ACTION_REQUESTS_DISABLED
import org.openapitools.client.models.NotificationDTO.Type.PROFILE_PICTURE_ACCEPTED
import org.openapitools.client.models.NotificationDTO.Type.PROFILE_PICTURE_REJECTED
import org.openapitools.client.models.NotificationDTO.Type.RECURRENT_SUBSCRIPTION_SCHEDULED_FOR_INACTIVATION
import org.openapitools.client.models.PerformerMemberSubscribedNotificationDTO
import org.openapitools.client.models.PerformerMemberUnsubscribedNotificationDTO
import org.openapitools.client.models.PerformerReferralConnectionCreatedNotificationDTO
import org.openapitools.client.models.PerformerReferralConnectionCutNotificationDTO
import org.openapitools.client.models.PerformerReferralConsentAcceptedNotificationDTO
import org.openapitools.client.models.PerformerReferralConsentRevokedNotificationDTO
import org.openapitools.client.models.PerformerStatusUpdatedNotificationDTO
import org.openapitools.client.models.PerformerStatusesEnumDTO
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Maps the generic notification DTOs to [NotificationHistoryItem.NotificationItem] based on their concrete type.
 * Each supported notification subtype has a dedicated mapping function.
 * The [LoyaltyMapper] is used to resolve the loyalty icon from the member DTO.
 *
 * Notification kinds with destinations resolve to:
 *  - [NotificationAction.OPEN_MESSENGER] (member actions)
 *  - [NotificationAction.OPEN_EDIT_PROFILE] (profile photo rejected)
 *  - [NotificationAction.OPEN_UPLOAD_FLOW] (recurrent subscription scheduled for inactivation)
 *  - [NotificationAction.OPEN_VIDEO] / [NotificationAction.OPEN_IMAGE] (video / image-folder subscribed)
 *  - [NotificationAction.OPEN_SUPPORT_CHAT] (support-bound items, when the support chat is enabled)
 *  - [NotificationAction.OPEN_GOOGLE_STORE] (unknown notification types)
 * Other items resolve to no action.
 */
class NotificationItemMapper(
    private val resourceResolver: ResourceProvider,
    private val loyaltyMapper: LoyaltyMapper,
    context: Context,
    featureConfigHelper: RemoteConfigManager,
) {

    /** Action for support-bound items; null when the support chat feature is disabled. */
    private val supportChatAction: NotificationAction? =
        if (featureConfigHelper.isSupportChatEnabled()) NotificationAction.OPEN_SUPPORT_CHAT else null

    /**
     * Inserts a [SectionTitle] before the first item of each time bucket that is not yet in [sectionsAdded],
     * and records the added buckets in [sectionsAdded].
     *
     * @param notifications the items to decorate with section headers
     * @param sectionsAdded buckets whose section header was already added, updated by this call
     * @return list with section headers interleaved
     */
    fun withSectionHeaders(
        sectionsAdded: MutableList<TimeBucket>,
        notifications: List<NotificationHistoryItem>
    ): List<NotificationHistoryItem> {
        // Headers go into this new ArrayList, so the caller's notifications list is not changed.
        // sectionsAdded is the one argument this method mutates.
        val notificationsWithSectionsAdded = ArrayList(notifications)
        // Buckets are checked in the order NEW, TODAY, EARLIER. The order matters because
        // inserting the NEW title at index 0 shifts every later index, so the TODAY and EARLIER
        // positions must be looked up after that insertion.
        if (!sectionsAdded.contains(TimeBucket.NEW)) {
            // Only the existence of a NEW item matters here; the found element is ignored because
            // the NEW title always goes to index 0. Items whose bucket is null (no createdAt)
            // never match any of the three checks and get no header.
            notificationsWithSectionsAdded.find { it is NotificationItem && it.bucket == TimeBucket.NEW }?.let {
                // Index 0 puts the NEW title at the very top of this batch, even when the first
                // NEW item sits further down the list.
                notificationsWithSectionsAdded.add(
                    0,
                    NotificationHistoryItem.SectionTitle(resourceResolver.getString(StringResources.notification_history_new_section_title))
                )
                // Recording the bucket makes later calls with the same list skip this header, so a
                // following batch that again holds NEW items gets no second NEW title.
                sectionsAdded.add(TimeBucket.NEW)
            }
        }
        // Example: with an empty sectionsAdded and items [a(NEW), b(TODAY), c(EARLIER)], the first
        // block yields [NewTitle, a, b, c]. The TODAY lookup below then finds b at index 2, giving
        // [NewTitle, a, TodayTitle, b, c].
        if (!sectionsAdded.contains(TimeBucket.TODAY)) {
            val indexOfTodaySection =
                notificationsWithSectionsAdded.indexOfFirst { it is NotificationItem && it.bucket == TimeBucket.TODAY }
            // indexOfFirst returns -1 when this batch has no TODAY item. In that case no title is
            // added and TODAY stays unrecorded, so a later batch can still receive the title.
            if (indexOfTodaySection != -1) {
                // Inserting at the found index pushes the first TODAY item down one slot, so the
                // title sits directly above it.
                notificationsWithSectionsAdded.add(
                    indexOfTodaySection,
                    NotificationHistoryItem.SectionTitle(resourceResolver.getString(StringResources.notification_history_today_section_title))
                )
                // From now on, TODAY items in any batch passed with this same list are not
                // preceded by another title.
                sectionsAdded.add(TimeBucket.TODAY)
            }
        }
        // Continuing the example, c is now at index 4, so the EARLIER title goes there. The result
        // is [NewTitle, a, TodayTitle, b, EarlierTitle, c], and sectionsAdded becomes [NEW, TODAY,
        // EARLIER]. A later call with [d(TODAY), e(EARLIER)] and sectionsAdded [NEW, TODAY]
        // inserts only the EARLIER title, giving [d, EarlierTitle, e].
        if (!sectionsAdded.contains(TimeBucket.EARLIER)) {
            val indexOfEarlierSection =
                notificationsWithSectionsAdded.indexOfFirst { it is NotificationItem && it.bucket == TimeBucket.EARLIER }
            // A batch made only of NEW and TODAY items leaves EARLIER unrecorded, so its title is
            // still added when older items arrive in a later batch.
            if (indexOfEarlierSection != -1) {
                notificationsWithSectionsAdded.add(
                    indexOfEarlierSection,
                    NotificationHistoryItem.SectionTitle(resourceResolver.getString(StringResources.notification_history_earlier_section_title))
                )
                // Once all three buckets are recorded, every later call with this list returns a
                // plain copy of its input.
                sectionsAdded.add(TimeBucket.EARLIER)
            }
        }

        // The mutable copy is returned typed as a read-only List.
        return notificationsWithSectionsAdded
    }

    /**
     * Converts a notification DTO of any concrete type to a [NotificationItem].
     * Unsupported types fall back to a generic "unknown notification" item.
     *
     * @param notification the raw notification DTO from the API
     * @return display-ready [NotificationItem]
     */
    fun toItem(notification: Any): NotificationItem = when (notification) {

        is MyContentCommentedNotificationDTO -> commentedItem(notification)

        is MyContentLikedNotificationDTO -> likedItem(notification)

        is MyContentImageFolderSubscribedNotificationDTO -> imageFolderItem(notification)

        is MyContentVideoSubscribedNotificationDTO -> videoSubscribedItem(notification)

        is PerformerMemberSubscribedNotificationDTO -> memberSubscribedItem(notification)

        is FavouriteAddedNotificationDTO -> favouriteAddedItem(notification)

        is PerformerStatusUpdatedNotificationDTO -> statusUpdatedItem(notification)

        is CompetitorRewardedNotificationDTO -> rewardedItem(notification)

        is MyStorySubscriptionCreatedNotificationDTO -> storySubscribedItem(notification)

        is MyStoryHighlightSubscriptionCreatedNotificationDTO -> highlightSubscribedItem(
            notification
        )

        is PerformerReferralConsentAcceptedNotificationDTO -> consentAcceptedItem(notification)
        is PerformerReferralConsentRevokedNotificationDTO -> consentRevokedItem(notification)
        is PerformerReferralConnectionCreatedNotificationDTO -> referralConnectedItem(notification)
        is PerformerReferralConnectionCutNotificationDTO -> referralCutItem(notification)
        is PerformerMemberUnsubscribedNotificationDTO -> memberUnsubscribedItem(notification)

        is NotificationDTO -> systemItem(notification)

        else -> fallbackItem(notification)
    }

    /** Maps [TimeBucket] from the notification's creation time. */
    private fun sectionOf(createdAt: OffsetDateTime?): TimeBucket? {
        // A null createdAt yields a null bucket. That item then falls under no section title in
        // withSectionHeaders.
        return createdAt?.let {
            // HOURS.between counts whole hours and drops the remainder, so anything created less
            // than 60 minutes ago gives 0 and becomes NEW. For example, 59 minutes ago gives 0,
            // while 61 minutes ago gives 1 and falls through. A createdAt in the future gives a
            // negative count and is also NEW.
            if (ChronoUnit.HOURS.between(createdAt, OffsetDateTime.now()) < 1) {
                // This branch wins over the TODAY test, so an item from 30 minutes ago is NEW even
                // though it is also from today.
                TimeBucket.NEW
            } else if (createdAt.isToday()) {
                // Reached only for items at least one hour old for which isToday() returns true.
                TimeBucket.TODAY
            } else {
                // Any item at least an hour old for which isToday() returns false lands here.
                TimeBucket.EARLIER
            }
        }
    }

    /** Formats the creation time as a label prefixed with a space. */
    private fun formatTime(createdAt: OffsetDateTime?): String =
        createdAt?.let { " ${it.formatNotificationHistoryItemTime(resourceResolver)}" } ?: ""

    /** Maps a [MyContentCommentedNotificationDTO] to a [NotificationItem]. */
    private fun commentedItem(n: MyContentCommentedNotificationDTO): NotificationItem {
        // The bucket is computed from createdAt, and formatTime below reads the same timestamp for
        // the label.
        val section = sectionOf(n.createdAt)
        // The pair holds the title resource and an unknown flag. The flag later switches the
        // action, so an unlisted or null content type shows the generic unknown title and opens
        // the store instead of the messenger.
        val (title, unknown) = when (n.contentType) {
            MyContentCommentedNotificationDTO.ContentType.VIDEO -> StringResources.notification_history_video_content_commented to false
            MyContentCommentedNotificationDTO.ContentType.IMAGE -> StringResources.notification_history_photo_content_commented to false
            MyContentCommentedNotificationDTO.ContentType.ALBUM -> StringResources.notification_history_album_content_commented to false
            MyContentCommentedNotificationDTO.ContentType.NOTE -> StringResources.notification_history_note_content_commented to false
            else -> StringResources.notification_history_unknown_notification_type to true
        }
        // The title template receives the nick and the comment text, each replaced by an empty
        // string when missing, so a null member still yields a title. The loyalty level is handed
        // to loyaltyMapper even when member is null.
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(title, n.member?.memberNick ?: "", n.comment ?: ""),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            action = if (unknown) NotificationAction.OPEN_GOOGLE_STORE else NotificationAction.OPEN_MESSENGER,
        )
    }

    /** Maps a [MyContentLikedNotificationDTO] to a [NotificationItem]. */
    private fun likedItem(n: MyContentLikedNotificationDTO): NotificationItem {
        // Works like commentedItem, but the liked templates take only the nick, so no comment text
        // is passed.
        val section = sectionOf(n.createdAt)
        // An unknown or null content type falls back to the generic unknown title and flags the
        // item, so its action becomes OPEN_GOOGLE_STORE.
        val (title: Int, unknown: Boolean) = when (n.contentType) {
            MyContentLikedNotificationDTO.ContentType.VIDEO -> StringResources.notification_history_video_content_liked to false
            MyContentLikedNotificationDTO.ContentType.IMAGE -> StringResources.notification_history_photo_content_liked to false
            MyContentLikedNotificationDTO.ContentType.ALBUM -> StringResources.notification_history_album_content_liked to false
            MyContentLikedNotificationDTO.ContentType.NOTE -> StringResources.notification_history_note_content_liked to false
            else -> StringResources.notification_history_unknown_notification_type to true
        }
        // memberNick and memberId stay null when member is missing, while the title is filled with
        // an empty nick.
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(title, n.member?.memberNick ?: ""),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            action = if (unknown) NotificationAction.OPEN_GOOGLE_STORE else NotificationAction.OPEN_MESSENGER,
        )
    }

    /**
     * Maps a [MyContentImageFolderSubscribedNotificationDTO] to a [NotificationItem].
     * Both content URIs are taken from the first media entry of the first image.
     */
    private fun imageFolderItem(n: MyContentImageFolderSubscribedNotificationDTO): NotificationItem {
        // Image folder items have no content-type branch, so their action is OPEN_IMAGE whatever
        // the content is.
        val section = sectionOf(n.createdAt)
        // firstContentUri and firstContentThumbnailUri both read media entry 0 of firstImage.
        // getOrNull returns null for an empty list, so both fields are null when firstImage, its
        // media or the first entry is missing.
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_image_folder_subscribed,
                n.member?.memberNick ?: ""
            ),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            firstContentUri = n.firstImage?.media?.getOrNull(0)?.uri,
            firstContentThumbnailUri = n.firstImage?.media?.getOrNull(0)?.uri,
            action = NotificationAction.OPEN_IMAGE,
        )
    }

    /**
     * Maps a [MyContentVideoSubscribedNotificationDTO] to a [NotificationItem].
     * The content URI prefers the second media entry and falls back to the first one.
     */
    private fun videoSubscribedItem(n: MyContentVideoSubscribedNotificationDTO): NotificationItem {
        // The bucket is derived as for every other builder; only the URI selection below differs
        // from the image folder case.
        val section = sectionOf(n.createdAt)
        // video may be null, in which case every URI below becomes null through the safe calls.
        val firstContent = n.video
        // Example: media [m0, m1] gives firstContentUri from m1 and the thumbnail from m0. Media
        // [m0] gives both from m0, because getOrNull(1) is null and the elvis falls back. An empty
        // list gives two nulls.
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_video_subscribed,
                n.member?.memberNick ?: ""
            ),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            firstContentUri = firstContent?.media?.getOrNull(1)?.uri ?: firstContent?.media?.getOrNull(
                0
            )?.uri,
            firstContentThumbnailUri = firstContent?.media?.getOrNull(0)?.uri,
            action = NotificationAction.OPEN_VIDEO,
        )
    }

    /**
     * Maps a [MyStorySubscriptionCreatedNotificationDTO] to a [NotificationItem].
     */
    private fun storySubscribedItem(n: MyStorySubscriptionCreatedNotificationDTO): NotificationItem {
        // Story subscription items fill the template with the nick (empty when missing), copy the
        // member fields and open the messenger.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_premium_story_subscribed,
                n.member?.memberNick ?: ""
            ),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            action = NotificationAction.OPEN_MESSENGER,
        )
    }

    /**
     * Maps a [MyStoryHighlightSubscriptionCreatedNotificationDTO] to a [NotificationItem].
     */
    private fun highlightSubscribedItem(n: MyStoryHighlightSubscriptionCreatedNotificationDTO): NotificationItem {
        // Builds the same member-linked item as storySubscribedItem, with the template below
        // filled with the nick and the messenger as action.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_video_subscribed,
                n.member?.memberNick ?: ""
            ),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            action = NotificationAction.OPEN_MESSENGER,
        )
    }

    /**
     * Maps a [PerformerMemberSubscribedNotificationDTO] to a [NotificationItem].
     */
    private fun memberSubscribedItem(n: PerformerMemberSubscribedNotificationDTO): NotificationItem {
        // Member-linked item: nick, id, thread id and loyalty icon are copied from the DTO, and a
        // tap opens the messenger.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_member_subscribed,
                n.member?.memberNick ?: ""
            ),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            action = NotificationAction.OPEN_MESSENGER,
        )
    }

    /**
     * Maps a [PerformerMemberUnsubscribedNotificationDTO] to a [NotificationItem].
     */
    private fun memberUnsubscribedItem(n: PerformerMemberUnsubscribedNotificationDTO): NotificationItem {
        // Same as memberSubscribedItem except for the title template; an unsubscribe notification
        // also opens the messenger.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_member_unsubscribed,
                n.member?.memberNick ?: ""
            ),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            action = NotificationAction.OPEN_MESSENGER,
        )
    }

    /**
     * Maps a [FavouriteAddedNotificationDTO] to a [NotificationItem].
     */
    private fun favouriteAddedItem(n: FavouriteAddedNotificationDTO): NotificationItem {
        // Favourite notifications follow the same member-linked pattern with OPEN_MESSENGER.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_favourite_added,
                n.member?.memberNick ?: ""
            ),
            description = formatTime(n.createdAt),
            memberNick = n.member?.memberNick,
            memberId = n.member?.memberId,
            threadId = n.entanglement?.threadId,
            loyaltyIcon = loyaltyMapper.toLevel(n.member?.loyaltyLevel).resId(),
            action = NotificationAction.OPEN_MESSENGER,
        )
    }

    /**
     * Maps a [PerformerReferralConsentAcceptedNotificationDTO] to a [NotificationItem].
     */
    private fun consentAcceptedItem(n: PerformerReferralConsentAcceptedNotificationDTO): NotificationItem {
        // Referral consent items carry no member data, so only bucket, title and time label are
        // set, and there is no action. The template takes no arguments, which is why getString is
        // used instead of getFormattedString.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getString(StringResources.notification_history_performer_referral_consent_accepted),
            description = formatTime(n.createdAt),
            action = null,
        )
    }

    /**
     * Maps a [PerformerReferralConsentRevokedNotificationDTO] to a [NotificationItem].
     */
    private fun consentRevokedItem(n: PerformerReferralConsentRevokedNotificationDTO): NotificationItem {
        // Mirrors consentAcceptedItem with the revoked template: no member fields and no action.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getString(StringResources.notification_history_performer_referral_consent_revoked),
            description = formatTime(n.createdAt),
            action = null,
        )
    }

    /**
     * Maps a [PerformerReferralConnectionCreatedNotificationDTO] to a [NotificationItem].
     */
    private fun referralConnectedItem(n: PerformerReferralConnectionCreatedNotificationDTO): NotificationItem {
        // The referral entity name fills the template, with an empty string when it is null. No
        // member fields are set and the item has no action.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_performer_referral_connection_created,
                n.referralEntityName ?: ""
            ),
            description = formatTime(n.createdAt),
            action = null,
        )
    }

    /**
     * Maps a [PerformerReferralConnectionCutNotificationDTO] to a [NotificationItem].
     */
    private fun referralCutItem(n: PerformerReferralConnectionCutNotificationDTO): NotificationItem {
        // Same as referralConnectedItem, with the connection-cut template.
        val section = sectionOf(n.createdAt)
        return NotificationItem(
            bucket = section,
            title = resourceResolver.getFormattedString(
                StringResources.notification_history_performer_referral_connection_cut,
                n.referralEntityName ?: ""
            ),
            description = formatTime(n.createdAt),
            action = null,
        )
    }

    /** Maps a base [NotificationDTO] to a [NotificationItem] based on its [NotificationDTO.type]. */
    private fun systemItem(n: NotificationDTO): NotificationItem {
        // Title and action are picked in two separate whens keyed on the same type, so supporting
        // a new type needs a branch in both.
        val bucket = sectionOf(n.createdAt)
        // A null or unlisted type gets the generic unknown title.
        val titleRes = when (n.type) {
            PROFILE_PICTURE_ACCEPTED -> StringResources.notification_history_profile_photo_accepted
            PROFILE_PICTURE_REJECTED -> StringResources.notification_history_profile_photo_rejected
            RECURRENT_SUBSCRIPTION_SCHEDULED_FOR_INACTIVATION -> StringResources.notification_history_recurrent_subscription_scheduled_for_inactivation
            ACTION_REQUESTS_DISABLED -> StringResources.notification_history_performer_action_requests_disabled
            else -> StringResources.notification_history_unknown_notification_type
        }

        // The branches are tested top to bottom. For example, PROFILE_PICTURE_ACCEPTED fails all
        // four tests and gets null. Any type not named above, including a null type, passes the
        // fourth test and gets OPEN_GOOGLE_STORE.
        val action = when {
            // === compares identity, which for enum constants gives the same result as ==.
            n.type === RECURRENT_SUBSCRIPTION_SCHEDULED_FOR_INACTIVATION -> NotificationAction.OPEN_UPLOAD_FLOW
            n.type === PROFILE_PICTURE_REJECTED -> NotificationAction.OPEN_EDIT_PROFILE
            // supportChatAction is null when the support chat feature was off at construction, so
            // this notification then has no action.
            n.type === ACTION_REQUESTS_DISABLED -> supportChatAction
            // PROFILE_PICTURE_REJECTED is already caught two branches above, so only
            // PROFILE_PICTURE_ACCEPTED reaches the else.
            n.type !== PROFILE_PICTURE_ACCEPTED && n.type !== PROFILE_PICTURE_REJECTED -> NotificationAction.OPEN_GOOGLE_STORE // Unknown notification types
            else -> null
        }
        // System items carry no member data, so the item holds only bucket, title, time label and
        // action.
        return NotificationItem(
            bucket = bucket,
            title = resourceResolver.getString(titleRes),
            description = formatTime(n.createdAt),
            action = action,
        )
    }

    /**
     * Maps a [PerformerStatusUpdatedNotificationDTO] to a [NotificationItem].
     * Every status except [PerformerStatusesEnumDTO.ACTIVE] leads to the support chat action.
     */
    private fun statusUpdatedItem(n: PerformerStatusUpdatedNotificationDTO): NotificationItem {
        // Both the title and the action are derived from status, read once into a local for the
        // two whens.
        val bucket = sectionOf(n.createdAt)
        val status = n.status
        // A null or unlisted status gets the generic unknown title; the action below sends the
        // same cases to the store.
        val titleRes = when (status) {
            PerformerStatusesEnumDTO.NEW -> StringResources.notification_history_performer_status_new
            PerformerStatusesEnumDTO.PENDING -> StringResources.notification_history_performer_status_pending
            PerformerStatusesEnumDTO.REJECTED -> StringResources.notification_history_performer_status_rejected
            PerformerStatusesEnumDTO.ACTIVE -> StringResources.notification_history_performer_status_active
            PerformerStatusesEnumDTO.INACTIVE -> StringResources.notification_history_performer_status_inactive
            PerformerStatusesEnumDTO.SUSPENDED -> StringResources.notification_history_performer_status_suspended
            PerformerStatusesEnumDTO.CLOSED -> StringResources.notification_history_performer_status_closed
            else -> StringResources.notification_history_unknown_notification_type
        }
        // Six statuses map to supportChatAction, which is null when the support chat is disabled,
        // so those statuses then have no action.
        val action = when (status) {
            PerformerStatusesEnumDTO.NEW,
            PerformerStatusesEnumDTO.PENDING,
            PerformerStatusesEnumDTO.REJECTED,
            PerformerStatusesEnumDTO.INACTIVE,
            PerformerStatusesEnumDTO.CLOSED,
            PerformerStatusesEnumDTO.SUSPENDED -> supportChatAction

            // ACTIVE has no action whatever the config. A null or unlisted status falls to the
            // else and opens the store.
            PerformerStatusesEnumDTO.ACTIVE -> null
            else -> NotificationAction.OPEN_GOOGLE_STORE
        }
        // As with system items, no member fields are set.
        return NotificationItem(
            bucket = bucket,
            title = resourceResolver.getString(titleRes),
            description = formatTime(n.createdAt),
            action = action,
        )
    }

    /**
     * Maps a [CompetitorRewardedNotificationDTO] to a [NotificationItem].
     *
     * A credit reward of exactly `0` selects the position template, filled with the position;
     * otherwise the reward template is filled with the credit amount formatted via [CreditFormatter].
     * The item has no action.
     */
    private fun rewardedItem(n: CompetitorRewardedNotificationDTO): NotificationItem {
        // The comparison is exact. A reward of 0.5 is not position-only and goes through
        // CreditFormatter. A null creditReward does not equal 0f, so it also takes the reward
        // template, filled with an empty string.
        val isPositionOnly = n.creditReward == 0f
        val section = sectionOf(n.createdAt)
        // The game type and the position-only flag together select one of the paired templates.
        val titleResource: Int = rewardTitleRes(n.gameType, isPositionOnly)
        // Formatting runs whenever creditReward is non-null, including a zero reward whose label
        // is then unused.
        val creditLabel = n.creditReward?.let { CreditFormatter.format(it) }
        // Both selectIf arguments are evaluated before the call, so the position conversion and
        // the credit label are always computed. The template gets one argument: the position for a
        // zero reward, the formatted credit otherwise.
        val title = resourceResolver.getFormattedString(
            titleResource,
            isPositionOnly.selectIf(toIntOrZero(n.position), creditLabel ?: ""),
        )
        // Rewards are not linked to a member, so nick and id are set to null explicitly, and the
        // item has no tap action.
        return NotificationItem(
            bucket = section,
            title = title,
            description = formatTime(n.createdAt),
            memberNick = null,
            memberId = null,
            action = null,
        )
    }

    /**
     * Picks the reward title template for [gameType]; [isPositionOnly] selects the position variant.
     * Unlisted and missing game types use the content game template.
     */
    private fun rewardTitleRes(
        gameType: CompetitionGameTypeEnumDTO?,
        isPositionOnly: Boolean
    ) = when (gameType) {
        // Messages awards
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYMESSAGESAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYMESSAGESAWARDS,
        CompetitionGameTypeEnumDTO.ORANUMWEEKLYMESSAGESAWARDS,
        CompetitionGameTypeEnumDTO.DOCLERWEEKLYMESSAGESAWARDS,
        CompetitionGameTypeEnumDTO.MESSAGESGAME -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_messages_game_position,
            StringResources.notification_history_competitor_rewarded_messages_game
        )

        // Video call awards: the four weekly variants and VIDEOCALLGAME share one pair of
        // templates.
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYVIDEOCALLAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYVIDEOCALLAWARDS,
        CompetitionGameTypeEnumDTO.ORANUMWEEKLYVIDEOCALLAWARDS,
        CompetitionGameTypeEnumDTO.DOCLERWEEKLYVIDEOCALLAWARDS,
        CompetitionGameTypeEnumDTO.VIDEOCALLGAME -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_video_call_game_position,
            StringResources.notification_history_competitor_rewarded_video_call_game
        )

        // New models awards are grouped the same way, four weekly variants plus the game type.
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYNEWMODELSAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYNEWMODELSAWARDS,
        CompetitionGameTypeEnumDTO.ORANUMWEEKLYNEWMODELSAWARDS,
        CompetitionGameTypeEnumDTO.DOCLERWEEKLYNEWMODELSAWARDS,
        CompetitionGameTypeEnumDTO.NEWMODELSGAME -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_new_models_game_position,
            StringResources.notification_history_competitor_rewarded_new_models_game
        )

        // The pictures game has a pair of templates of its own.
        CompetitionGameTypeEnumDTO.PICTURESGAME -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_pictures_game_position,
            StringResources.notification_history_competitor_rewarded_pictures_game
        )

        // The story game also has its own pair, with no weekly variants grouped in.
        CompetitionGameTypeEnumDTO.MYSTORYGAME -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_my_story_game_position,
            StringResources.notification_history_competitor_rewarded_my_story_game
        )

        // Weekly subscription awards
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYSUBSCRIPTIONAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYSUBSCRIPTIONAWARDS,
        CompetitionGameTypeEnumDTO.ORANUMWEEKLYSUBSCRIPTIONAWARDS,
        CompetitionGameTypeEnumDTO.DOCLERWEEKLYSUBSCRIPTIONAWARDS -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_subscription_game_position,
            StringResources.notification_history_competitor_rewarded_subscription_game
        )
        // Surprise awards
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYSURPRISESAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYSURPRISESAWARDS -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_surprise_game_position,
            StringResources.notification_history_competitor_rewarded_surprise_game
        )
        // Action request awards
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYACTIONSAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYACTIONSAWARDS -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_action_request_game_position,
            StringResources.notification_history_competitor_rewarded_action_request_game
        )
        // Highlights awards
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYHIGHLIGHTSAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYHIGHLIGHTSAWARDS,
        CompetitionGameTypeEnumDTO.ORANUMWEEKLYHIGHLIGHTSAWARDS,
        CompetitionGameTypeEnumDTO.DOCLERWEEKLYHIGHLIGHTSAWARDS,
        CompetitionGameTypeEnumDTO.VIDEOSGAME -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_bimbim_weekly_highlights_awards_position,
            StringResources.notification_history_competitor_bimbim_weekly_highlights_awards
        )

        // Hot show awards
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYHOTSHOWSAWARDS,
        CompetitionGameTypeEnumDTO.JASMINWEEKLYHOTSHOWAWARDS -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_hot_show_game_position,
            StringResources.notification_history_competitor_rewarded_hot_show_game
        )

        // Battle awards
        CompetitionGameTypeEnumDTO.BIMBIMWEEKLYBATTLESAWARDS -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_battle_game_position,
            StringResources.notification_history_competitor_rewarded_battle_game
        )

        // These three types are listed explicitly but resolve to the same content game pair as the
        // else branch. That else branch also covers a null gameType.
        CompetitionGameTypeEnumDTO.INFLUENCERTESTGAME,
        CompetitionGameTypeEnumDTO.DAILYAWARDS,
        CompetitionGameTypeEnumDTO.BIMBIMDAILYAWARDS -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_content_game_position,
            StringResources.notification_history_competitor_rewarded_content_game
        )

        else -> isPositionOnly.selectIf(
            StringResources.notification_history_competitor_rewarded_content_game_position,
            StringResources.notification_history_competitor_rewarded_content_game
        )
    }

    /**
     * Fallback mapping for unknown notification DTO types. Produces a minimal item
     * with the generic "unknown notification" title, the creation time when the object
     * is a [NotificationDTO], and the store action.
     */
    private fun fallbackItem(o: Any?): NotificationItem {
        // as? yields null for any object that is not a NotificationDTO, and for a null argument.
        // Such items get a null bucket and an empty time label.
        val n = o as? NotificationDTO
        // createdAt is read only through the cast, so no other DTO type contributes a timestamp
        // here.
        val createdAt = n?.createdAt
        // The item always carries the generic unknown title and OPEN_GOOGLE_STORE, with no member
        // data, whatever the input was.
        return NotificationItem(
            bucket = sectionOf(createdAt),
            title = resourceResolver.getString(StringResources.notification_history_unknown_notification_type),
            description = formatTime(createdAt),
            memberNick = null,
            memberId = null,
            action = NotificationAction.OPEN_GOOGLE_STORE
        )
    }
}
