/*
 * Immutable performer data; data-class equality compares all six fields.
 */
package com.brinorel.feature.profile.model

import org.threeten.bp.OffsetDateTime

data class PerformerVM(
    val id: Int,
    val name: String,
    val biography: String,
    val profilePicture: String?,
    val nextOnlineSession: OffsetDateTime?,
    val isSubscriptionEnabled: Boolean
)
