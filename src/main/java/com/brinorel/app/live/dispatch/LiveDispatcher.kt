/*
 * Routes each incoming live event by its concrete type into state updates on the local event
 * store, calls on the signaller, or the shared object manager. dispatchEvent reads the current
 * live status once at the start, and every branch decides against that snapshot, even after it
 * emits a new status. After the type switch, the event itself goes to the general liveEvents
 * stream unless it was a snapshot. CALL events are then acknowledged by id. The store's
 * participants list and user maps are shared state, and refreshUserList derives privateUserList
 * from both of them.
 */
package com.brinorel.app.live.dispatch

import com.brinorel.config.AppInformation
import com.brinorel.app.config.emitValue
import com.brinorel.live.event.LiveEventRequestBuilder
import com.brinorel.live.dispatch.LiveEventStore
import com.brinorel.live.dispatch.LiveSessionController
import com.brinorel.live.dispatch.LiveSignaller
import com.brinorel.live.dispatch.subscribeMessages
import com.brinorel.live.sharedobject.managed.SharedObjectManager
import com.brinorel.audio.AppLogger
import com.brinorel.audio.putAtTheBeginning
import com.brinorel.data.logger.LiveStreamingLogger
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.ADMIN
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.ADMIN_PRIVATE_END
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.FREE
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.HOT_SHOW
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.LOADING
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.MEMBER
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.PRE_VIP_SHOW
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.PRIVATE
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.VIP_COUNTDOWN
import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus.VIP_SHOW
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto

import dagger.Lazy

