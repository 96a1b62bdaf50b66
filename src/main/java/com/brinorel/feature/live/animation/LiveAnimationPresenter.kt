/*
 * Turns live-event streams into on-screen animations. start subscribes to three use cases
 * (surprises, shop orders and action requests), maps each event through AnimationMapper and
 * renders the result. It also listens to the streaming connector, whose events update the shared
 * currentStreamId and isStreaming state that the other handlers read. Surprise and shop-order
 * animations are dropped when a stream id is known and differs from the event's userNick, while
 * action requests skip that check. Each subscription is registered through addDisposable, and
 * playSurpriseSound throttles a notification sound separately from the streams.
 */
package com.brinorel.feature.live.animation

import com.brinorel.ui2.playSound
import com.brinorel.audio.Logger
import com.brinorel.core.domain.usecase.UseCaseHelper
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.domain.live.usecase.ShopOrdersPlacedUseCase
import com.brinorel.domain.live.usecase.StartActionUseCase
import com.brinorel.domain.live.usecase.StartSurpriseUseCase
import com.brinorel.feature.live.animation.content.AnimationMapper
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.RetryConnection
import com.brinorel.feature.live.streaming.StopStreaming
import com.brinorel.modelcenter.R
import com.brinorel.session.UserPreferences
import io.reactivex.functions.Consumer
import org.threeten.bp.OffsetDateTime

class LiveAnimationPresenter(
    private val liveChatSurpriseUseCase: StartSurpriseUseCase,
    private val liveActionRequestsUseCase: StartActionUseCase,
    private val liveChatShopMessageUseCase: ShopOrdersPlacedUseCase,
    private val liveStreamingConnector: LiveStreamingConnector,
    private val sharedPreferencesHelper: UserPreferences,
    private val liveAnimationMapper: AnimationMapper
) : LiveAnimationContract.Presenter() {

    /**
     * Null until the connector sends a StreamingMessageEvent; while it is null, surprise and
     * shop-order events pass the nick filter for any user.
     */
    private var currentStreamId: String? = null
    private var lastSurpriseSoundTime: OffsetDateTime? = null
    /**
     * Starts true so events render before any connector event arrives; StopStreaming clears it and
     * RetryConnection sets it again.
     */
    private var isStreaming = true

    override fun start() {
        addDisposable(UseCaseHelper.execute(
            liveChatSurpriseUseCase,
            onNext = { surprise: LiveEventFuncDto.StartSurprise ->
                liveAnimationMapper.mapSurprise(surprise)?.takeIf {
                    // A null mapper result drops the event; otherwise it must match the current
                    // stream, e.g. with currentStreamId "a", an event whose userNick is "b" is not
                    // rendered.
                    currentStreamId == null || currentStreamId == it.userNick
                }?.let {
                    if (isStreaming) view?.render(it)
                }
            },
            onError = {
                Logger.logException(TAG, RuntimeException("liveChatSurpriseUseCase - onError"))
            },
            onComplete = { Logger.logException(TAG, RuntimeException("liveChatSurpriseUseCase`` - onError")) }
        ))

        addDisposable(UseCaseHelper.execute(
            liveChatShopMessageUseCase,
            onNext = { orders: LiveEventFuncDto.ShopOrdersPlaced ->
                liveAnimationMapper.mapShopOrders(orders)?.takeIf {
                    currentStreamId == null || currentStreamId == it.userNick
                }?.let {
                    if (isStreaming) view?.render(it)
                }
            },
            onError = {
                Logger.logException(TAG, RuntimeException("liveChatShopMessageUseCase - onError"))
            },
            onComplete = {
                Logger.logException(TAG, RuntimeException("liveChatShopMessageUseCase - onError"))
            }
        ))

        // Action requests are gated only by isStreaming, with no stream-id filter.
        addDisposable(UseCaseHelper.execute(
            liveActionRequestsUseCase,
            onNext = { request: LiveEventFuncDto.StartActionRequest ->
                liveAnimationMapper.mapStartAction(request)?.let {
                    if (isStreaming) view?.render(it)
                }
            },
            onError = {
                Logger.logException(TAG, RuntimeException("liveActionRequestsUseCase - onError"))
            },
            onComplete = {
                Logger.logException(TAG, RuntimeException("liveActionRequestsUseCase - onError"))
            }
        ))

        addDisposable(
            liveStreamingConnector
                .getEvents()
                .subscribe(object : Consumer<LiveStreamingConnector.LiveStreamingEvent> {
                    override fun accept(event: LiveStreamingConnector.LiveStreamingEvent) {
                        when (event) {
                            is LiveStreamingConnector.LiveStreamingEvent.StreamingMessageEvent -> {
                                // Later surprise and shop-order events are compared with this id.
                                currentStreamId = event.streamId
                            }
                            is StopStreaming -> {
                                // Cleared before hiding, so events arriving while stopped are not
                                // rendered into the hidden view.
                                isStreaming = false
                                view?.hide()
                            }
                            is RetryConnection -> {
                                isStreaming = true
                                view?.show()
                            }
                        }
                    }
                })
        )
    }

    /**
     * Does nothing when surprise sounds are disabled in user preferences; otherwise plays at most
     * one sound per 30-second window.
     */
    fun playSurpriseSound() {
        if (sharedPreferencesHelper.getSurpriseSoundsEnabled()) {
            val lastTime = lastSurpriseSoundTime
            // If the last sound played at time t and this runs at t+20s, then now minus 30s is
            // t-10s, which is earlier than lastTime, so it returns. At t+40s the cutoff is t+10s,
            // so the sound plays.
            if (lastTime != null && lastTime > OffsetDateTime.now().minusSeconds(30)) { // do not allow to play sound every time new event came
                return
            }
            // If the view or its context is absent, no sound plays, but the timestamp below is
            // still set, so the next 30 seconds stay silent.
            view?.provideContext()?.let {
                it.playSound(R.raw.surprise_received, 0.18f)
            }
            lastSurpriseSoundTime = OffsetDateTime.now()
        }
    }

    companion object {
        private const val TAG = "LiveAnimationPresenter"
    }
}
