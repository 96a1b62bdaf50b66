/*
 * Fetches the recipient list from RecipientRepository and unwraps its data field, exposing the
 * recipients as a Single through the shared no-params use-case base.
 */
package com.brinorel.feature.massmessage.recipientlist.domain

import com.brinorel.common.repository.recipient.RecipientRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import io.reactivex.Single
import org.openapitools.client.models.RecommendationRecipientDTO

class GetRecipientListUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: RecipientRepository
) : NoParamsSingleUseCase<List<RecommendationRecipientDTO>>(executor, errorMapper) {

    override fun createSingle(): Single<List<RecommendationRecipientDTO>> {
        return repository.getRecipientList().map {
            // A null data field makes !! throw inside map, so the Single fails rather than
            // emitting an empty list.
            it.data!!
        }
    }
}
