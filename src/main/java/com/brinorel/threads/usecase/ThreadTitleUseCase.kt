/*
 * Sets a thread title by converting a PlaceholderViewModel into a thread DTO with ThreadMapper and
 * handing it to the conversation repository, whose Single<Boolean> result is returned unchanged.
 */
package com.brinorel.threads.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.data.mapper.ThreadMapper
import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.model.threads.PlaceholderViewModel
import io.reactivex.Single

class ThreadTitleUseCase(
        errorMapper: ErrorMapper,
        useCaseExecutor: UseCaseExecutor,
        private val messengerRepository: ConversationRepository,
        private val threadsDataMapper: ThreadMapper
) : SingleUseCase<PlaceholderViewModel, Boolean>(useCaseExecutor, errorMapper) {

    override fun createSingle(params: PlaceholderViewModel): Single<Boolean> {

        // The mapper runs while the Single is being built, so an exception from it escapes
        // createSingle itself rather than arriving through the Single.
        return messengerRepository.setTitle(threadsDataMapper.toMockThreadDto(params))
    }
}
