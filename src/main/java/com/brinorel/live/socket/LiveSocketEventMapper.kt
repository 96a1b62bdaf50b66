/*
 * Converts parsed live-socket event DTOs into a flat set of SocketMessage values that the rest of
 * the live screen can react to. toSocketMessage first matches the concrete DTO subtype (function
 * calls, shared-object updates, admin feedback, private games, VIP and hot shows) and returns as
 * soon as a branch builds a message. Subtypes that produce nothing, such as AddLine or
 * shared-object updates whose values do not qualify, fall through to a second check on the generic
 * event field (accept, reject, connection closed). If neither stage returns, the result is
 * General("empty"), and a null event field is also reported through Logger.logException. The class
 * keeps no state, so calls are independent and can come in any order.
 */
package com.brinorel.live.socket

import com.brinorel.audio.Logger
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody
import com.brinorel.data.model.live.response.LiveEventRejectDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto

/**
 * Stateless mapper; one instance can serve every incoming event.
 */
class LiveSocketEventMapper {

    /**
     * Mixes singleton objects, data classes and plain classes; the plain classes (VipError, the
     * game and hot-show messages) compare by identity, so two messages with the same payload are
     * not equal.
     */
    sealed class SocketMessage {
        object Accept : SocketMessage()
        data class Reject(val description: String?) : SocketMessage()
        data class General(val input: String) : SocketMessage()

        object StartPrivate : SocketMessage()
        object EndPrivate : SocketMessage()
        data class AddMember(val userNick: String) : SocketMessage()
        data class DelMember(val userNick: String) : SocketMessage()
        object AdminPrivateEnabled : SocketMessage()
        object AdminPrivateUnchanged : SocketMessage()
        /**
         * contentUrl carries the snapshot URL for negative feedback and the video URL for video
         * feedback. It is always null for positive feedback.
         */
        data class AdminFeedback(val type: String, val message: String, val contentUrl: String?, val senderName: String) : SocketMessage()
        object SocketConnectionClosed : SocketMessage()
        data class VipShowCreditAdded(val userNick: String, val credits: Int) : SocketMessage()
        data class VipShowMostPayerMember(val userNick: String) : SocketMessage()
        data class PreVipLength(val length: Int) : SocketMessage()
        data class VipLength(val length: Int) : SocketMessage()
        data class PreVipCollectedCredits(val collectedCredits: Int) : SocketMessage()
        data class PreVipGoalCredits(val goalCredits: Int) : SocketMessage()
        object NotEnoughCredits : SocketMessage()
        object StartPreVip : SocketMessage()
        object StartVip : SocketMessage()
        object EndVip : SocketMessage()
        object VipShowAvailable : SocketMessage()
        /**
         * description is the close DTO's data entries joined into one string, not a single server
         * field.
         */
        data class FmsConnectionClosed(val description: String?) : SocketMessage()
        class VipError(val errorType: LiveEventFuncDto.VipError.VipErrorType) : SocketMessage()

        /**
         * The game payload is passed through unchanged from the received body and may be null.
         */
        class PrivateGamesInvitationRequest(val data: LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameData?) : SocketMessage()
        class PrivateGamesInvitationAccepted(val data: LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameData?) : SocketMessage()
        class PrivateGamesInvitationDeclined(val data: LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameData?) : SocketMessage()
        class PrivateGamesEnded(val data: LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameData?) : SocketMessage()
        class PrivateGamesMessage(val data: LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameData?) : SocketMessage()

        class PrivateGamesAvailable(val available: Boolean) : SocketMessage()
        class ShopOrdersPlaced(val userName: String, val itemNames: List<String>) : SocketMessage()
        class HotShowAvailable(val available: Boolean) : SocketMessage()
        class StartHotShowResult(val success: Boolean, val reason: LiveEventFuncDto.StartHotShowResultDto.Reason?) : SocketMessage()
        class HotShowDetailsStarted(val started: Boolean) : SocketMessage()
        class HotShowDetailsCredits(val credits: Int) : SocketMessage()
        class HotShowCreditAdded(val userNick: String, val credits: Int) : SocketMessage()
        class HotShowDetailsCreditGoal(val creditGoal: Int) : SocketMessage()
        class HotShowDetailsShowContent(val content: String) : SocketMessage()
        object VipShowBlocked : SocketMessage()
        object StartGame : SocketMessage()
        class HotShowMostPayerMember(val userNick: String, val credits: Int) : SocketMessage()
    }

