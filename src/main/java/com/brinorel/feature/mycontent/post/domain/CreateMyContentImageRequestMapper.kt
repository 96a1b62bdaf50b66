/*
 * Builds the image request for a post from its text and price. A price of exactly 0 makes it
 * public, and any other price, such as 0.1, makes it exclusive. Only price and comment are used
 * here, because the file is sent separately.
 */
package com.brinorel.feature.mycontent.post.domain

import com.brinorel.feature.mycontent.post.request.PostMyContentRequestBO
import org.openapitools.client.models.CreateMyContentImageDTO
import org.openapitools.client.models.CreateMyContentImageRequestDTO

class CreateMyContentImageRequestMapper {

    fun map(createMyContentRequestBO: PostMyContentRequestBO): CreateMyContentImageRequestDTO {
        val privacy = when (createMyContentRequestBO.price == 0.0f) {
            true -> CreateMyContentImageDTO.Privacy.PUBLIC
            false -> CreateMyContentImageDTO.Privacy.EXCLUSIVE
        }

        return CreateMyContentImageRequestDTO(
            CreateMyContentImageDTO(
                privacy = privacy,
                text = createMyContentRequestBO.comment,
            )
        )
    }
}
