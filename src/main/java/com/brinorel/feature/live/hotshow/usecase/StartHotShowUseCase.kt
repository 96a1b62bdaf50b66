/*
 * Starts a hot show by mapping the business settings to a transfer object and passing it to the
 * live event source. Completable.fromAction defers the work until subscription, and an exception
 * from the mapper or startHotShow becomes the Completable's error.
 */
package com.brinorel.feature.live.hotshow.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.live.dispatch.LiveEventSource
import com.brinorel.feature.live.hotshow.mapper.HotShowSettingsMapper
import com.brinorel.feature.live.hotshow.model.HotShowSettingsBo
import io.reactivex.Completable

class StartHotShowUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val hotShowSettingsMapper: HotShowSettingsMapper,
    private val liveRepository: LiveEventSource
) : UseCase<HotShowSettingsBo>(
    executor, errorMapper
) {

    override fun execute(params: HotShowSettingsBo): Completable {
        return Completable.fromAction {
            liveRepository.startHotShow(hotShowSettingsMapper.mapDTO(params))
        }
    }
}