    /**
     * The branch order matters only where DTO types overlap; any branch that ends without a return
     * (AddLine, failed shared-object checks) continues to the event-field checks below rather than
     * producing General directly.
     */
    fun toSocketMessage(liveEventDto: LiveEventDto): SocketMessage {

        when (liveEventDto) {
            is LiveEventFuncDto.VipShowCreditAdded -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: VipShowCreditAdded: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                // The non-null assertion throws when data is null, and first() throws
                // NoSuchElementException when the list is empty. Only the first payment in the
                // batch is reported; later entries are dropped.
                val payment = liveEventDto.data!!.first()
                // The member id is what ends up in the userNick field of the message.
                return SocketMessage.VipShowCreditAdded(payment.memberId, payment.credits)
            }
            is LiveEventFuncDto.AddLine -> {
                // Only logged; with no return here, the result is decided by the event-field check
                // further down.
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: AddLine: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
            }
            is LiveEventFuncDto.EndPrivate -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: EndPrivate: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.EndPrivate
            }
            is LiveEventFuncDto.StartPrivate -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: StartPrivate: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.StartPrivate
            }
            is LiveEventFuncDto.StartPreVip -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: StartPreVip: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.StartPreVip
            }
            is LiveEventFuncDto.StartVip -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: StartVip: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.StartVip
            }
            is LiveEventFuncDto.EndVip -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: EndVip: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.EndVip
            }
            is LiveEventFuncDto.VipError -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: VipError: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.VipError(liveEventDto.data)
            }
            is LiveEventFuncDto.AddMember -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: AddMember: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.AddMember(liveEventDto.data.userDto.userNick)
            }
            is LiveEventFuncDto.DelMember -> {
                Logger.debug("LiveSocket", "LiveEventFuncDto Special: DelMember: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                return SocketMessage.DelMember(liveEventDto.data.details.userNick)
            }
            is LiveEventSharedObjectDto.LiveEventAdminPrivateSharedObjectDto -> {
                Logger.debug("LiveSocket", "LiveEventSharedObjectDto Special: LiveEventAdminPrivateSharedObjectDto: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                // Only the first entry is examined. Enabled requires a false-to-true transition,
                // so true-to-true and any change to false both map to Unchanged. A null or empty
                // list falls through to the event-field checks.
                liveEventDto.list?.firstOrNull()?.let { item ->
                        return if (item.newValue && !item.oldValue) {
                            SocketMessage.AdminPrivateEnabled
                        } else {
                            SocketMessage.AdminPrivateUnchanged
                        }
                    }
            }
            is LiveEventSharedObjectDto.VipShowTopMembersSharedObjectDto -> {
                // Compares the top member of the new list with the top of the old list, which may
                // itself be null. For example, old [A, B] and new [A, C] keep top A, so nothing is
                // returned and the event-field check decides.
                liveEventDto.list?.firstOrNull()?.let { item ->
                    val oldValue = item.oldValue
                    val newTopMemberId = item.newValue.firstOrNull()?.memberId
                    val oldTopMemberId = oldValue?.firstOrNull()?.memberId

                    //if it changes and the new value is not null
                    if (newTopMemberId != oldTopMemberId && newTopMemberId != null) {
                        return SocketMessage.VipShowMostPayerMember(newTopMemberId)
                    }
                }
            }
            is LiveEventSharedObjectDto.VipShowDetailsSharedObjectDto -> {
                Logger.debug("LiveSocket", "LiveEventSharedObjectDto Special: VipShowDetailsSharedObjectDto: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                // The names are tried in a fixed priority order, and the first one that qualifies
                // wins. An update carrying both preShowLength=30 and goal=500 yields only
                // PreVipLength(30), so the goal value is lost for that event.
                liveEventDto.list?.firstOrNull { it.name == "preShowLength" }?.let {
                    val length = it.newValue.toIntOrNull()
                    // Lengths must parse and be positive. "0" or "abc" skips to the next name
                    // instead of returning.
                    if (length != null && length > 0) {
                        return SocketMessage.PreVipLength(length)
                    }
                }
                liveEventDto.list?.firstOrNull() { it.name == "mainShowLength" }?.let {
                    val length = it.newValue.toIntOrNull()
                    if (length != null && length > 0) {
                        return SocketMessage.VipLength(length)
                    }
                }
                liveEventDto.list?.firstOrNull() { it.name == "collectedCredits" }?.let {
                    val length = it.newValue.toIntOrNull()
                    // Unlike the lengths, collected credits and goal accept zero or negative
                    // numbers, since only a failed parse is rejected.
                    if (length != null) {
                        return SocketMessage.PreVipCollectedCredits(length)
                    }
                }
                liveEventDto.list?.firstOrNull { it.name == "goal" }?.let {
                    val length = it.newValue.toIntOrNull()
                    if (length != null) {
                        return SocketMessage.PreVipGoalCredits(length)
                    }
                }
                liveEventDto.list?.firstOrNull() { it.name == "stopReason" }?.let {
                    // Any other stop reason is ignored, and the checks continue with status.
                    if (it.newValue == "not_enough_credits") {
                        return SocketMessage.NotEnoughCredits
                    }
                }
                liveEventDto.list?.firstOrNull() { it.name == "status" }?.let {
                    // Other status values produce no message from this branch.
                    if (it.newValue == "available") {
                        return SocketMessage.VipShowAvailable
                    }
                }
            }
            is LiveEventFuncDto.NegativeFeedback -> {
                // The feedback branches read only the first entry and throw on an empty list.
                val data = liveEventDto.data.first()
                return SocketMessage.AdminFeedback(data.type, data.message, data.snapshotUrl, data.sender)
            }
            is LiveEventFuncDto.PositiveFeedback -> {
                val data = liveEventDto.data.first()
                // Positive feedback has no media, so the content URL is fixed to null.
                return SocketMessage.AdminFeedback(data.type, data.message, null, data.sender)
            }
            is LiveEventFuncDto.VideoFeedback -> {
                val data = liveEventDto.data.first()
                return SocketMessage.AdminFeedback(data.type, data.message, data.videoUrl, data.sender)
            }
            is LiveEventFuncDto.PrivateGamesAvailable -> {
                // The availability flag is the first element of data; an empty list throws.
                return SocketMessage.PrivateGamesAvailable(liveEventDto.data.first())
            }
            is LiveEventFuncDto.ReceiveGameEvent -> {
                val body = liveEventDto.data.first()
                // Each game event type maps one-to-one to a PrivateGames message carrying the
                // same, possibly null, data.
                when(body.event) {
                    ReceiveGameBody.ReceiveGameEventType.PRIVATE_GAMES_INVITATION_REQUEST -> {
                        return SocketMessage.PrivateGamesInvitationRequest(body.data)
                    }
                    ReceiveGameBody.ReceiveGameEventType.PRIVATE_GAMES_INVITATION_ACCEPTED -> {
                        return SocketMessage.PrivateGamesInvitationAccepted(body.data)
                    }
                    ReceiveGameBody.ReceiveGameEventType.PRIVATE_GAMES_INVITATION_DECLINED -> {
                        return SocketMessage.PrivateGamesInvitationDeclined(body.data)
                    }
                    ReceiveGameBody.ReceiveGameEventType.PRIVATE_GAMES_ENDED -> {
                        return SocketMessage.PrivateGamesEnded(body.data)
                    }
                    ReceiveGameBody.ReceiveGameEventType.PRIVATE_GAMES_MESSAGE -> {
                        return SocketMessage.PrivateGamesMessage(body.data)
                    }
                }
            }
            is LiveEventFuncDto.ShopOrdersPlaced -> {
                // first() is called twice, but both calls read the same leading order; other
                // orders in the list are not reported.
                return SocketMessage.ShopOrdersPlaced(liveEventDto.data.first().userName, liveEventDto.data.first().itemNames)
            }
            is LiveEventSharedObjectDto.HotShowAvailable -> {
                // The hot-show shared-object DTOs use a non-null list, and first() throws when the
                // list is empty rather than falling through.
                return SocketMessage.HotShowAvailable(liveEventDto.list.first().newValue)
            }
            is LiveEventFuncDto.StartHotShowResultDto -> {
                val data = liveEventDto.data.first()
                return SocketMessage.StartHotShowResult(data.isSuccess, data.reason)
            }
            is LiveEventSharedObjectDto.HotShowDetailsStarted -> {
                return SocketMessage.HotShowDetailsStarted(liveEventDto.list.first().newValue)
            }
            is LiveEventSharedObjectDto.HotShowDetailsCredits -> {
                return SocketMessage.HotShowDetailsCredits(liveEventDto.list.first().newValue)
            }
            is LiveEventSharedObjectDto.HotShowDetailsShowContent -> {
                return SocketMessage.HotShowDetailsShowContent(liveEventDto.list.first().newValue)
            }
            is LiveEventSharedObjectDto.HotShowDetailsCreditGoal -> {
                return SocketMessage.HotShowDetailsCreditGoal(liveEventDto.list.first().newValue)
            }
            is LiveEventFuncDto.HotShowCreditAdded -> {
                // Same extraction as VipShowCreditAdded: it fails on null or empty data and keeps
                // only the first payment, with memberId used as the nick.
                val payment = liveEventDto.data!!.first()
                return SocketMessage.HotShowCreditAdded(payment.memberId, payment.credits)
            }
            else -> {
                // Handles the remaining types. ConnectionCloseDto is tested first, so it wins over
                // the broader LiveEventFuncDto branch that follows; everything else here is only
                // logged and falls through to the event-field checks.
                when (liveEventDto) {
                    is LiveEventFuncDto.ConnectionCloseDto -> {
                        // joinToString uses its default ", " separator, so data ["a", "b"] becomes
                        // "a, b".
                        return SocketMessage.FmsConnectionClosed(liveEventDto.data.joinToString())
                    }
                    is LiveEventFuncDto -> {
                        Logger.debug("LiveSocket", "LiveEventFuncDto: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                    }
                    is LiveEventSharedObjectDto -> {
                        Logger.debug("LiveSocket", "LiveEventSharedObjectDto: Class: ${liveEventDto.javaClass.name}, $liveEventDto")
                    }
                    else -> {
                        Logger.debug("LiveSocket", "LiveEventDto: $liveEventDto")
                    }
                }
            }
        }

        //regular checks
        liveEventDto.event?.let { event ->
            when (event) {
                // Reached by every DTO that was not returned above, including matched types whose
                // branch produced nothing.
                LiveEventDto.Event.ACCEPT -> {
                    Logger.debug("LiveSocket", "accept")
                    return SocketMessage.Accept
                }
                // CALL and UPDATE_SHARED_OBJECT are only logged, so they end in General("empty").
                LiveEventDto.Event.CALL -> Logger.debug("LiveSocket", "call")
                LiveEventDto.Event.UPDATE_SHARED_OBJECT ->
                    Logger.debug("LiveSocket", "updateSharedObject")
                LiveEventDto.Event.REJECT -> {
                    Logger.debug("LiveSocket", "reject")
                    // A description is available only when the DTO is the reject subtype; any
                    // other DTO flagged REJECT yields Reject(null).
                    if (liveEventDto is LiveEventRejectDto)
                        return SocketMessage.Reject(liveEventDto.description)
                    return SocketMessage.Reject(null)
                }
                // This differs from FmsConnectionClosed, which comes from a ConnectionCloseDto
                // payload rather than from the event field.
                LiveEventDto.Event.SOCKET_CONNECTION_CLOSED -> return SocketMessage.SocketConnectionClosed
            }
        } ?: Logger.logException(RuntimeException("LiveEventDto.event was null because it could not be parsed"))
        // Fallback for every path without a message, whether the event was unrecognised, only
        // logged, or null. Callers get a General message, not null.
        return SocketMessage.General("empty")
    }

}
