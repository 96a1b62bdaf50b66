/*
 * Bundles a performer's DTO, its profile picture list response and a subscriber count into one
 * value with read-only properties.
 */
package com.brinorel.feature.profilewithhighlights.performer

import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO

data class PerformerDataBO(val performerDTO: PerformerDTO,
                           val profilePictureDTO: ProfilePictureListResponseDTO,
                           val subscribersCount: Int)
