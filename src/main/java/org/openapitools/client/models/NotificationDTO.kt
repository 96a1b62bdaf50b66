package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/** A notification of the system's, known by its type, and the parts the typed notifications share. */
data class NotificationDTO(
    @SerializedName("type")
    val type: Type? = null,
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null
) {
    enum class Type {
        @SerializedName("profilePictureAccepted") PROFILE_PICTURE_ACCEPTED,
        @SerializedName("profilePictureRejected") PROFILE_PICTURE_REJECTED,
        @SerializedName("recurrentSubscriptionScheduledForInactivation") RECURRENT_SUBSCRIPTION_SCHEDULED_FOR_INACTIVATION,
        @SerializedName("actionRequestsDisabled") ACTION_REQUESTS_DISABLED
    }
}

/** The parts of a notification about a member: when it came, the member, and their thread with the performer. */
open class MemberNotificationDTO(
    @SerializedName("createdAt")
    val createdAt: OffsetDateTime? = null,
    @SerializedName("member")
    val member: NotificationMemberDTO? = null,
    @SerializedName("entanglement")
    val entanglement: NotificationEntanglementDTO? = null
)

/** The member a notification is about. */
data class NotificationMemberDTO(
    @SerializedName("memberId")
    val memberId: Int? = null,
    @SerializedName("memberNick")
    val memberNick: String? = null,
    @SerializedName("loyaltyLevel")
    val loyaltyLevel: MemberLoyaltyDTO.LoyaltyLevel? = null
)

/** The thread a notification's member writes in with the performer. */
data class NotificationEntanglementDTO(
    @SerializedName("threadId")
    val threadId: Int? = null
)

/** A content item a notification shows, with its media. */
data class NotificationContentDTO(
    @SerializedName("media")
    val media: List<NotificationMediaDTO>? = null
)

data class NotificationMediaDTO(
    @SerializedName("uri")
    val uri: String? = null
)
