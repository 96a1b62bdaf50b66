/*
 * Lets the chain finish with the image response from the earlier step: the upload response is
 * received and ignored, and the stored image response is emitted instead.
 */
package com.brinorel.feature.mycontent.post.domain

import com.brinorel.data.model.UploadContentResponseDto
import io.reactivex.Single
import io.reactivex.functions.Function
import org.openapitools.client.models.MyContentImageResponseDTO

internal class UploadResultMapper(
    private val dto: MyContentImageResponseDTO
) :
    Function<UploadContentResponseDto, Single<MyContentImageResponseDTO>> {
    override fun apply(responseDto: UploadContentResponseDto): Single<MyContentImageResponseDTO> {
        return Single.just(dto)
    }
}
