package com.brinorel.feature.live.game.invitation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.game.message.GameBody
import com.brinorel.live.dispatch.LiveEventSource
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.game.navigation.GameInvitationNavigator
import javax.inject.Inject

/**
 * A panel of the live screen's private games: its [layout], the navigator between the panels, the live
 * signalling that its game requests go to, and the live screen's events, which hear that the panel closed.
 */
abstract class GamePanelFragment(@LayoutRes private val layout: Int) : Fragment() {

    @Inject
    lateinit var navigator: GameInvitationNavigator

    @Inject
    lateinit var liveEventSource: LiveEventSource

    @Inject
    lateinit var gameBody: GameBody

    @Inject
    lateinit var liveStreamingConnector: LiveStreamingConnector

    /** Injects the panel through the graph's entry for its own type. */
    protected abstract fun inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    /** Sends the game request of [event] (as the signalling names its game events) for [game] and the member, if any. */
    protected fun send(event: ReceiveGameEventType, game: GameDescriptor, memberNick: String?) =
        liveEventSource.sendGameEvent(gameBody.toRequest(event, game, memberNick))

    /** The panel closed with [event], one of the live presenter's game events, on which it shows the side controls again. */
    protected fun closed(event: LiveStreamingEvent.GameEvents) = liveStreamingConnector.send(event)
}
