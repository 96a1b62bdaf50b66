/*
 * Its only effect is the repository's saveDraft call, made with the request's persistenceId and
 * text. The returned Completable is that call's own, so an empty text is passed on unchanged.
 * Unlike most use cases here, the constructor takes the executor before the errorMapper.
 */
package com.brinorel.feature.conversation.usecase

import com.brinorel.common.repository.conversation.ConversationRepository
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.feature.conversation.request.SaveDraftMessageRequestBO
import io.reactivex.Completable

/**
 * Stores the draft text of a conversation.
 */
class MarkConversationReadUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val messengerRepository: ConversationRepository
) : UseCase<SaveDraftMessageRequestBO>(executor, errorMapper) {

    override fun createCompletable(params: SaveDraftMessageRequestBO): Completable =
        messengerRepository.saveDraft(params.persistenceId, params.text)
}
