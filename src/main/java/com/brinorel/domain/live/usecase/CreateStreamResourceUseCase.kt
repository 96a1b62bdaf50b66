/*
 * Exposes the streaming repository's stream resource creation as a single-result use case. The
 * request DTO is the parameter and goes to the repository as is.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.shared.repository.streaming.StreamingRepository
import org.openapitools.client.models.CreateStreamResourceRequestDTO
import org.openapitools.client.models.StreamResourceResponseDTO

class CreateStreamResourceUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val streamingRepository: StreamingRepository,
) : SingleUseCase<CreateStreamResourceRequestDTO, StreamResourceResponseDTO>(executor, errorMapper) {
    /**
     * The repository's Single is returned unchanged, so nothing is added before or after the call.
     */
    override fun createSingle(params: CreateStreamResourceRequestDTO) =
        streamingRepository.createStreamResource(params)
}
