/*
 * Loads the performer's live-show price and credit type. It fetches the pricing from the account
 * repository and maps it to PerformerActionPricing. On any error it falls back to the pricing
 * saved in the session.
 */
package com.brinorel.settings.golive.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.account.AccountRepository
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.settings.golive.pricing.model.PerformerActionPricing
import com.brinorel.ui.helpers.toCreditDto
import com.brinorel.ui.helpers.toCreditType
import io.reactivex.Single
import io.reactivex.functions.Function
import org.openapitools.client.models.PerformerPricingDTO

class PricingUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val accountRepository: AccountRepository,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : NoParamsSingleUseCase<PerformerActionPricing>(executor, errorMapper) {

    override fun createSingle(): Single<PerformerActionPricing> {
        return accountRepository.getPerformerPricing()
            .map(MapPricing)
            .onErrorReturn {
                // Falls back to the pricing stored in the session
                return@onErrorReturn PerformerActionPricing(
                    sessionPersistenceHelper.getPricing()?.liveShow,
                    sessionPersistenceHelper.getPricing()?.toCreditType()
                )
            }
    }

    private object MapPricing : Function<PerformerPricingDTO, PerformerActionPricing> {

        /**
         * A null liveShow or creditType throws here, and the error leads to the session fallback.
         */
        override fun apply(pricing: PerformerPricingDTO): PerformerActionPricing {
            return PerformerActionPricing(
                pricing.liveShow!!, toCreditDto(pricing.creditType!!)
            )
        }
    }
}
