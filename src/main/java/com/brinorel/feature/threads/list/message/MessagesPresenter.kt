/*
 * Drives the message thread list screen. addThread schedules a thread deletion on a main-thread
 * handler 3 seconds later, while removeThreadAt and setThreads run the block and unread-status use
 * cases. A Jaws listener turns incoming messages into added or updated rows. start registers that
 * listener and refreshes the view, and stop unregisters it. Every result reaches the screen
 * through the nullable view, so results that arrive while no view is attached change nothing on
 * screen.
 */
package com.brinorel.feature.threads.list.message

import android.os.Handler
import android.os.Looper
import com.brinorel.audio.AppLogger
import com.brinorel.image.ResourceProvider
import com.brinorel.common.base.AlertDialogModel
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.data.jaws.JawsMessage
import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.feature.main.session.UpdateMessagesStatusUseCase
import com.brinorel.feature.threads.list.base.BaseThreadListPresenter
import com.brinorel.feature.threads.list.base.ThreadListView
import com.brinorel.jaws.JawsClient
import com.brinorel.data.mapper.ThreadMapper
import com.brinorel.model.threads.PlaceholderViewModel
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.modelcenter.R
import com.brinorel.threads.usecase.MemberCountUseCase
import com.brinorel.threads.usecase.ThreadCountUseCase
import com.brinorel.threads.usecase.ThreadTitleUseCase
import com.brinorel.videocall.usecase.IsVideoCallActiveUseCase

