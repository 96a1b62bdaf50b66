/*
 * Fetches the mass-message limit from the repository and converts it into a MassMessageLimit
 * through the mapper, as a use case that takes no parameters and emits one value.
 */
package com.brinorel.feature.massmessage.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.feature.massmessage.model.MassMessageLimit
import com.brinorel.feature.massmessage.model.MassMessageMapper
import com.brinorel.data.repository.massmessage.RecipientRepository
import io.reactivex.Single

class GetMassMessageLimitUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: RecipientRepository,
    private val massMessageMapper: MassMessageMapper
) : NoParamsSingleUseCase<MassMessageLimit>(executor, errorMapper) {

    /**
     * An exception thrown in mapLimit, such as one from a null limit or sent count, comes out as
     * an error of the returned Single.
     */
    override fun createSingle(): Single<MassMessageLimit> {
        return repository.getMassMessageLimit()
            .map { massMessageMapper.mapLimit(it) }
    }
}
