package com.brinorel.feature.live.vip.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartPreVipDto.VipSettingsDto
import com.brinorel.live.dispatch.LiveEventSource
import io.reactivex.Completable

/** Sends the VIP show's settings to start its pre-show, where members join before it begins. */
class StartPreVipShowUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val liveRepository: LiveEventSource
) : UseCase<VipSettingsDto>(executor, errorMapper) {

    override fun createCompletable(params: VipSettingsDto): Completable = Completable.fromAction { liveRepository.startPreVip(params) }
}
