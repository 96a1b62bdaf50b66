/*
 * Subscribes to chat, status, watcher, shared-live and streaming streams when create runs, and
 * turns each event into chat items, member list changes or view settings. State is shared between
 * handlers. The live-status stream sets the status fields, which the surprise, private-count and
 * show-mode logic read. The watcher-list stream sets the watcher count, the watcher list and the
 * session snapshot, which the join and watcher-entered handlers read. Predefined messages are
 * loaded once and passed to the mapper with every chat event. Every view call goes through a safe
 * call, so events that arrive while no view is attached are dropped.
 */
package com.brinorel.feature.live.chat.pager

import com.brinorel.config.AppInformation
import com.brinorel.session.UserPreferences
import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.usecase.executeWithResult
import com.brinorel.core.domain.usecase.executeObservable
import com.brinorel.core.domain.usecase.observe
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.domain.live.usecase.LiveChatUpdateUseCase
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.domain.live.usecase.LiveStatusUseCase
import com.brinorel.domain.live.usecase.LiveUserObservableUseCase
import com.brinorel.domain.live.usecase.MessageDeletedUseCase
import com.brinorel.domain.live.usecase.PredefinedMessageUseCase
import com.brinorel.domain.live.usecase.PrivateUserCountUseCase
import com.brinorel.domain.live.usecase.StartActionUseCase
import com.brinorel.domain.live.usecase.StartSurpriseUseCase
import com.brinorel.feature.live.chat.ChatPagerContract
import com.brinorel.feature.live.chat.mapper.ChatItemMapper
import com.brinorel.feature.live.chat.mapper.ChatMemberFactory
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.streaming.ChangeFontSize
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.watcherlist.model.WatcherItem
import com.brinorel.feature.live.watcherlist.model.WatcherMemberMapper
import com.brinorel.feature.sharedlive.model.RejectReason
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.feature.sharedlive.usecase.GetSharedLiveEventsUseCase
import com.brinorel.ui.visibility.LoyaltyMapper
import org.openapitools.client.models.PredefinedMessageDTO

/**
 * Holds no view state of its own beyond the fields below; every subscription is registered through
 * addDisposable from the base presenter.
 */
