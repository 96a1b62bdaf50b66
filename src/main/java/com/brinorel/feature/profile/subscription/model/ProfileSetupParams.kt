package com.brinorel.feature.profile.subscription.model

import com.brinorel.feature.profileimage.upload.params.UploadParams

/**
 * What a profile update changes: the performer's properties (those given), the subscription, the
 * welcome message (when changed) and a new profile picture; each part left out is skipped. The
 * profile editors set the next online session, subscription and message under their own names.
 */
data class ProfileSetupParams(
    val profilePictureRequestBO: UploadParams? = null,
    val bio: String? = null,
    val displayName: String? = null,
    val location: String? = null,
    var scheduledDate: String? = null,
    var subscriptionPackageId: String? = null,
    var welcomeMessage: String? = null,
    var messageChanged: Boolean = false,
    /** "1" gives the referral programme's consent. */
    val referralConsentStatus: String? = null
) {
    val nextOnlineSession: String?
        get() = scheduledDate

    val subscriptionId: String?
        get() = subscriptionPackageId

    val welcomeMessageChanged: Boolean
        get() = messageChanged

    val hasProperties: Boolean
        get() = bio != null || displayName != null || location != null || nextOnlineSession != null || referralConsentStatus != null
}
