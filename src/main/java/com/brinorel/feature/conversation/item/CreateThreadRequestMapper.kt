/*
 * Builds the request that starts a message thread with a recommended member.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.model.threads.RecommendedViewModel
import org.openapitools.client.models.CreateThreadRequestDTO
import org.openapitools.client.models.CreateThreadRequestDataDTO
import org.openapitools.client.models.PartnerRequestDTO

class CreateThreadRequestMapper() {

    fun toCreateThreadRequest(input: RecommendedViewModel): CreateThreadRequestDTO {
        // Only id and userName are copied; the partner type is always MEMBER, whatever the input
        // holds.
        return CreateThreadRequestDTO(
            CreateThreadRequestDataDTO(
                partner = PartnerRequestDTO(
                    id = input.id,
                    name = input.userName,
                    type = PartnerRequestDTO.Type.MEMBER
                )
            )
        )
    }
}
