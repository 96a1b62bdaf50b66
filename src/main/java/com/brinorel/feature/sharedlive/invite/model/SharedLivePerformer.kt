/*
 * Defines the invitation sheet's row model and the mapper that builds it from the API's performer.
 */
package com.brinorel.feature.sharedlive.invite.model

import org.openapitools.client.models.SharedLivePerformerDTO

/** A performer row of the invitation sheet. */
data class SharedLivePerformer(val publisherId: String, val name: String, val avatarUrl: String?)

class SharedLivePerformerMapper {
    /**
     * A missing screen name falls back to the publisher id (screenName null with id "p1" gives
     * name "p1"); a missing id becomes empty.
     */
    fun map(dto: SharedLivePerformerDTO) = SharedLivePerformer(
        publisherId = dto.publisherId.orEmpty(),
        name = dto.screenName ?: dto.publisherId.orEmpty(),
        avatarUrl = dto.profilePictureUrl,
    )
}