class ChatPagerPresenter(
    private val liveChatUpdateUseCase: LiveChatUpdateUseCase,
    private val getJoinedUserUseCase: LiveUserObservableUseCase,
    private val getSharedLiveEventsUseCase: GetSharedLiveEventsUseCase,
    private val chatItemMapper: ChatItemMapper,
    private val appInformation: AppInformation,
    private val liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    private val chatMemberMapper: ChatMemberFactory,
    private val memberMapper: WatcherMemberMapper,
    private val liveStreamingConnector: LiveStreamingConnector,
    private val getWatcherListUseCase: LiveStatusUseCase,
    private val sharedPreferencesHelper: UserPreferences,
    private val liveChatMessageDeletedUseCase: MessageDeletedUseCase,
    private val getPredefinedMessagesUseCase: PredefinedMessageUseCase,
    private val getPrivateMembersCountUseCase: PrivateUserCountUseCase,
    private val getLiveChatSurpriseUseCase: StartSurpriseUseCase,
    private val liveActionRequestsUseCase: StartActionUseCase,
    private val loyaltyMapper: LoyaltyMapper,
) : ChatPagerContract.Presenter() {
    /**
     * Assigned the incoming status first thing in observeLiveStatus, so it always equals the
     * newest status; the surprise handler compares it with HOT_SHOW.
     */
    private var previousLiveStatus: LiveStatus? = null
    /**
     * Becomes true on the first LOADING status and nothing here sets it back to false; statuses
     * received before that are stored but never reach the view.
     */
    private var isLoading = false
    /**
     * Still holds the previous status while the VIP_SHOW check runs in observeLiveStatus, then
     * takes the new one.
     */
    private var liveStatus: LiveStatus? = null
    /**
     * Last count from the private-members stream; the private chat is shown only when this is
     * above 1.
     */
    private var privateMembersCount = 0
    /**
     * Written by the watcher-list stream and read by the join-message stream, which may run on
     * another thread, so writes are made visible across threads.
     */
    @Volatile
    private var joinedUsersCount = 0
    /**
     * Empty until the predefined-messages request delivers, so chat events mapped before then get
     * an empty list.
     */
    private var predefinedMessages: List<PredefinedMessageDTO> = emptyList()
    /**
     * Snapshot of the last watcher list seen while the status was PRIVATE or ADMIN, compared by
     * sessionId to find joins, leaves and loyalty changes.
     */
    private val joinedUserSessions =
        mutableListOf<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>()
    /**
     * Non-guest users from the latest watcher list, searched by nick to find a loyalty level when
     * a watcher enters.
     */
    private var watchers: List<WatcherItem> = emptyList()

    /**
     * Turns each joined-user notification into one chat line, or none once the room is crowded.
     */
    private fun observeJoinedUsers() {
        addDisposable(getJoinedUserUseCase.executeObservable(onErrorNotification = {
            AppLogger.logError(
                "LiveChatPresenter",
                RuntimeException("LiveChatUpdateUseCase - onError")
            )
        }, onError = {
            AppLogger.logError(
                "LiveChatPresenter",
                RuntimeException("LiveChatUpdateUseCase - onError")
            )
        }, onNext = { userMessage ->
            // Join messages are only shown while fewer than 50 users are watching
            val messages = if (joinedUsersCount < 50) {
                // Production builds show a count message; other builds show a plain
                // watcher-entered line with isAdmin false. For example, a count of 49 still adds a
                // line, while 50 adds nothing.
                if (appInformation.isProduction()) {
                    chatItemMapper.toCountMessage(userMessage)
                } else {
                    chatItemMapper.mapWatcherEntered(userMessage.userNick, false)
                }
            } else {
                null
            }

            if (messages != null) {
                view?.addChatItem(messages)
            }
        }))
    }

    /**
     * Deletions do not add a chat line; the mapper builds updates that replace items already in
     * the chat.
     */
    private fun observeMessageDeleted() {
        addDisposable(liveChatMessageDeletedUseCase.executeObservable(onErrorNotification = {
            AppLogger.logError(
                "LiveChatPresenter",
                RuntimeException("liveChatMessageDeletedUseCase - onErrorNotification")
            )
        }, onError = {
            AppLogger.logError(
                "LiveChatPresenter",
                RuntimeException("liveChatMessageDeletedUseCase - onError")
            )
        }, onNext = { message ->

            val updateMessages = chatItemMapper.toMessageDeletedEvent(message)
            view?.updateChatItems(updateMessages)
        }))
    }

    /**
     * Registers three streams: text or reaction messages, surprises and action requests.
     */
    private fun observeChatUpdates() {
        addDisposable(liveChatUpdateUseCase.executeObservable(onErrorNotification = {
            AppLogger.logError(
                "LiveChatPresenter",
                RuntimeException("LiveChatUpdateUseCase - onError")
            )
        }, onError = {
            AppLogger.logError(
                "LiveChatPresenter",
                RuntimeException("LiveChatUpdateUseCase - onError")
            )
        }, onNext = { event ->
            if (appInformation.isProduction()) {
                // An exception from mapping or adding is logged, and only that event is dropped;
                // the non-production branch has no such guard.
                try {
                    val messages = chatItemMapper.toTextMessage(event, predefinedMessages)
                    // A null result means the mapper produced no visible item for this event.
                    if (messages != null) {
                        view?.addChatItem(messages)
                    }
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            } else {
                val messages = chatItemMapper.toReactionMessage(event, predefinedMessages)
                if (messages != null) {
                    view?.addChatItem(messages)
                }
            }
        }))

        // Surprises are not announced while the latest status is HOT_SHOW; production shows a
        // purchase line, other builds a price line.
        addDisposable(getLiveChatSurpriseUseCase.executeObservable(onNext = { event ->
            if (previousLiveStatus != LiveStatus.HOT_SHOW) {
                val surpriseMessage = if (appInformation.isProduction()) {
                    chatItemMapper.toPurchaseMessage(event)
                } else {
                    chatItemMapper.toPriceMessage(event)
                }
                view?.addChatItem(surpriseMessage)
            }
        }))

        // Action requests are always added, whatever the status or build.
        addDisposable(liveActionRequestsUseCase.executeObservable(onNext = { event ->
            view?.addChatItem(chatItemMapper.toActionMessage(event))
        }))
    }

    /**
     * The order of steps matters here: previousLiveStatus is updated first, the old liveStatus is
     * checked, and only then is liveStatus replaced.
     */
    private fun observeLiveStatus() {
        addDisposable(liveStatusToggleUpdateUseCase.executeObservable(onNext = { status ->
            previousLiveStatus = status
            if (liveStatus == LiveStatus.VIP_SHOW) {
                view?.onShowModeChanged()
            }
            liveStatus = status
            when {
                // LOADING is tested first, so it only raises the flag and never adds a status
                // message.
                status == LiveStatus.LOADING -> {
                    isLoading = true
                }

                // After the first LOADING, each later status hides the private chat before
                // anything else happens; a PrivateCountEvent can show it again.
                isLoading -> {
                    view?.setPrivateChatVisible(false)
                    if (status == LiveStatus.PRIVATE || status == LiveStatus.ADMIN || status == LiveStatus.VIP_SHOW) {
                        view?.onShowModeChanged()
                    }

                    // VIP_COUNTDOWN never produces a status line in either build.
                    if (status != LiveStatus.VIP_COUNTDOWN) {
                        when {
                            // Production adds a line for every status except ADMIN_PRIVATE_END and
                            // VIP_COUNTDOWN; other builds add one only for ADMIN and HOT_SHOW.
                            appInformation.isProduction() && status != LiveStatus.ADMIN_PRIVATE_END -> {
                                view?.addChatItem(ChatMessage.LiveStatusMessage(status))
                            }

                            !appInformation.isProduction() && (status == LiveStatus.ADMIN || status == LiveStatus.HOT_SHOW) -> {
                                view?.addChatItem(ChatMessage.LiveStatusMessage(status))
                            }
                        }
                    }
                }
            }
        }))
    }

    /**
     * Dispatches connector events by type; any type not listed falls into the empty else branch
     * and is ignored.
     */
    private fun observeStreamingEvents() {
        addDisposable(
            liveStreamingConnector.getEvents()
                .subscribe { event ->
                    when (event) {
                        is LiveStreamingConnector.LiveStreamingEvent.ClearChatEvent -> {
                            view?.clearChat()
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.PrivateCountEvent -> {
                            // Visibility events are ignored unless the status is PRIVATE. Even
                            // then, a count of 1 keeps the chat hidden when isVisible is true.
                            if (liveStatus == LiveStatus.PRIVATE) {
                                view?.setPrivateChatVisible(event.isVisible && privateMembersCount > 1)
                            }
                        }

                        is ChangeFontSize -> {
                            // The size is saved to preferences before the view applies it.
                            sharedPreferencesHelper.setLiveChatTextSize(event.size.toFloat())
                            view?.setTextSize(event.size)
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.VipEvents.VipJoined -> {
                            view?.addChatItem(chatItemMapper.mapVipJoined(event.username, event.isAdmin))
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.VipEvents.VipLeft -> {
                            view?.addChatItem(chatItemMapper.mapVipLeft(event.username))
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.TimerEvents.TimerStarted -> {
                            view?.addChatItem(chatItemMapper.mapTimerStarted(event.duration, event.timerId))
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.TimerEvents.TimerUpdated -> {
                            view?.addChatItem(
                                chatItemMapper.mapTimerUpdated(
                                    timerDuration = event.duration,
                                    timerId = event.timerId
                                )
                            )
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.TimerEvents.TimerFinished -> {
                            view?.addChatItem(
                                chatItemMapper.mapTimerFinished(
                                    timerId = event.timerId,
                                    timerDuration = event.duration
                                )
                            )
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.TimerEvents.TimerCancelled -> {
                            view?.addChatItem(chatItemMapper.mapTimerCancelled(event.timerId))
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.TimerEvents.TimerPaused -> {
                            view?.addChatItem(
                                chatItemMapper.mapTimerPaused(
                                    timerDuration = event.duration,
                                    timerId = event.timerId
                                )
                            )
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.GoalEvent.GoalReached -> {
                            view?.addChatItem(
                                chatItemMapper.mapGoalReached(
                                    goalName = event.goalName,
                                    isSystemUser = event.isSystemUser
                                )
                            )
                        }

                        is LiveStreamingConnector.LiveStreamingEvent.WatcherEntered -> {
                            if (appInformation.isProduction()) {
                                // The loyalty level comes from the latest non-guest watcher list,
                                // matched by nick. A guest, or a user not yet listed, passes null
                                // to the loyalty mapper.
                                val loyalty = loyaltyMapper.map(watchers.firstOrNull { it.userNick == event.username }?.loyaltyLevel)
                                val loyaltyLevel = loyalty.levelIndex
                                view?.addChatItem(
                                    chatItemMapper.mapWatcherEnteredDetailed(
                                        username = event.username,
                                        isAdmin = event.isAdmin,
                                        loyaltyLevel = loyaltyLevel,
                                    )
                                )
                            } else {
                                view?.addChatItem(
                                    chatItemMapper.mapWatcherEntered(
                                        username = event.username,
                                        isAdmin = event.isAdmin
                                    )
                                )
                            }
                        }

                        else -> {
                        }
                    }
                }
        )
    }

    /**
     * Only stores the count; the next PrivateCountEvent applies it to the view.
     */
    private fun observePrivateMembersCount() {
        addDisposable(getPrivateMembersCountUseCase.observe(onNext = { count ->
            privateMembersCount = count
        }))
    }

    /**
     * Every shared-live event needs a publisherId; when it is null, no chat line is added.
     */
    private fun observeSharedLiveEvents() {
        addDisposable(getSharedLiveEventsUseCase.observe(onNext = { event ->
            when (event) {
                is SharedLiveEventVM.AcceptShareRequestSuccess -> {
                    event.publisherId?.also { streamerId ->
                        view?.addChatItem(
                            ChatMessage.SharedLiveJoined(
                                isPrivateStart = false,
                                streamerName = streamerId
                            )
                        )
                    }
                }

                is SharedLiveEventVM.RejectSharedRequestSuccess -> {
                    event.publisherId?.also { streamerId ->
                        view?.addChatItem(ChatMessage.SharedLiveRequestRejected(streamerName = streamerId))
                    }
                }

                is SharedLiveEventVM.OnParticipantJoin -> {
                    event.data.publisherId?.also { streamerId ->
                        view?.addChatItem(ChatMessage.SharedLiveJoined(isPrivateStart = true, streamerName = streamerId))
                    }
                }

                is SharedLiveEventVM.LeaveSharedSessionSuccess -> {
                    event.publisherId?.also { streamerId ->
                        view?.addChatItem(ChatMessage.SharedLiveLeft(streamerName = streamerId))
                    }
                }

                is SharedLiveEventVM.OnParticipantLeft -> {
                    event.data.publisherId?.also { streamerId ->
                        view?.addChatItem(ChatMessage.SharedLiveLeft(streamerName = streamerId))
                    }
                }

                is SharedLiveEventVM.OnParticipantTimeout -> {
                    event.publisherId?.also { streamerId ->
                        view?.addChatItem(ChatMessage.SharedLiveTimeout(streamerName = streamerId))
                    }
                }

                is SharedLiveEventVM.OnParticipantRejected -> {
                    event.publisherId?.also { streamerId ->
                        view?.addChatItem(ChatMessage.SharedLiveParticipantRejected(streamerName = streamerId))
                    }
                }

                is SharedLiveEventVM.OnParticipantRejectedTheirInvitation -> {
                    event.publisherId?.also { streamerId ->
                        if (event.reason == RejectReason.MANUAL) {
                            view?.addChatItem(ChatMessage.SharedLiveInvitationDeclined(streamerName = streamerId))
                        } else {
                            view?.addChatItem(ChatMessage.SharedLiveTimeout(streamerName = streamerId))
                        }
                    }
                }

                else -> Unit
            }
        }))
    }

    /**
     * Always refreshes the watcher count and list. The session diff runs only in PRIVATE or ADMIN,
     * so outside those states the snapshot keeps its last value and the next private list is
     * compared with it.
     */
    private fun observeWatcherList() {
        addDisposable(getWatcherListUseCase.executeObservable(onNext = { currentList ->
            joinedUsersCount = currentList.users.size
            watchers = currentList.users
                .filter { !it.userDto.isGuest }
                .map { memberMapper.map(it) }

            if (currentList.liveStatus == LiveStatus.PRIVATE || currentList.liveStatus == LiveStatus.ADMIN) {

                // New users are sessions absent from the snapshot. For example, with snapshot {a,
                // b} and a current list {b, c}, c is added.
                val newUsers = currentList.users.filterNot { currentUser ->
                    joinedUserSessions.any { it.sessionId == currentUser.sessionId }
                }

                newUsers.forEach { userWithSessionIdDto ->
                    view?.addMember(
                        chatMemberMapper.create(
                            userNick = userWithSessionIdDto.userDto.userNick,
                            data = userWithSessionIdDto.userDto.loyaltyData
                        )
                    )
                }

                // Users who left are snapshot sessions absent from the current list; in the same
                // example, a is removed by nick.
                val usersWhoLeft = joinedUserSessions.filterNot { oldUser ->
                    currentList.users.any { it.sessionId == oldUser.sessionId }
                }

                usersWhoLeft.forEach { userWithSessionId ->
                    view?.removeMember(username = userWithSessionId.userDto.userNick)
                }

                // Sessions in both lists count as updated only when the loyalty level differs and
                // the new loyalty data is non-null, so losing loyalty data does not update the
                // member.
                val updateUsers = currentList.users.filter { currentUser ->
                    joinedUserSessions.any { oldUser ->
                        oldUser.sessionId == currentUser.sessionId &&
                                oldUser.userDto.loyaltyData?.level != currentUser.userDto.loyaltyData?.level &&
                                currentUser.userDto.loyaltyData != null
                    }
                }

                updateUsers.forEach { userJoin ->
                    view?.updateMember(
                        chatMemberMapper.create(
                            userNick = userJoin.userDto.userNick,
                            data = userJoin.userDto.loyaltyData
                        )
                    )
                }

                // Update current join
                joinedUserSessions.clear()
                // Stores entries with a copied userDto, so the next diff compares against this
                // list's values.
                joinedUserSessions.addAll(currentList.users.map { it.copy(userDto = it.userDto.copy()) })
            }
        }))
    }

    /**
     * Must run before any events reach the view, since every subscription starts here.
     */
    override fun create() {
        // Parameters are set before the request is executed.
        getPredefinedMessagesUseCase.updateParams("")

        // The result arrives asynchronously; a missing data list is stored as empty.
        addDisposable(getPredefinedMessagesUseCase.executeWithResult(onNext = {
            predefinedMessages = it.data.orEmpty()
        }))

        // The streams are independent, but chat updates are subscribed before the status and
        // watcher streams, so early messages see default status and count values.
        observeChatUpdates()
        observeMessageDeleted()
        observeJoinedUsers()
        observeLiveStatus()
        observeStreamingEvents()
        observeSharedLiveEvents()
        observeWatcherList()
        observePrivateMembersCount()
    }

    /**
     * Forwards the selected nick to the connector as a streaming message event.
     */
    override fun onTabSelected(userNick: String) {
        liveStreamingConnector.sendEvent(
            LiveStreamingConnector.LiveStreamingEvent.StreamingMessageEvent(
                userNick
            )
        )
    }
}
