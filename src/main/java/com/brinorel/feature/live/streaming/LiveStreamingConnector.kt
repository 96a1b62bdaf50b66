package com.brinorel.feature.live.streaming

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The live screen's event bus: the stream, its presenter and the views around it (header, chat,
 * goals, toggles) send [LiveStreamingEvent]s through it and each observes the ones it handles.
 * The send and observe calls go by several names; they all reach the one stream.
 */
class LiveStreamingConnector {

    private val subject = PublishSubject.create<LiveStreamingEvent>()

    fun send(event: LiveStreamingEvent) = subject.onNext(event)

    fun post(event: LiveStreamingEvent) = send(event)

    fun sendEvent(event: LiveStreamingEvent) = send(event)

    @get:JvmName("eventStream")
    val events: Observable<LiveStreamingEvent>
        get() = subject

    fun events(): Observable<LiveStreamingEvent> = subject

    fun getEvents(): Observable<LiveStreamingEvent> = subject

    fun observeEvents(): Observable<LiveStreamingEvent> = subject

    fun observe(): Observable<LiveStreamingEvent> = subject

    fun connect(): Observable<LiveStreamingEvent> = subject

    /** Something that happened on the live screen; the events of each part are declared beside it. */
    abstract class LiveStreamingEvent {

        /** The hot show's goal and its course. */
        abstract class GoalEvent : LiveStreamingEvent() {
            /** A goal was reached: its name, and whether the system rather than a member reached it. */
            open class GoalReached(val goalName: String = "", val isSystemUser: Boolean = false) : GoalEvent()

            /** What the performer shows when the goal is reached. */
            open class GoalContentUpdate(val content: String) : GoalEvent()

            /** The goal was reached, and its content is shown for [remaining] minutes. */
            open class GoalCountdown(val remaining: Int) : GoalReached()

            object GoalDismiss : GoalEvent()
        }

        /** The chat list was scrolled by code ([value] true) or by the user. */
        class ProgramaticScroll(val value: Boolean) : LiveStreamingEvent()

        /** The chat tab of the stream [streamId] (a member's nick) was picked. */
        class StreamingMessageEvent(val streamId: String) : LiveStreamingEvent()

        /** A chat row was tapped. */
        class ChatItemSelected(val item: com.brinorel.feature.live.chat.mapper.ChatMessage) : LiveStreamingEvent()

        /** A chat message from [member]. */
        class MessageEvent(val member: String) : LiveStreamingEvent()

        /** The stream's picture was hidden or shown again. */
        object ContentHidden : LiveStreamingEvent()

        object ContentVisible : LiveStreamingEvent()

        /** The performer asked to start or stop streaming. */
        object StartStreaming : LiveStreamingEvent()

        /** The live screen asked for its status again. */
        object StatusRequest : LiveStreamingEvent()

        /** A chat message for the stream's chat panel. */
        class ChatMessage(val message: com.brinorel.feature.live.chat.mapper.ChatMessage) : LiveStreamingEvent() {
            /** A member came into the stream. */
            constructor(userNick: String) : this(com.brinorel.feature.live.chat.mapper.ChatMessage.EnterMessage(userNick))
        }

        /** The chat is emptied. */
        object ClearChatEvent : LiveStreamingEvent()

        /** The private chat's tab may show ([isVisible]). */
        class PrivateCountEvent(val isVisible: Boolean) : LiveStreamingEvent()

        /** A member came into the stream; [isAdmin] for the studio's admin. */
        class WatcherEntered(val username: String, val isAdmin: Boolean) : LiveStreamingEvent()

        /** A member left the stream. */
        class MemberRemoved(val userNick: String) : VipEvents.VipLeft(userNick)

        /** The stream was paused ([value] true) or went on. */
        class PauseStream(val value: Boolean) : LiveStreamingEvent()

        object PreVipStopped : LiveStreamingEvent()

        /** The private or VIP show ended. */
        object PrivateShowEnded : LiveStreamingEvent(), VipEvents.VipShowEnd, VipEvents.VipShowEnded

        /** Members ordered from the shop during the stream. */
        class ShopOrders(val userName: String, val itemNames: List<String>) : LiveStreamingEvent()

        object HideFeedback : LiveStreamingEvent()

        object HideLoading : LiveStreamingEvent()

        object CloseStream : LiveStreamingEvent()

        object RestartStream : LiveStreamingEvent()

