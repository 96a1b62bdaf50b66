/*
 * Relays shop-orders-placed events from the live event source as a parameterless observable use
 * case of Notification-wrapped DTOs.
 */
package com.brinorel.domain.live.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsResultObservableUseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Notification
import io.reactivex.Observable

class ShopOrdersPlacedUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : NoParamsResultObservableUseCase<LiveEventFuncDto.ShopOrdersPlaced>(executor, errorMapper) {

    /**
     * Returns observeShopOrders unchanged; each emission holds a ShopOrdersPlaced DTO, and no
     * mapping, filtering or deduplication happens here.
     */
    override fun createResultObservable(): Observable<Notification<LiveEventFuncDto.ShopOrdersPlaced>> {
        return liveRepository.observeShopOrders()
    }

}
