/*
 * Holds a performer's profile as the server sends it, read by Gson from the annotated JSON keys.
 * Nested types carry the prices, category, pictures by category, video calls, subscription, the
 * people who run the account and the referral answer. Every field is nullable with a null default,
 * so a partial answer still parses, and readers must check each value.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * profilePictureUrl is a single URL, separate from the per-category lists in profilePictures.
 */
data class PerformerDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("screenName")
    val screenName: String? = null,
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("isTestAccount")
    val isTestAccount: Boolean? = null,
    @SerializedName("profilePictureUrl")
    val profilePictureUrl: String? = null,
    @SerializedName("pricing")
    val pricing: PerformerPricingDTO? = null,
    @SerializedName("category")
    val category: PerformerCategoryDTO? = null,
    @SerializedName("profilePictures")
    val profilePictures: ProfileProfilePicturesDTO? = null,
    @SerializedName("videoCall")
    val videoCall: PerformerVideoCallDTO? = null,
    @SerializedName("canSeeStatistics")
    val canSeeStatistics: Boolean? = null,
    @SerializedName("biography")
    val biography: String? = null,
    @SerializedName("nextOnlineSession")
    val nextOnlineSession: OffsetDateTime? = null,
    @SerializedName("isActionsRequestDisabled")
    val isActionsRequestDisabled: Boolean? = null,
    @SerializedName("subscription")
    val subscription: PerformerSubscriptionDTO? = null,
    /** The people (user accounts) who run the performer. */
    @SerializedName("persons")
    val persons: List<PerformerPersonDTO>? = null,
    /** Whether the performer agreed to the referral programme. */
    @SerializedName("referralConsentStatus")
    val referralConsentStatus: PerformerPropertiesReferralConsentStatusDTO? = null
)
