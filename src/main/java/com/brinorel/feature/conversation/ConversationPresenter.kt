/*
 * Presents one conversation screen: it turns view requests into use-case calls, sends through a
 * text sender and a media sender, manages drafts, and relays realtime events from
 * ConversationJawsHandler to the view. The shared state is conversationId, written only through
 * setConversationId, which also hands it to the handler; most thread actions return early while it
 * is null. A thread is opened either by scrollToPosition or by a sender emitting ThreadLoaded, and
 * paging then continues through pageCursor. create must run before events can reach the view,
 * pause and resume stop and restart realtime work, and destroy resets the senders, the handler and
 * the draft manager.
 */
package com.brinorel.feature.conversation

import com.brinorel.SystemShareManager
import com.brinorel.audio.Logger
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.executeCompletable
import com.brinorel.core.domain.usecase.executeForResult
import com.brinorel.session.UserPreferences
import com.brinorel.feature.conversation.ConversationAdapter.ConversationAction.PlaybackAction
import com.brinorel.feature.conversation.ConversationAdapter.ConversationAction.RecordingAction
import com.brinorel.feature.conversation.common.ConversationJawsHandler
import com.brinorel.feature.conversation.common.DraftMessageManager
import com.brinorel.feature.conversation.common.messagesender.MediaMessageSender
import com.brinorel.feature.conversation.common.messagesender.MessageSenderBase.Effect
import com.brinorel.feature.conversation.common.messagesender.TextMessageSender
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.item.InteractionItemMapper
import com.brinorel.feature.conversation.item.MessageItemMapper
import com.brinorel.feature.conversation.usecase.ClearAttachmentsUseCase
import com.brinorel.feature.conversation.usecase.ConversationMessagesUseCase
import com.brinorel.feature.conversation.usecase.DeleteMessageUseCase
import com.brinorel.feature.conversation.usecase.MarkReadUseCase
import com.brinorel.feature.conversation.usecase.MemberDetailsUseCase
import com.brinorel.feature.conversation.usecase.MemberInteractionsUseCase
import com.brinorel.feature.conversation.usecase.UpdateConversationUseCase
import com.brinorel.feature.conversation.request.GetConversationRequestBO
import com.brinorel.feature.conversation.request.ThreadMessageActionRequestBO
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.ui.format.CreditFormatter
import com.brinorel.ui.visibility.LoyaltyMapper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableObserver
import org.openapitools.client.models.PerformerPricingCreditDTO
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Both schedulers are used only by the spending poll in setConversationName; every other async
 * call goes through the use cases' own execute helpers.
 */
