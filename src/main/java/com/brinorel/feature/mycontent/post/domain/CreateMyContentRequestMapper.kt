/*
 * Builds the request that creates the content entry, using the same privacy rule as the image
 * request. A price of 0 gives public, anything else, such as 5, gives exclusive, and the comment
 * becomes the text.
 */
package com.brinorel.feature.mycontent.post.domain

import com.brinorel.feature.mycontent.post.request.PostMyContentRequestBO
import org.openapitools.client.models.CreateMyContentDTO
import org.openapitools.client.models.CreateMyContentRequestDTO

class CreateMyContentRequestMapper {

    fun map(createMyContentRequestBO: PostMyContentRequestBO): CreateMyContentRequestDTO {
        val text = createMyContentRequestBO.comment
        val privacy = when (createMyContentRequestBO.price == 0.0f) {
            true -> CreateMyContentDTO.Privacy.PUBLIC
            false -> CreateMyContentDTO.Privacy.EXCLUSIVE
        }
        val image = CreateMyContentDTO(
            privacy = privacy,
            text = text,
        )
        return CreateMyContentRequestDTO(
            image
        )
    }
}
