/*
 * Wraps the token provider's access-token request as a use case that takes no parameters and
 * yields one result, passing the executor and error mapper to its base class.
 */
package com.brinorel.jaws

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.jaws.auth.JawsTokenProvider
import io.reactivex.Single
import org.openapitools.client.models.JawsAccessTokenDTO

class GetJawsTokenUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: JawsTokenProvider
) : NoParamsSingleUseCase<JawsAccessTokenDTO>(executor, errorMapper) {
    /**
     * Returns the provider's Single as it is, without adding any operators.
     */
    override fun createSingle(): Single<JawsAccessTokenDTO> {
        return repository.getAccessToken()
    }
}