        object NavigateToStreamInfo : LiveStreamingEvent()

        object OpenModelCenter : LiveStreamingEvent()

        object Pause : LiveStreamingEvent()

        object ToggleCamera : LiveStreamingEvent()

        companion object {
            /** The one stop event the live views react to ([com.brinorel.feature.live.streaming.StopStreaming]). */
            val StopStreaming: LiveStreamingEvent get() = com.brinorel.feature.live.streaming.StopStreaming
        }

        /** Private games on the stream: whether one runs and is picked, and a game's timer asked for. */
        abstract class GameEvents : LiveStreamingEvent() {
            open class StreamingStateEvent(val isBroadcasting: Boolean) : GameEvents()

            open class StreamingVisibilityEvent(val isSelected: Boolean) : GameEvents()

            /** The side controls' game control: the game to invite the show's members to, as [GameStartedWithMember] carries it. */
            class TimerUpdate(val game: com.brinorel.live.game.model.GameDescriptor) : GameStartedWithMember(game)

            /** A game with a member: invited, started, opened, closed or ended. */
            class GameInvitation(val value: com.brinorel.live.game.model.GameDescriptor, val memberId: String?) : GameEvents()

            class GameStarted(val value: com.brinorel.live.game.model.GameDescriptor, val memberId: String?) : GameEvents()

            class GameOpened(val value: com.brinorel.live.game.model.GameDescriptor, val memberId: String?) : GameEvents()

            class GameClosed(val value: com.brinorel.live.game.model.GameDescriptor, val memberId: String?) : GameEvents()

            class GameEnded(val value: com.brinorel.live.game.model.GameDescriptor, val memberId: String?) : GameEvents(), GameCleared

            open class GameStartedWithMember(val value: com.brinorel.live.game.model.GameDescriptor) : GameEvents()

            /** A message of the game's conversation. */
            class GameMessage(val message: com.brinorel.live.game.model.GameInvitation) : GameEvents()

            /** The game is over and the screen goes back to its default state. */
            interface GameCleared

            object GameLocked : GameEvents()

            object GameCancelled : GameEvents()

            object ResumeStream : GameEvents()

            object ReconnectingShown : GameEvents()

            object CountdownHidden : GameEvents()

            object TimerEnded : GameEvents()
        }

        /**
         * The streaming state as the state controller posts it; the same events the private game's
         * controls read as [GameEvents].
         */
        abstract class TimerEvents : LiveStreamingEvent() {
            class StreamingStateEvent(isBroadcasting: Boolean) : GameEvents.StreamingStateEvent(isBroadcasting)

            class StreamingVisibilityEvent(isSelected: Boolean) : GameEvents.StreamingVisibilityEvent(isSelected)

            /** A private game's timer [timerId], with its [duration] in seconds. */
            class TimerStarted(val duration: Int, val timerId: String) : TimerEvents()

            class TimerUpdated(val duration: Int, val timerId: String) : TimerEvents()

            class TimerFinished(val duration: Int, val timerId: String) : TimerEvents()

            class TimerPaused(val duration: Int, val timerId: String) : TimerEvents()

            class TimerCancelled(val timerId: String) : TimerEvents()
        }

        /** Battle mode's broadcast. */
        abstract class BroadcastEvents : LiveStreamingEvent() {
            /** [emitCredits]: whether its credits are listed; the side controls read it as whether battle mode shows. */
            class BroadcastStarted(val emitCredits: Boolean) : BroadcastEvents() {
                val gameName: Boolean get() = emitCredits
            }

            /** [cameFromEnd]: the broadcast ended on its own, and the battle mode tutorial shows. */
            class BroadcastStopped(val cameFromEnd: Boolean) : BroadcastEvents()

            object BroadcastRequest : BroadcastEvents()
        }

        /** The hot show's button. */
        abstract class HotShowEvents : LiveStreamingEvent() {
            /** The hot show's goal was reached. */
            interface GoalReached

            interface HotShowEndEvent

            object HotShowToggleRequest : HotShowEvents()

            object HotShowPauseRequest : HotShowEvents()

            object HotShowSettingsRequest : HotShowEvents()

            object HotShowEnded : HotShowEvents(), HotShowEndEvent

            class HotShowSettingsChanged(val settings: com.brinorel.data.model.HotShowSettingsState) : HotShowEvents()

            class HotShowStateChanged(val value: Boolean) : HotShowEvents()