internal class MessagesPresenter(
    private val deleteThreadUseCase: MemberCountUseCase,
    private val deleteLocalThreadUseCase: ThreadTitleUseCase,
    private val blockThreadUseCase: ThreadCountUseCase,
    private val resourceResolver: ResourceProvider,
    private val viewErrorMapper: ViewErrorMapper,
    private val jawsClient: JawsClient,
    private val threadDataMapper: ThreadMapper,
    private val fetchVideoCallStateUseCase: IsVideoCallActiveUseCase,
    private val setUnreadMessageStatusUseCase: UpdateMessagesStatusUseCase,
    conversationNavigator: ConversationNavigator
) : BaseThreadListPresenter(conversationNavigator), ThreadListView {

    /**
     * Bound to the main looper, so the delayed deletions run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var pollRunnable: Runnable? = null

    /**
     * Lazy so that start and stop add and remove the same listener instance.
     */
    private val listener by lazy {
        ThreadMessageListener()
    }

    override fun addThread(viewModel: ThreadListItem) {
        // Each call replaces the stored runnable; hideLoading() cancels every runnable still
        // pending on the handler.
        pollRunnable = Runnable {
            // Placeholders are deleted locally and real threads by threadId; any other item type
            // is only logged.
            when (viewModel) {
                is PlaceholderViewModel -> {
                    deleteLocalThread(viewModel)
                }

                is ThreadViewModel -> {
                    deleteThread(viewModel.threadId)
                }

                else -> {
                    AppLogger.error(RuntimeException("View Model is not ThreadViewModel"))
                }
            }
        }
        // Runs the deletion after 3 seconds unless hideLoading() cancels it first
        pollRunnable?.let { handler.postDelayed(it, 3000) }
    }

    /**
     * Passes the position straight through as the use case parameter. Either outcome stops the
     * refresh indicator before showing the blocked notice or a mapped error dialog.
     */
    override fun removeThreadAt(position: Int) {
        blockThreadUseCase.updateParams(position)
        addDisposable(
            blockThreadUseCase.execute(
                onSuccess = {
                    view?.stopRefreshing()
                    view?.showMemberBlocked()
                },
                onError = {
                    view?.stopRefreshing()
                    view?.showDialog(viewErrorMapper.map(it))
                }
            )
        )
    }

    override fun setThreads(items: List<ThreadListItem>) {
        // Only ThreadViewModel rows count. The flag sent is true when at least one of them has
        // isBlocked == true, so a null isBlocked counts as false.
        val inViewThreads = items.mapNotNull { if (it is ThreadViewModel) it else null }
        if(inViewThreads.isNotEmpty()) {
            setUnreadMessageStatusUseCase.updateParams(inViewThreads.any {
                it.isBlocked == true
            })
            setUnreadMessageStatusUseCase.execute(onError = {})
        } else {
            // An empty or placeholder-only list always sends false, and errors from either call
            // are ignored.
            setUnreadMessageStatusUseCase.updateParams(false)
            setUnreadMessageStatusUseCase.execute(onError = {})
        }
    }

    override fun hideLoading() {
        // Removes the pending deletions only if they have not yet run; after the delay this does
        // nothing.
        handler.removeCallbacksAndMessages(null)
    }

    private fun deleteLocalThread(viewModel: PlaceholderViewModel) {
        deleteLocalThreadUseCase.updateParams(viewModel)
        addDisposable(deleteLocalThreadUseCase.execute(onSuccess = { success ->
            if (success == false) {
                AppLogger.error(RuntimeException("Delete Local Thread Failed"))
            }
            view?.returnToRootAndRefresh()
        }, onError = {
            AppLogger.error(RuntimeException("Delete Local Thread Failed ${it.message}"))
        }))
    }

    private fun deleteThread(threadId: Int) {
        deleteThreadUseCase.updateParams(threadId)
        // Unlike the local delete, a failure here shows a connection error dialog with an empty
        // title.
        addDisposable(
            deleteThreadUseCase.execute(
                onSuccess = {
                    view?.returnToRootAndRefresh()
                },
                onError = {
                    AppLogger.error(RuntimeException("Delete Thread Failed ${it.message}"))
                    view?.showDialog(
                        AlertDialogModel(
                            title = "",
                            message = resourceResolver.getString(R.string.connection_error)
                        )
                    )
                }
            )
        )
    }

    /**
     * New or visible messages are mapped to a row and passed to showThreadAdded.
     */
    private fun showMessage(message: JawsMessage) {
        view?.showThreadAdded(threadDataMapper.mapJawsMessage(message))
    }

    /**
     * Messages visible to nobody go to showThreadUpdated rather than showThreadAdded.
     */
    private fun showHiddenMessage(message: JawsMessage) {
        view?.showThreadUpdated(threadDataMapper.mapJawsMessage(message))
    }

    /**
     * Each start registers the listener and refreshes the list, while stop only unregisters it.
     */
    override fun start() {
        jawsClient.addListener(listener)
        view?.returnToRootAndRefresh()
    }

    override fun stop() {
        jawsClient.removeListener(listener)
    }

    private inner class ThreadMessageListener : JawsClient.JawsMessageListener {

        /**
         * Refreshes the list on every connection, after the behaviour inherited through super.
         */
        override fun onConnected() {
            super.onConnected()
            view?.returnToRootAndRefresh()
        }

        override fun onMessageSent(message: JawsMessage?) {
            message?.let(::showMessage)
        }

        override fun onMessageUpdated(message: JawsMessage?) {
            message?.let {
                // This return leaves onMessageUpdated itself, because let is inline.
                if (it.is_sender_blocked() == 1) {
                    // Message is not added to the list if
                    // the sender of the message is blocked
                    return
                }

                if (it.getVisible() == JawsMessage.JawsVisibility.NOBODY) {
                    showHiddenMessage(it)
                } else {
                    showMessage(it)
                }
            }
        }

        /**
         * Uses the same blocked-sender filter as onMessageUpdated, but every other message is
         * shown as added, with no visibility check.
         */
        override fun onMemberMessage(message: JawsMessage?) {
            message?.let {
                if (it.is_sender_blocked() == 1) {
                    // Message is not added to the list if
                    // the sender of the message is blocked
                    return
                }
                showMessage(it)
            }
        }
    }

}
