package com.brinorel.common.repository.conversation

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.openapitools.client.api.MessengerApi
import org.openapitools.client.models.ThreadListResponseDTO

/**
 * The performer's conversations. The messaging socket marks them changed when a member writes, so
 * that the lists showing them reload.
 */
class ConversationRepository(private val messengerApi: MessengerApi) {

    private val changed = BehaviorSubject.createDefault(false)

    fun markChanged(isChanged: Boolean) = changed.onNext(isChanged)

    /** Emits each time the conversations are marked changed (or not). */
    fun messengerFlag(): Observable<Boolean> = changed

    /** Whether a thread shown in the list has a blocked member. */
    private var hasBlockedThread = false

    fun updateMessagesStatus(hasBlockedThread: Boolean) {
        this.hasBlockedThread = hasBlockedThread
    }

    /** The threads; a null search lists them all. */
    fun threads(search: String?): Single<ThreadListResponseDTO> = messengerApi.v1MeActivePerformerThreadsGet(search)
}
