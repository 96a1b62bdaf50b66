package com.brinorel.feature.profile.editor

import com.brinorel.feature.profile.model.PerformerVM
import org.openapitools.client.models.PerformerDTO

/** The performer as the profile screens show it: display name first, screen name otherwise. */
class PerformerViewModelMapper {

    fun map(performer: PerformerDTO): PerformerVM = PerformerVM(
        id = performer.id ?: 0,
        name = performer.displayName ?: performer.screenName.orEmpty(),
        biography = performer.biography.orEmpty(),
        profilePicture = performer.profilePictureUrl,
        nextOnlineSession = performer.nextOnlineSession,
        isSubscriptionEnabled = performer.subscription?.isSubscriptionEnabled == true
    )
}