class ConversationPresenter(
    private val getConversationUseCase: ConversationMessagesUseCase,
    private val deleteMessageUseCase: MarkReadUseCase,
    private val unsendMessageUseCase: UpdateConversationUseCase,
    private val deleteMessagesLocalFilesUseCase: ClearAttachmentsUseCase,
    private val reportMessageUseCase: DeleteMessageUseCase,
    private val getInteractionsUseCase: MemberInteractionsUseCase,
    private val getMemberDetailsUseCase: MemberDetailsUseCase,
    private val viewErrorMapper: ViewErrorMapper,
    private val conversationItemMapper: MessageItemMapper,
    private val interactionMapper: InteractionItemMapper,
    private val conversationNavigator: ConversationNavigator,
    private val storyNavigator: StoryNavigator,
    private val loyaltyMapper: LoyaltyMapper,
    private val backgroundScheduler: Scheduler,
    private val uiThreadScheduler: Scheduler,
    private val systemShareManager: SystemShareManager,
    private val sharedPreferencesHelper: UserPreferences,
    private val mediaMessageSender: MediaMessageSender,
    private val textMessageSender: TextMessageSender,
    private val draftMessageHelper: DraftMessageManager,
    private val conversationJawsHelper: ConversationJawsHandler,
) : ConversationContract.Presenter() {

    /**
     * Stays null until a thread is opened or created, so actions that need a thread return early
     * before then.
     */
    private var conversationId: Int? = null
    /**
     * Held so a new poll can dispose the previous one, and so pause can stop it.
     */
    private var pollingSubscription: DisposableObserver<Long>? = null
    /**
     * Cursor from the last server page; refresh sends it back, and both refresh and
     * scrollToPosition overwrite it with each response's value.
     */
    private var pageCursor: String? = null

    /**
     * Starts at -1 so the first real amount, such as 0 or 12.5, differs from it and is shown. It
     * persists across polls, so a later poll that sees the same amount shows nothing.
     */
    private var totalSpentOnPerformer: Float = -1.0f

    /**
     * Fallback used when a local thread read returns no messages: it shows interaction items in
     * place of messages. Only success is handled here.
     */
    private fun loadInteractions(position: Int) {
        val useCase = getInteractionsUseCase

        useCase.updateParams(position)

        addDisposable(
            useCase.executeForResult(
                onSuccess = { interactions ->
                    view?.showConversationList(interactionMapper.toInteractionItems(interactions))
                }
            )
        )
    }

    /**
     * Rebuilt from stored preferences on every send, so the current stored pricing is used. If any
     * link in the safe-call chain is null, parse receives null.
     */
    private fun buildPricingCredit(): PerformerPricingCreditDTO? {
        val label = sharedPreferencesHelper.getPricing2()?.creditType?.label?.value
        return PerformerPricingCreditDTO.parse(label)
    }

    /**
     * Single sink for effects from both senders, so the view cannot tell which sender produced an
     * effect. The when is an expression with no else branch, so it must list every Effect subtype;
     * adding one means adding a branch here.
     */
    private fun dispatchSenderAction(action: Effect): Unit? =
        when (action) {
            is Effect.ItemLoaded -> view?.showMessageStatus(
                item = action.conversationItem,
                recipientId = conversationId
            )

            is Effect.ThreadLoaded -> {
                // The id is stored before the attachment is shown, so sends that follow use the
                // new thread and the handler follows it too.
                setConversationId(action.threadViewModel.id)
                view?.showAttachment(action.threadViewModel)
            }

            is Effect.ItemPositioned -> view?.updateMessageProgress(
                message = action.conversationItem,
                progress = action.index
            )

            is Effect.ItemChanged -> view?.showMessageFailed(
                message = action.conversationItem
            )

            is Effect.StateChanged -> {
                view?.updateMessageState(
                    messageId = action.threadId,
                    state = action.state
                )
            }

            is Effect.RetryScheduled -> {
                view?.scrollToPosition(
                    position = action.retryCount
                )
            }

            is Effect.Failed -> {
                view?.showError(
                    viewErrorMapper.map(action.useCaseError)
                )
            }
        }

    /**
     * Runs only for a pending share in MESSAGE mode; resetting the manager stops the same share
     * from being consumed again on a later create.
     */
    private fun consumePendingShare() {
        if (systemShareManager.shareMode == SystemShareManager.ShareMode.MESSAGE) {
            view?.hideLoading()
            systemShareManager.reset()
        }
    }

    /**
     * Keeps the field and the handler pointed at the same thread; every other method reads
     * conversationId but never assigns it.
     */
    private fun setConversationId(conversationId: Int?) {
        this.conversationId = conversationId
        conversationJawsHelper.setThreadId(conversationId)
    }

    /**
     * Each callback reads conversationId when the event arrives, not when the subscription is
     * made, so events show the thread current at that moment.
     */
    private fun observeConversationActions() {
        conversationJawsHelper.subscribeActions { action ->
            when (action) {
                is ConversationJawsHandler.Action.ValidationFailed -> {
                    view?.showError(
                        viewErrorMapper.map(action.useCaseError)
                    )
                }

                is ConversationJawsHandler.Action.ConnectionClosed -> {
                    view?.showEmptyState()
                }

                is ConversationJawsHandler.Action.PurchaseUpdated -> {
                    view?.showMessageStatus(
                        item = action.message,
                        recipientId = conversationId
                    )
                }

                is ConversationJawsHandler.Action.Reconnecting -> {
                    view?.showRecording()
                }

                is ConversationJawsHandler.Action.RetryLimitReached -> {
                    view?.showRetryPrompt()
                }

                is ConversationJawsHandler.Action.MessageUpdated -> {
                    view?.showMessageStatus(
                        item = action.message,
                        recipientId = conversationId
                    )
                }

                is ConversationJawsHandler.Action.MessageAdded -> {
                    view?.showMessageFailed(
                        message = action.message
                    )
                }

                is ConversationJawsHandler.Action.MessageDeleted -> {
                    view?.scrollToPosition(
                        position = action.id
                    )
                }

                is ConversationJawsHandler.Action.ConnectionReset -> {
                    view?.clearInput()
                }
            }
        }
    }

    /**
     * Both senders share one dispatcher, so a media send and a text send reach the view through
     * the same calls.
     */
    private fun observeSenderActions() {
        textMessageSender.observeEffects { action ->
            dispatchSenderAction(action)
        }
        mediaMessageSender.observeEffects { action ->
            dispatchSenderAction(action)
        }
    }

    /**
     * Does nothing until a thread is known. It reads from the server, not local only, starting at
     * the stored cursor, and appends the page. showMore is true only when the new cursor is
     * neither null nor empty.
     */
    override fun refresh() {
        conversationId?.let { conversationId ->
            getConversationUseCase.updateParams(
                GetConversationRequestBO(
                    threadId = conversationId,
                    onlyLocal = false,
                    nextCursor = pageCursor
                )
            )

            // Added to the presenter's disposables, so the request is owned by the presenter's
            // lifecycle.
            addDisposable(
                getConversationUseCase.execute(
                    onSubscribe = {
                        view?.showLoading()
                    },
                    onSuccess = { response ->
                        view?.hideLoading()
                        pageCursor = response.nextPageCursor
                        view?.appendMessages(
                            messages = conversationItemMapper.toItems(response.items),
                            showMore = !pageCursor.isNullOrEmpty()
                        )
                    },
                    onError = { error ->
                        view?.hideLoading()
                        view?.showError(
                            viewErrorMapper.map(error)
                        )
                    }
                )
            )
        }
    }

    /**
     * Loads any saved draft for the given thread or recommendation and passes the resulting text
     * to showTitle.
     */
    override fun sendMedia(
        audio: ThreadViewModel?,
        recommended: RecommendedViewModel?,
    ) {
        draftMessageHelper.loadDraft(
            threadViewModel = audio,
            recommendedViewModel = recommended,
        ) { message ->
            view?.showTitle(message)
        }
    }

    /**
     * Saves the typed text as a draft under the current conversationId, which may still be null,
     * together with the recommendation.
     */
    override fun loadMessages(
        message: String?,
        recommended: RecommendedViewModel?,
    ) {
        draftMessageHelper.updateDraft(
            draft = message,
            threadId = conversationId,
            recommendedViewModel = recommended,
        )
    }

    /**
     * Requires an existing thread and never creates one; with no id the file is not sent and no
     * error reaches the view.
     */
    override fun sendVoiceMessage(
        file: File,
        price: Double,
        mediaType: ConversationItem.MediaType,
    ) {
        val recipientId = conversationId ?: return

        mediaMessageSender.send(
            request = MediaMessageSender.MediaRequest(
                withThreadCreation = false,
                content = file,
                mediaType = mediaType,
                price = price,
                creditType = buildPricingCredit(),
                threadId = recipientId,
                recommendedViewModel = null,
            )
        )
    }

    /**
     * Reads local data only, keyed by the recommendation's threadId or, when that is null, its id.
     * It neither sets conversationId nor touches pageCursor.
     */
    override fun subscribeMessages(
        recommendedViewModel: RecommendedViewModel,
    ) {
        getConversationUseCase.updateParams(
            GetConversationRequestBO(
                threadId = recommendedViewModel.threadId ?: recommendedViewModel.id,
                onlyLocal = true,
            )
        )

        addDisposable(
            getConversationUseCase.execute(
                onSubscribe = {
                    view?.showLoading()
                },
                onSuccess = { response ->
                    view?.hideLoading()
                    val items = conversationItemMapper.toItems(response.items)

                    if (items.isNotEmpty()) {
                        view?.scrollToBottom()
                    } else {
                        // An empty local result loads interactions for the recommendation id,
                        // while the empty list is still prepended with showMore false.
                        loadInteractions(recommendedViewModel.id)
                    }

                    view?.prependMessages(
                        messages = items,
                        showMore = false
                    )
                },
                onError = { error ->
                    view?.hideLoading()
                    view?.showError(
                        viewErrorMapper.map(error)
                    )
                }
            )
        )
    }

    /**
     * Runs reportMessageUseCase with the item's position as messageId, and tells the view about
     * the removal only after it completes.
     */
    override fun deleteMessage(
        selectedMessage: ConversationItem,
    ) {
        val id = conversationId ?: return

        reportMessageUseCase.updateParams(
            ThreadMessageActionRequestBO(
                threadId = id,
                messageId = selectedMessage.position,
            )
        )

        // The Disposable this returns is not added with addDisposable.
        reportMessageUseCase.executeCompletable(
            onComplete = {
                view?.onMessageDeleted(selectedMessage)
            },
            onError = { error ->
                view?.hideLoading()
                view?.showError(
                    viewErrorMapper.map(error)
                )
            }
        )
    }

    override fun notifyJawsActivity() {
        conversationJawsHelper.start()
    }

    /**
     * First send to a recipient with no thread yet: the draft is cleared by recommendation,
     * threadId is null and withThreadCreation is true. conversationId is set only if a sender
     * later emits ThreadLoaded.
     */
    override fun saveDraft(
        message: String,
        recommendedViewModel: RecommendedViewModel,
    ) {
        view?.scrollToBottom()
        // The draft is cleared before the send starts, so a failed send does not bring the draft
        // back.
        draftMessageHelper.removeDraft(
            threadId = null,
            recommendedViewModel = recommendedViewModel,
        )

        textMessageSender.send(
            request = TextMessageSender.TextRequest(
                withThreadCreation = true,
                message = message,
                threadId = null,
                recommendedViewModel = recommendedViewModel,
            )
        )
    }

    /**
     * Sends text into the open thread; with no thread it returns before clearing the draft, so the
     * draft is kept.
     */
    override fun loadDraft(
        message: String,
    ) {
        val recipientId = conversationId ?: return

        draftMessageHelper.removeDraft(
            threadId = recipientId,
            recommendedViewModel = null,
        )

        textMessageSender.send(
            request = TextMessageSender.TextRequest(
                withThreadCreation = false,
                message = message,
                threadId = recipientId,
                recommendedViewModel = null,
            )
        )
    }

    /**
     * Retry goes through the media sender; conversationId may be null here, in which case the
     * recommendation is passed along as well.
     */
    override fun resendMessage(
        item: ConversationItem,
        recipientViewModel: RecommendedViewModel?,
    ) {
        mediaMessageSender.retryItem(
            item = item,
            recipientId = conversationId,
            recommendedViewModel = recipientViewModel,
        )
    }

    /**
     * Arguments are positional, so their order must match sendMedia's parameters.
     */
    override fun sendMediaFile(
        file: File,
        mediaType: ConversationItem.MediaType,
        recommendedViewModel: RecommendedViewModel?,
    ) {
        mediaMessageSender.sendMedia(conversationId, recommendedViewModel, buildPricingCredit(), file, mediaType)
    }

    /**
     * Passes the current thread and recommendation to the media sender, which may be null when no
     * thread is open.
     */
    override fun restoreMediaMessages(
        recommendedViewModel: RecommendedViewModel?,
    ) {
        mediaMessageSender.notifyThreadUpdated(conversationId, recommendedViewModel)
    }

    /**
     * Runs unsendMessageUseCase for the item's position. Local files are cleared only after it
     * completes, and the result of that cleanup is not observed here.
     */
    override fun cancelMessage(
        selectedMessage: ConversationItem,
    ) {
        val id = conversationId ?: return

        unsendMessageUseCase.updateParams(
            ThreadMessageActionRequestBO(
                threadId = id,
                messageId = selectedMessage.position,
            )
        )

        unsendMessageUseCase.executeCompletable(
            onComplete = {
                view?.showMessageSent(selectedMessage)
                deleteMessagesLocalFilesUseCase.updateParams(selectedMessage)
                deleteMessagesLocalFilesUseCase.executeCompletable()
            },
            onError = { error ->
                view?.showError(
                    viewErrorMapper.map(error)
                )
            }
        )
    }

    /**
     * Same flow as cancelMessage, but runs deleteMessageUseCase; after success the view is updated
     * and then local files are cleared.
     */
    override fun markMessageRead(
        selectedMessage: ConversationItem,
    ) {
        val id = conversationId ?: return

        deleteMessageUseCase.updateParams(
            ThreadMessageActionRequestBO(
                threadId = id,
                messageId = selectedMessage.position,
            )
        )

        deleteMessageUseCase.executeCompletable(
            onComplete = {
                view?.showMessageSent(selectedMessage)
                deleteMessagesLocalFilesUseCase.updateParams(selectedMessage)
                deleteMessagesLocalFilesUseCase.executeCompletable()
            },
            onError = { error ->
                view?.showError(
                    viewErrorMapper.map(error)
                )
            }
        )
    }

    /**
     * Text counterpart of resendMessage, retrying through the text sender with the same arguments.
     */
    override fun retryMessage(
        item: ConversationItem,
        recipientViewModel: RecommendedViewModel?,
    ) {
        textMessageSender.retryItem(
            item = item,
            recipientId = conversationId,
            recommendedViewModel = recipientViewModel,
        )
    }

    /**
     * A local file wins over the name. When both are null, or no view is attached, nothing opens.
     * The name is passed on as a URI.
     */
    override fun onMediaSelected(
        action: RecordingAction,
    ) {
        val currentView = view ?: return

        val file = action.file
        if (file != null) {
            conversationNavigator.openPictureViewer(
                context = currentView.getContext(),
                file = file
            )
        } else {
            action.name
                ?.let { name ->
                    conversationNavigator.openPictureUri(
                        context = currentView.getContext(),
                        uri = name
                    )
                }
        }
    }

    /**
     * Skipped while no view is attached, since navigation needs the view's context.
     */
    override fun onStoryClicked(
        storyId: Int,
    ) {
        view?.let { currentView ->
            storyNavigator.navigateToStory(currentView.getContext(), storyId)
        }
    }

    /**
     * Video counterpart of onMediaSelected, with the same order: file first, then name, otherwise
     * nothing.
     */
    override fun onPermissionResult(
        action: PlaybackAction,
    ) {
        val currentView = view ?: return

        val file = action.file
        if (file != null) {
            conversationNavigator.openVideoViewer(
                context = currentView.getContext(),
                file = file
            )
        } else {
            action.name
                ?.let { name ->
                    conversationNavigator.openVideoUri(
                        context = currentView.getContext(),
                        uri = name
                    )
                }
        }
    }

    /**
     * Creates the thread as part of the send; scrolling happens first so the pending item is
     * visible.
     */
    override fun sendVoiceMessageWithCallback(
        file: File,
        price: Double,
        mediaType: ConversationItem.MediaType,
        recommendedViewModel: RecommendedViewModel,
    ) {
        view?.scrollToBottom()

        mediaMessageSender.send(
            request = MediaMessageSender.MediaRequest(
                withThreadCreation = true,
                content = file,
                mediaType = mediaType,
                price = price,
                creditType = buildPricingCredit(),
                threadId = null,
                recommendedViewModel = recommendedViewModel,
            )
        )
    }

    /**
     * Opens a thread by id. The id is set in onSubscribe, so it changes only once the request is
     * actually subscribed. The page is prepended and its cursor kept for refresh.
     */
    override fun scrollToPosition(
        conversationId: Int,
    ) {
        getConversationUseCase.updateParams(
            GetConversationRequestBO(
                threadId = conversationId
            )
        )

        addDisposable(
            getConversationUseCase.execute(
                onSubscribe = {
                    view?.showLoading()
                    setConversationId(conversationId)
                },
                onSuccess = { response ->
                    view?.hideLoading()
                    pageCursor = response.nextPageCursor
                    view?.prependMessages(
                        messages = conversationItemMapper.toItems(response.items),
                        showMore = !pageCursor.isNullOrEmpty()
                    )
                },
                onError = { error ->
                    view?.hideLoading()
                    view?.showError(
                        viewErrorMapper.map(error)
                    )
                }
            )
        )
    }

    /**
     * Poll schedule: startWith emits at once, then interval emits every two seconds, and take(5)
     * caps it at ticks around 0, 2, 4, 6 and 8 seconds. After the fifth tick the poll completes
     * even if nothing changed.
     */
    override fun setConversationName(
        name: String?,
    ) {
        // A null name returns before disposing, so a poll already running keeps going.
        name ?: return

        // Polls the member details every two seconds until the amount spent changes
        this.pollingSubscription?.dispose()
        // observeOn puts onNext on the UI scheduler, so view calls and the totalSpentOnPerformer
        // update happen there.
        this.pollingSubscription = Observable
            .interval(2, TimeUnit.SECONDS)
            .startWith(0L)
            .take(5)
            .subscribeOn(backgroundScheduler)
            .observeOn(uiThreadScheduler)
            .subscribeWith(
                object : DisposableObserver<Long>() {
                    override fun onNext(
                        value: Long,
                    ) {
                        // Parameters are set just before each execution, so every tick queries the
                        // same name.
                        getMemberDetailsUseCase.updateParams(name)

                        getMemberDetailsUseCase.executeForResult(
                            onSuccess = { details ->
                                val spent = details.totalSpentOnPerformer

                                if (spent != null) {
                                    val floatVal = spent.toFloat()

                                    // Example: the stored value is -1, a tick reads 40, so 40 is
                                    // shown and stored. A later poll that reads 40 again shows
                                    // nothing and keeps ticking until take(5) ends it.
                                    if (floatVal != totalSpentOnPerformer) {
                                        totalSpentOnPerformer = floatVal
                                        view?.showMessage(
                                            message = CreditFormatter.format(floatVal)
                                        )
                                        // Inside the object expression, dispose refers to this
                                        // observer, which is the same object held in
                                        // pollingSubscription, so no further ticks follow.
                                        dispose()
                                    }
                                }

                                val loyaltyLevelDTO = details.loyaltyLevel

                                if (loyaltyLevelDTO != null) {
                                    // Shown on every successful tick that has a loyalty level,
                                    // whether or not the spent amount changed.
                                    view?.showMenu(
                                        items = loyaltyMapper.map(
                                            source = loyaltyLevelDTO
                                        )
                                    )
                                }
                            }
                        )
                    }

                    // Receives only errors from the interval chain; errors from the member-details
                    // use case do not reach here.
                    override fun onError(
                        e: Throwable,
                    ) {
                        Logger.log("Observable.interval onError")
                    }

                    // Reached after the fifth tick; an early dispose() does not call onComplete.
                    override fun onComplete() {
                        Logger.log("Observable.interval onComplete")
                    }
                }
            )
    }

    /**
     * Sender and handler callbacks are registered here, so effects and events reach the view only
     * after create has run.
     */
    override fun create() {
        super.create()
        consumePendingShare()
        observeSenderActions()
        observeConversationActions()
    }

    /**
     * Resets both senders, stops the handler and disposes drafts after the base teardown.
     */
    override fun destroy() {
        super.destroy()
        textMessageSender.reset()
        mediaMessageSender.reset()
        conversationJawsHelper.stop()
        draftMessageHelper.dispose()
    }

    /**
     * Polling is not restarted by resume; a new setConversationName call is needed to start it
     * again.
     */
    override fun pause() {
        this.pollingSubscription?.dispose()
        conversationJawsHelper.scheduleStaleCheck()
    }

    /**
     * Pairs with pause: resume subscribes to the handler again after pause scheduled its stale
     * check.
     */
    override fun resume() {
        conversationJawsHelper.subscribe()
    }
}
