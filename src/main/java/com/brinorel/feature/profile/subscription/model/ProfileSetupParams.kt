package com.brinorel.feature.profile.subscription.model

import com.brinorel.feature.profileimage.upload.params.UploadParams

/**
 * What a profile update changes: the performer's properties (those given), the subscription, the
 * welcome message (when changed) and a new profile picture; each part left out is skipped.
 */
data class ProfileSetupParams(
    val displayName: String? = null,
    val location: String? = null,
    val nextOnlineSession: String? = null,
    val subscriptionId: String? = null,
    val welcomeMessage: String? = null,
    val welcomeMessageChanged: Boolean = false,
    val profilePictureRequestBO: UploadParams? = null,
    /** "1" gives the referral programme's consent. */
    val referralConsentStatus: String? = null
) {
    val hasProperties: Boolean
        get() = displayName != null || location != null || nextOnlineSession != null || referralConsentStatus != null
}