            /** Whether the hot show can be started. */
            class ModeChanged(val value: Boolean) : HotShowEvents()

            /** The server's answer to a hot show start. */
            class HotShowResult(
                val success: Boolean,
                val reason: com.brinorel.data.model.live.response.LiveEventFuncDto.StartHotShowResultDto.Reason?,
            ) : HotShowEvents()

            class CreditsChanged(val value: Int) : HotShowEvents()

            class GoalChanged(val value: Int) : HotShowEvents()

            /** The goal was reached; the show's content runs [length] minutes. */
            class HotShowGoalReached(val length: Int) : GoalEvent.GoalCountdown(length), HotShowEvents.GoalReached

            class HotShowContent(content: String) : GoalEvent.GoalContentUpdate(content)

            /** A member's credits given to the hot show. */
            class HotShowCredit(val userNick: String, val credits: Int) : HotShowEvents()
        }

        /** The stream stopped or started sending. */
        object StreamStoppedEvent : LiveStreamingEvent()

        object StreamStartedEvent : LiveStreamingEvent()

        /** A touch outside the chat ended while it scrolled on its own. */
        object TouchReleased : LiveStreamingEvent()

        /** The VIP show's goal and its course. */
        abstract class VipEvents : LiveStreamingEvent() {
            class MinimumCreditsChanged(val credits: Int) : VipEvents()

            open class GoalCreditsChanged(val credits: Int) : VipEvents()

            open class CollectedCreditsChanged(val credits: Int) : VipEvents()

            object GoalNoticeDismissed : VipEvents()

            interface ProgressReset

            object VipShowStarted : VipEvents()

            interface VipShowEnded

            /** The time the header counts down now (the pre-show's length, in minutes). */
            open class VipTimeUpdate(val seconds: Int) : VipEvents()

            /** The time the header counts down once the VIP show runs (its length, in minutes). */
            open class VipCountUpdate(val count: Int) : VipEvents()

            interface VipShowEnd

            object VipShowCancel : VipEvents()

            object VipShowRequest : VipEvents()

            /** The VIP show's price was set; [isVisible] whether its button shows. */
            class VipPriceChanged(val isVisible: Boolean) : VipEvents()

            /** The performer set the VIP show's settings and asks to start it. */
            class VipShowRequestEvent(
                val value: com.brinorel.data.model.live.response.LiveEventFuncDto.StartPreVipDto.VipSettingsDto,
            ) : VipEvents()

            class VipCreditAdded(val userNick: String, val credits: Int) : VipEvents()

            /** A member joined or left the VIP show. */
            class VipJoined(val username: String, val isAdmin: Boolean) : VipEvents()

            open class VipLeft(val username: String) : VipEvents()

            class VipMostPayer(val userNick: String) : VipEvents()

            /** The pre-show's and the show's length, in minutes. */
            class VipPreLength(val length: Int) : VipTimeUpdate(length)

            class VipLength(val length: Int) : VipCountUpdate(length)

            class PreVipCollectedCredits(credits: Int) : CollectedCreditsChanged(credits)

            class PreVipGoalCredits(credits: Int) : GoalCreditsChanged(credits)

            object VipShowStopped : VipEvents()

            object VipShowAvailable : VipEvents()

            object VipShowReset : VipEvents(), ProgressReset

            object VipShowHidden : VipEvents()

            object VipSpamError : VipEvents()
        }

        /** The stream was turned; [change] is its new orientation. */
        class OrientationEvents(val change: OrientationChanged) : LiveStreamingEvent() {
            val orientationChanged: OrientationChanged get() = change

            val event: OrientationChanged get() = change

            val orientation: OrientationChanged get() = change

            enum class OrientationChanged {
                ROTATION_PORTRAIT, ROTATION_LANDSCAPE, ROTATION_PORTRAIT_REVERSE, ROTATION_LANDSCAPE_REVERSE
            }

            /** The orientations under the name the stream's presenter uses. */
            object Orientation {
                val ROTATION_PORTRAIT = OrientationChanged.ROTATION_PORTRAIT
                val ROTATION_LANDSCAPE = OrientationChanged.ROTATION_LANDSCAPE
                val ROTATION_PORTRAIT_REVERSE = OrientationChanged.ROTATION_PORTRAIT_REVERSE
                val ROTATION_LANDSCAPE_REVERSE = OrientationChanged.ROTATION_LANDSCAPE_REVERSE
            }
        }
    }
}
