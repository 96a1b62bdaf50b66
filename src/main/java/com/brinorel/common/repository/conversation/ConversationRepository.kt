package com.brinorel.common.repository.conversation

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.openapitools.client.models.ThreadDTO
import io.reactivex.subjects.BehaviorSubject
import com.brinorel.data.model.MessageDTOWrapper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.data.model.MessageListPagedWrapperDTO
import java.util.concurrent.ConcurrentHashMap
import org.openapitools.client.api.MessengerApi
import org.openapitools.client.models.CreateThreadRequestDTO
import org.openapitools.client.models.GetUploadTokenRequestDTO
import org.openapitools.client.models.PagerMetaDataDTO
import org.openapitools.client.models.SendMessageRequestDTO
import org.openapitools.client.models.SendMessageResponseDTO
import org.openapitools.client.models.ThreadListResponseDTO
import org.openapitools.client.models.ThreadResponseDTO
import org.openapitools.client.models.UploadTokenResponseDTO

/**
 * The performer's conversations. The messaging socket marks them changed when a member writes, so
 * that the lists showing them reload.
 */
class ConversationRepository(
    private val messengerApi: MessengerApi,
    private val session: SessionPersistenceHelper,
) {

    private val changed = BehaviorSubject.createDefault(false)

    fun markChanged(isChanged: Boolean) = changed.onNext(isChanged)

    /** Whether a performer's session is open, read when subscribed. */
    fun observeLoggedIn(): Observable<Boolean> = Observable.fromCallable { session.isLoggedIn() }

    /** Emits each time the conversations are marked changed (or not). */
    fun messengerFlag(): Observable<Boolean> = changed

    /** Whether a thread shown in the list has a blocked member. */
    private var hasBlockedThread = false

    fun updateMessagesStatus(hasBlockedThread: Boolean) {
        this.hasBlockedThread = hasBlockedThread
    }

    /** The threads; a null search lists them all. */
    fun threads(search: String?): Single<ThreadListResponseDTO> = messengerApi.v1MeActivePerformerThreadsGet(search)

    /** Deletes the thread on the server and the messages kept for it on the device. */
    fun countById(threadId: Int): Completable =
        messengerApi.v1MeActivePerformerThreadsThreadIdDelete(threadId).doOnComplete { localMessages.remove(threadId) }

    /**
     * Drops a thread built on the device (a placeholder the server doesn't have yet) with the
     * messages kept for it; true once it is gone.
     */
    fun setTitle(thread: ThreadDTO): Single<Boolean> = Single.fromCallable {
        thread.id?.let { localMessages.remove(it) }
        true
    }

    /** Messages kept on the device only (not sent, or failed to send), by thread. */
    private val localMessages = ConcurrentHashMap<Int, List<MessageDTOWrapper>>()

    fun saveLocalMessage(threadId: Int, message: MessageDTOWrapper) {
        localMessages.merge(threadId, listOf(message)) { kept, new -> kept.filter { it.id != message.id } + new }
    }

    /**
     * Drops a message kept on the device. Only a thread's messages are kept so; one for a
     * recommended member with no thread yet has nothing to drop.
     */
    @Suppress("UNUSED_PARAMETER")
    fun deleteLocalPendingMessage(threadId: Int?, recommendationId: Int?, messageId: Int) {
        threadId?.let { id -> localMessages.computeIfPresent(id) { _, kept -> kept.filter { it.id != messageId } } }
    }

    /**
     * A page of the thread's messages. The first page also holds those kept on the device; only
     * those are given when [onlyLocal].
     */
    fun getConversation(threadId: Int, cursor: String?, onlyLocal: Boolean): Single<MessageListPagedWrapperDTO> {
        val local = if (cursor == null) localMessages[threadId].orEmpty() else emptyList()
        if (onlyLocal) return Single.just(MessageListPagedWrapperDTO(local, PagerMetaDataDTO(null)))
        return messengerApi.v1MeActivePerformerThreadsThreadIdMessagesGet(threadId, cursor)
            .map { page -> page.copy(data = local + page.data.orEmpty()) }
    }

    fun sendMessage(threadId: Int, request: SendMessageRequestDTO): Single<SendMessageResponseDTO> =
        messengerApi.v1MeActivePerformerThreadsThreadIdMessagesPost(threadId, request)

    fun markRead(threadId: Int, messageId: Int): Completable =
        messengerApi.v1MeActivePerformerThreadsThreadIdMessagesMessageIdReadPut(threadId, messageId)

    /** Marks the whole thread read (the socket handler does so under this name while the thread is open). */
    fun leaveMessenger(threadId: Int): Completable = messengerApi.v1MeActivePerformerThreadsThreadIdReadPut(threadId)

    fun deleteMessage(threadId: Int, messageId: Int): Completable =
        messengerApi.v1MeActivePerformerThreadsThreadIdMessagesMessageIdDelete(threadId, messageId)

    /** Unsent text typed in a thread, by thread id; kept on the device while the app runs. */
    private val drafts = ConcurrentHashMap<Int, String>()

    /** The thread's draft, empty when there is none (the draft manager loads it under this name). */
    fun getConversationName(threadId: Int): Single<String> = Single.fromCallable { drafts[threadId].orEmpty() }

    fun saveDraft(threadId: Int, text: String): Completable = Completable.fromAction { drafts[threadId] = text }

    /** Drops the thread's draft (the draft manager removes it under this name). */
    fun getMessengerItem(threadId: Int): Completable = Completable.fromAction { drafts.remove(threadId) }

    fun createThread(request: CreateThreadRequestDTO): Single<ThreadResponseDTO> =
        messengerApi.v1MeActivePerformerThreadsPost(request)

    fun getUploadToken(threadId: Int, request: GetUploadTokenRequestDTO): Single<UploadTokenResponseDTO> =
        messengerApi.v1MeActivePerformerThreadsThreadIdUploadTokensPost(threadId, request)

    /**
     * The placeholder thread of a first media message, shown by its local item until the server
     * has created the thread; nothing more is kept for it.
     */
    fun savePendingThread(thread: ThreadDTO): Single<ThreadDTO> = Single.just(thread)

    /** Unsends the message (the conversation's update use case calls it so). */
    fun updateConversation(threadId: Int, messageId: Int): Completable =
        messengerApi.v1MeActivePerformerThreadsThreadIdMessagesMessageIdUnsendPut(threadId, messageId)
}
