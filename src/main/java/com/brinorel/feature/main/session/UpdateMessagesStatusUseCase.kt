/*
 * Use case that, on subscription, passes its Boolean parameter to the conversation repository's
 * message status update.
 */
package com.brinorel.feature.main.session

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.common.repository.conversation.ConversationRepository
import io.reactivex.Completable

class UpdateMessagesStatusUseCase(errorMapper: ErrorMapper,
                                  executor: UseCaseExecutor,
                                  private val repository: ConversationRepository) :
    UseCase<Boolean>(executor, errorMapper) {

    override fun createCompletable(params: Boolean): Completable =
        Completable.fromAction {
            repository.updateMessagesStatus(params)
        }
}