class LiveDispatcher(
    private val liveLocalDataStore: LiveEventStore,
    private val liveSignaller: LiveSignaller,
    private val liveDataMapper: LiveEventRequestBuilder,
    private val appInformation: AppInformation,
    private val liveStearmingLogger: LiveStreamingLogger,
    private val lazyLiveDataRepository: Lazy<LiveSessionController>,
    private val sharedObjectManager: SharedObjectManager
) {
    /**
     * Every call tells the signaller to permit and end private. MEMBER is stored and logged only
     * when isProduction() is true; otherwise the stored status keeps whatever was emitted before,
     * such as ADMIN_PRIVATE_END.
     */
    private fun resetStatusToMember() {
        liveSignaller.permitPrivate()
        liveSignaller.endPrivate()
        if (appInformation.isProduction()) {
            liveLocalDataStore.liveStatus.emitValue(MEMBER)
            liveStearmingLogger.logChatAreaChanged(MEMBER)
        }
    }

    /**
     * Copies the stored list, removes the first entry with the same name and appends the new item,
     * so an update moves a member to the end: [A, B, C] with a new B gives [A, C, B]. It throws if
     * the stored value is null, because of the !!.
     */
    private fun upsertJoinedMember(item: LiveEventSharedObjectDto.ShowJoinedMemberListItem) {
        val members = ArrayList<LiveEventSharedObjectDto.ShowJoinedMemberListItem>()
        members.addAll(liveLocalDataStore.joinedMemberList.blockingFirst().value!!)
        // Pairs each member with its index so the index of the first name match can be taken; this
        // is null when no member matches.
        val existingIndex = members.mapIndexed { index, showJoinedMemberListItem -> index to showJoinedMemberListItem }
            .firstOrNull { (_, member) -> member.name == item.name }
            ?.first
        if (existingIndex != null) {
            members.removeAt(existingIndex)
        }
        members.add(item)
        liveLocalDataStore.joinedMemberList.emitValue(members)
    }

    private fun applyVipShowStatus(
        dto: LiveEventSharedObjectDto.VipShowDetailsSharedObjectDto,
        status: LiveEventFuncDto.LiveStatus?
    ) {
        // Only the last "status" entry counts. The three show states map to their statuses, and
        // any other value emits nothing from the when.
        dto.list?.lastOrNull { it.name == "status" }?.let { item ->
            when (item.newValue) {
                "pre-show" -> liveLocalDataStore.liveStatus.emitValue(PRE_VIP_SHOW)
                "main-show" -> liveLocalDataStore.liveStatus.emitValue(VIP_SHOW)
                "countdown" -> liveLocalDataStore.liveStatus.emitValue(VIP_COUNTDOWN)
            }
            // This check uses the status passed in, not the one just emitted. So "available" while
            // the snapshot was VIP_SHOW emits FREE.
            if (isAvailableInVip(item.newValue, status)) {
                liveLocalDataStore.liveStatus.emitValue(FREE)
            }
        }
    }

    private fun isAvailableInVip(s: String?, status: LiveEventFuncDto.LiveStatus?): Boolean {
        // This is true only for "available" combined with one of the three VIP statuses. A null
        // status gives false.
        return s == "available" && (status == PRE_VIP_SHOW || status == VIP_SHOW || status == VIP_COUNTDOWN)
    }

    private fun canShowUser(dto: LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto, status: LiveEventFuncDto.LiveStatus?): Boolean {
        // Banned and guest users are hidden, and so is everyone while status is PRIVATE or ADMIN.
        // A null status does not hide anyone.
        return !dto.isBanned && !dto.isGuest && !(status == PRIVATE || status == ADMIN)
    }

    private fun refreshUserList() {
        // Keeps the users whose sessionId matches any participant, in user-list order. For
        // example, users on sessions s1, s2 and s3 with only s2 as a participant give a one-item
        // list.
        val liveUserList = ArrayList<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>(
            liveLocalDataStore.userList().blockingFirst().value!!.filter { p ->
                liveLocalDataStore.participants.any { it.sessionId == p.value.sessionId }
            }.map { it.value }
        )
        liveLocalDataStore.privateUserList.emitValue(liveUserList)
    }

    fun dispatchEvent(liveEventDto: LiveEventDto) {
        // The status is read once, so statuses emitted later in this call do not change the
        // decisions below.
        val status = liveLocalDataStore.liveStatus.blockingFirst().value
        // Snapshots forward their contained events instead of the snapshot itself
        var emitEvent = true
        // Wrapping the switch in run lets unmatched types return@run, which skips only the switch.
        // Those events are still emitted and acknowledged below.
        run {
            when (liveEventDto) {
                is LiveEventFuncDto.StartPrivate -> {
                    // Participants are cleared on both start and end of private, so membership
                    // from an earlier private session does not carry over.
                    liveLocalDataStore.participants.clear()
                    // If getLiveStatus returns null, nothing happens here; startPrivate is not
                    // called either.
                    liveDataMapper.getLiveStatus(liveEventDto)?.let {
                        // While the status is ADMIN, the private start does not overwrite the
                        // status, and the signaller is told the session is exclusive.
                        val exclusive = status == ADMIN
                        if (!exclusive) {
                            liveLocalDataStore.liveStatus.emitValue(it)
                            liveStearmingLogger.logChatAreaChanged(it)
                        }
                        liveSignaller.startPrivate()
                        liveSignaller.setExclusive(exclusive)
                    }
                }

                is LiveEventFuncDto.EndPrivate -> {
                    liveLocalDataStore.participants.clear()
                    resetStatusToMember()
                }

                is LiveEventSharedObjectDto.LiveEventAdminPrivateSharedObjectDto -> {
                    // Only the first entry is read. A newValue other than false with an oldValue
                    // of false enters ADMIN; every other pair, including a null oldValue, ends
                    // admin private and then resets to member.
                    liveEventDto.list?.firstOrNull()?.let {
                        if (it.newValue != false && it.oldValue == false) {
                            liveLocalDataStore.liveStatus.emitValue(ADMIN)
                            liveStearmingLogger.logChatAreaChanged(ADMIN)
                        } else {
                            liveLocalDataStore.liveStatus.emitValue(ADMIN_PRIVATE_END)
                            resetStatusToMember()
                        }
                    }
                }

                is LiveEventFuncDto.SetCategory -> {
                    liveDataMapper.getLiveStatus(liveEventDto)?.let { newStatus ->
                        when {
                            // During VIP states the category is ignored. In LOADING, a category
                            // other than FREE makes the signaller set FREE instead of the store
                            // being updated; everything else is stored and logged.
                            status == PRE_VIP_SHOW || status == VIP_SHOW || status == VIP_COUNTDOWN -> Unit
                            status == LOADING && newStatus != FREE -> liveSignaller.setLiveStatus(FREE)
                            else -> {
                                liveLocalDataStore.liveStatus.emitValue(newStatus)
                                liveStearmingLogger.logChatAreaChanged(newStatus)
                            }
                        }
                    }
                }

                is LiveEventSharedObjectDto.LiveEventUserSharedObjectDto -> {
                    // If any entry is a clear, the controller's observers are cleared and messages
                    // are resubscribed before the entries are processed.
                    liveEventDto.list?.firstOrNull { it?.isClear == true }?.let {
                        lazyLiveDataRepository.get().clearObservers().subscribeMessages()
                    }
                    liveEventDto.list?.forEach { participant ->
                        val userListSubject = if (participant?.newValue?.isMirrored == true) {
                            liveLocalDataStore.mirroredUsers
                        } else if (participant?.oldValue?.isMirrored == true) {
                            liveLocalDataStore.mirroredUsers
                        } else {
                            liveLocalDataStore.mineUsers
                        }
                        // The map from the stream is changed in place and then re-emitted for each
                        // entry.
                        val liveUserList = userListSubject.blockingFirst().value!!
                        participant?.name?.also {
                            when {
                                // A join is keyed by name and placed at the beginning. A user
                                // event is emitted only when canShowUser allows it.
                                participant.newValue != null && participant.oldValue == null -> {
                                    AppLogger.Logger.debug("LiveSocket", "Member_change joined: ${participant.newValue.userNick}")
                                    liveUserList.putAtTheBeginning(
                                        it,
                                        LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto(it, participant.newValue)
                                    )
                                    if (canShowUser(participant.newValue, status)) {
                                        liveLocalDataStore.userDtoEvents.emitValue(liveUserList[it]!!.userDto)
                                    }
                                }
                                // A leave removes the user by name.
                                participant.newValue == null && participant.oldValue != null -> {
                                    AppLogger.Logger.debug("LiveSocket", "Member_change left: ${participant.oldValue.userNick}")
                                    liveUserList.remove(it)
                                }
                                // An update replaces the entry and moves it to the beginning. If
                                // both values are null, the map is unchanged but is still
                                // re-emitted.
                                participant.newValue != null && participant.oldValue != null -> {
                                    liveUserList.putAtTheBeginning(
                                        it,
                                        LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto(it, participant.newValue)
                                    )
                                }
                            }
                        }
                        AppLogger.Logger.debug("LiveSocket", "Member_change users list: $liveUserList")
                        userListSubject.emitValue(liveUserList)
                        // In PRIVATE or ADMIN, the private list is rebuilt after every entry so
                        // that it tracks the user maps.
                        if (status == PRIVATE || status == ADMIN) {
                            refreshUserList()
                        }
                    }
                }

                is LiveEventSharedObjectDto.VipJoinedMemberListSharedObjectDto -> {
                    // Each item is upserted in order, and each upsert re-reads and re-emits the
                    // whole list.
                    liveEventDto.list.forEach(::upsertJoinedMember)
                }

                is LiveEventSharedObjectDto.HotShowMemberListSharedObjectDto -> {
                    liveEventDto.list.forEach(::upsertJoinedMember)
                }

                is LiveEventSharedObjectDto.VipShowDetailsSharedObjectDto -> {
                    applyVipShowStatus(liveEventDto, status)
                }

                is LiveEventFuncDto.AddLine -> liveLocalDataStore.addLineEvents.emitValue(liveEventDto)
                is LiveEventNotificationDto.MessageDeleted -> liveLocalDataStore.messageDeletedEvents.emitValue(liveEventDto)
                is LiveEventFuncDto.StartSurprise -> liveLocalDataStore.surpriseEvents.emitValue(liveEventDto)
                is LiveEventFuncDto.ShopOrdersPlaced -> liveLocalDataStore.shopOrderEvents.emitValue(liveEventDto)

                is LiveEventFuncDto.AddMember -> {
                    // The participant is appended without a duplicate check, and the private list
                    // is then rebuilt.
                    liveLocalDataStore.participants.add(liveEventDto.data)
                    refreshUserList()
                }

                is LiveEventFuncDto.DelMember -> {
                    // Only the first participant with the matching session id is removed. The
                    // rebuild runs even when nothing matched.
                    liveLocalDataStore.participants.firstOrNull { it.sessionId == liveEventDto.data.details.sessionID }?.let { liveLocalDataStore.participants.remove(it) }
                    refreshUserList()
                }

                is LiveEventNotificationDto.PinMessage -> liveLocalDataStore.addPinMessage(liveEventDto)
                is LiveEventNotificationDto.UnpinMessage -> liveLocalDataStore.removePinMessage(liveEventDto)
                is LiveEventNotificationDto.UpdatePinOrder -> liveLocalDataStore.updatePinOrder(liveEventDto)

                is LiveEventSharedObjectDto.HotShowDetailsStarted -> {
                    // Only the first entry counts: true gives HOT_SHOW, while false, null or an
                    // empty list gives FREE.
                    if (liveEventDto.list.firstOrNull()?.newValue == true) {
                        liveLocalDataStore.liveStatus.emitValue(HOT_SHOW)
                    } else {
                        liveLocalDataStore.liveStatus.emitValue(FREE)
                    }
                }

                is LiveEventSharedObjectDto.HotShowSnapshot -> {
                    // The contained events are emitted straight to liveEvents; they are not
                    // re-dispatched, so their own branches do not run.
                    emitEvent = false
                    liveEventDto.events.forEach { dto -> liveLocalDataStore.liveEvents.emitValue(dto) }
                }

                is LiveEventFuncDto.StartActionRequest -> liveLocalDataStore.actionRequests.emitValue(liveEventDto)
                is LiveEventSharedObjectDto.ManagedSharedObject -> sharedObjectManager.processMessage(liveEventDto)

                is LiveEventSharedObjectDto.VipShowSnapshot -> {
                    emitEvent = false
                    // Unlike the hot show snapshot, VIP details entries also update the status,
                    // each checked against the status read at the start.
                    liveEventDto.events.forEach { dto ->
                        if (dto is LiveEventSharedObjectDto.VipShowDetailsSharedObjectDto) {
                            applyVipShowStatus(dto, status)
                        }
                        liveLocalDataStore.liveEvents.emitValue(dto)
                    }
                }

                else -> return@run
            }
        }
        // This emit also runs for types that no branch matched.
        if (emitEvent) {
            liveLocalDataStore.liveEvents.emitValue(liveEventDto)
        }
        // A CALL event is acknowledged by its id. A missing id is reported as an exception rather
        // than thrown, and no ack is sent.
        if (liveEventDto.event == LiveEventDto.Event.CALL) {
            liveEventDto.id?.let { liveSignaller.sendAck(it) }
                ?: AppLogger.Logger.reportException(RuntimeException("LiveEventDto.id was null in LiveDispatcher.dispatchEvent"))
        }
    }
}
