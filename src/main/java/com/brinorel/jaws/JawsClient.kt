/*
 * Keeps a socket session to the notification service and forwards what arrives to the registered
 * JawsMessageListeners. A "connect" status from the socket manager triggers a token fetch through
 * the use case. A fetched token then leads to three steps: registering event handlers, sending one
 * subscribe request per event, and sending the auth request. Auth replies and socket events arrive
 * as Emitter callbacks, which log the raw arguments and then move onto the UI-thread scheduler to
 * map payloads and call listeners. The listener list and the socket manager are shared by every
 * path, and member messages also flag the conversation repository as changed.
 */
package com.brinorel.jaws

import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.usecase.execute
import com.brinorel.data.jaws.JawsMessage
import com.brinorel.jaws.mapper.JawsDataMapper
import com.brinorel.common.repository.conversation.ConversationRepository
import io.reactivex.Scheduler
import io.socket.emitter.Emitter
import org.json.JSONArray
import org.openapitools.client.models.JawsAccessTokenDTO

class JawsClient(
    private val getJawsTokenUseCase: GetJawsTokenUseCase,
    private val uiThreadScheduler: Scheduler,
    private val jawsDataMapper: JawsDataMapper,
    private val repository: ConversationRepository
) :
    SocketManager.SocketEventListener {

    /**
     * The auth callbacks are kept as fields so that notifyConnectionState can detach the same
     * instances it attached.
     */
    private val authSuccessListener = Emitter.Listener { notifyConnectionState(true) }

    private val authFailureListener = Emitter.Listener { notifyConnectionState(false) }

    private val memberMessageListener = Emitter.Listener { onMemberMessage(it) }

    /**
     * One shared instance handles the 19 plain notification events bound in registerEventHandlers.
     */
    private val subscribedEventListener = Emitter.Listener { onNotificationArrived(it) }

    private val messageSentListener = Emitter.Listener { onMessageSent(it) }

    private val messageUpdatedListener = Emitter.Listener { onMessageUpdated(it) }

    /**
     * Holds no duplicates (see addListener), and every dispatch below calls all of its entries in
     * insertion order.
     */
    private val listeners = ArrayList<JawsMessageListener>()

    /**
     * Built with this client as its event listener, so socket status changes come back through
     * onEvent.
     */
    private val socket =
        SocketManager(this)

    /**
     * Attaches the auth reply listeners before emitting the auth request, so a reply that comes
     * back at once already has a handler. The token must not be null, because the !! operator
     * throws a NullPointerException otherwise.
     */
    private fun authenticateSocket(dto: JawsAccessTokenDTO) {
        socket.addEventListener(
            JawsRequest.AUTH_SUCCESS.requestName,
            authSuccessListener
        )
        socket.addEventListener(
            JawsRequest.AUTH_FAILURE.requestName,
            authFailureListener
        )
        socket.emit(
            JawsRequest.AUTH_REQUEST.requestName,
            dto.accessToken!!
        )
    }

    /**
     * On success, runs the full authenticate sequence with the fetched token. On error, logs it
     * and calls onAuthFailed on each listener; unlike the socket callbacks, this path is not
     * posted to the UI scheduler here.
     */
    private fun requestAccessToken() {
        getJawsTokenUseCase.execute(
            onSuccess = { authenticate(it) },
            onError = {
                AppLogger.logger.logError(it)
                listeners.forEach { listener -> listener.onAuthFailed() }
            })
    }

    /**
     * Gives all 22 JawsEvent values a handler: the first three have their own listeners and the
     * other 19 share subscribedEventListener. A new enum value is subscribed automatically by
     * subscribeToEvents, but it gets no handler unless a line is added here as well.
     */
    private fun registerEventHandlers() {
        socket.addEventListener(JawsEvent.MEMBER_MESSAGE.eventName, memberMessageListener)
        socket.addEventListener(JawsEvent.MESSAGE_SENT.eventName, messageSentListener)
        socket.addEventListener(JawsEvent.MESSAGE_UPDATED.eventName, messageUpdatedListener)
        socket.addEventListener(JawsEvent.COMPETITOR_REWARDED.eventName, subscribedEventListener)
        socket.addEventListener(JawsEvent.FAVORITE_ADDED.eventName, subscribedEventListener)
        socket.addEventListener(
            JawsEvent.CHANNEL_CONTENT_COMMENTED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(JawsEvent.CHANNEL_CONTENT_LIKED.eventName, subscribedEventListener)
        socket.addEventListener(
            JawsEvent.IMAGEFOLDER_SUBSCRIBED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(JawsEvent.VIDEO_SUBSCRIBED.eventName, subscribedEventListener)
        socket.addEventListener(
            JawsEvent.PERFORMER_STATUS_UPDATED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.PROFILE_PICTURE_ACCEPTED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.PROFILE_PICTURE_REJECTED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.RECURRENT_SUBSCRIPTION_CREATED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.RECURRENT_SUBSCRIPTION_SCHEDULED_FOR_INACTIVATION.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.STORY_SUBSCRIPTION_CREATED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.HIGHLIGHT_SUBSCRIPTION_CREATED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.REFERRAL_CONSENT_ACCEPTED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.REFERRAL_CONSENT_REVOKED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.REFERRAL_CONNECTION_CREATED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.REFERRAL_CONNECTION_CUT.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.MEMBER_UNSUBSCRIBED.eventName,
            subscribedEventListener
        )
        socket.addEventListener(
            JawsEvent.ACTION_REQUESTS_DISABLED.eventName,
            subscribedEventListener
        )
    }

    /**
     * A true value comes only from auth.ok. Both auth listeners are then removed, so each fires at
     * most once per authentication. A false value comes from auth.fail and leaves them attached.
     */
    private fun notifyConnectionState(connected: Boolean) {
        if (connected) {
            socket.removeEventListener(
                JawsRequest.AUTH_SUCCESS.requestName,
                authSuccessListener
            )
            socket.removeEventListener(
                JawsRequest.AUTH_FAILURE.requestName,
                authFailureListener
            )
            uiThreadScheduler.scheduleDirect { listeners.forEach { it.onConnected() } }
        } else {
            uiThreadScheduler.scheduleDirect { listeners.forEach { it.onConnectionError() } }
        }
    }

    /**
     * Raw arguments are logged on the socket's callback thread, while mapping, the repository flag
     * and dispatch run on the UI scheduler. A null args array skips logging but is still handed to
     * the mapper.
     */
    private fun onMemberMessage(args: Array<Any>?) {
        args?.let {
            it.forEach { message ->
                AppLogger.logger.logDebug("JAWS", "onMemberMessage: $message")
            }
        }
        uiThreadScheduler.scheduleDirect {
            // Mapped once and shared by all listeners, unlike the other three handlers.
            val message = jawsDataMapper.mapMessage(args)
            // A null message gives null != 1, so it still marks the repository changed. Only an
            // is_sender_blocked of exactly 1 skips the flag (0 marks it, 1 does not), and
            // listeners are told in both cases.
            if (message?.is_sender_blocked != 1) {
                repository.markChanged(true)
            }
            listeners.forEach { listener ->
                listener.onMemberMessage(message)
            }
        }
    }

    private fun onMessageSent(args: Array<Any>?) {
        args?.let {
            it.forEach { message ->
                AppLogger.logger.logDebug("JAWS", "onMessageSent: $message")
            }
        }
        // mapMessage runs once per listener here, so each listener gets its own result, and
        // nothing is mapped when there are no listeners.
        uiThreadScheduler.scheduleDirect { listeners.forEach { listener -> listener.onMessageSent(jawsDataMapper.mapMessage(args)) } }
    }

    /**
     * Serves all 19 events bound to subscribedEventListener, mapping once per listener in the same
     * way as onMessageSent.
     */
    private fun onNotificationArrived(args: Array<Any>?) {
        args?.let {
            it.forEach { message ->
                AppLogger.logger.logDebug("JAWS", "onNotificationArrived: $message")
            }
        }
        uiThreadScheduler.scheduleDirect {
            listeners.forEach { listener ->
                listener.onNotificationArrived(
                    jawsDataMapper.mapMessage(args)
                )
            }
        }
    }

    /**
     * Follows the same pattern as onMessageSent, although its log tag reads onUpdateMessage.
     */
    private fun onMessageUpdated(args: Array<Any>?) {
        args?.let {
            it.forEach { message ->
                AppLogger.logger.logDebug("JAWS", "onUpdateMessage: $message")
            }
        }
        uiThreadScheduler.scheduleDirect {
            listeners.forEach { listener ->
                listener.onMessageUpdated(
                    jawsDataMapper.mapMessage(args)
                )
            }
        }
    }

    /**
     * Handlers are attached before the subscribe and auth requests go out, so anything the server
     * sends in reply finds a listener. This runs after every successful token fetch, which means
     * after every "connect" status.
     */
    private fun authenticate(dto: JawsAccessTokenDTO) {
        registerEventHandlers()
        subscribeToEvents()
        authenticateSocket(dto)
    }

    /**
     * Sends one subscribe request per JawsEvent, 22 in all. Each request carries a one-element
     * JSONArray parsed from the event name wrapped in brackets.
     */
    private fun subscribeToEvents() {
        JawsEvent.values().forEach {
            socket.emit(
                JawsRequest.SUBSCRIBE_REQUEST.requestName,
                JSONArray("[" + it.eventName + "]")
            )
        }
    }

    /**
     * A "connect" requests a token once, whatever the number of listeners. With no listeners
     * every other status is dropped.
     */
    override fun onEvent(status: String) {
        // Posting to the UI scheduler means token requests and listener calls start there rather
        // than on the socket's thread.
        uiThreadScheduler.scheduleDirect {
            if (status == "connect") {
                requestAccessToken()
            } else {
                // For each listener, "disconnect" calls onDisconnected, and "error",
                // "connect_error" and "connect_timeout" call onConnectionError. Any other status
                // is ignored.
                listeners.forEach { listener ->
                    when (status) {
                        "disconnect" -> listener.onDisconnected()
                        "connect" -> requestAccessToken()
                        "error", "connect_error", "connect_timeout" -> listener.onConnectionError()
                    }
                }
            }
        }
    }

    /**
     * connect, disconnect and isConnected share this client's monitor, so these socket calls never
     * overlap across threads.
     */
    @Synchronized
    fun connect() {
        socket.connect()
    }

    @Synchronized
    fun disconnect() {
        socket.disconnect()
    }

    @Synchronized
    fun isConnected(): Boolean {
        return socket.isConnected()
    }

    /**
     * Runs disconnect and then connect; each call takes the lock on its own, so the lock is not
     * held across the pair.
     */
    fun reconnect() {
        disconnect()
        connect()
    }

    /**
     * Adding the same listener twice keeps a single entry, so it is called once per event.
     */
    fun addListener(jawsClientListener: JawsMessageListener) {
        if (!listeners.contains(jawsClientListener)) {
            listeners.add(jawsClientListener)
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    fun removeListener(jawsClientListener: JawsMessageListener) {
        listeners.remove(jawsClientListener)
    }

    /**
     * Every callback defaults to a no-op, so implementers override only the ones they need.
     * Message callbacks can receive null when mapping yields no message.
     */
    interface JawsMessageListener {
        fun onConnected() {}
        fun onNotificationArrived(message: JawsMessage?) {}
        fun onMemberMessage(message: JawsMessage?) {}
        fun onMessageSent(message: JawsMessage?) {}
        fun onMessageUpdated(message: JawsMessage?) {}
        fun onDisconnected() {}
        fun onAuthFailed() {}
        fun onConnectionError() {}
    }

    /**
     * AUTH_SUCCESS and AUTH_FAILURE are names this client listens for; SUBSCRIBE_REQUEST and
     * AUTH_REQUEST are names it emits.
     */
    private enum class JawsRequest(val requestName: String) {
        SUBSCRIBE_REQUEST("subscribe"),
        AUTH_REQUEST("auth"),
        AUTH_SUCCESS("auth.ok"),
        AUTH_FAILURE("auth.fail")
    }

    /**
     * Each value is subscribed to in subscribeToEvents and must also be bound in
     * registerEventHandlers.
     */
    private enum class JawsEvent(val eventName: String) {
        MEMBER_MESSAGE("dh.jasmin.notification.performer.member.message.delivery.live"),
        MESSAGE_SENT("dh.jasmin.notification.performer.message.sent.delivery.live"),
        MESSAGE_UPDATED("dh.jasmin.notification.messenger.message-updated.delivery.live"),
        COMPETITOR_REWARDED("dh.jasmin.notification.competition.competitor.rewarded.delivery.live"),
        FAVORITE_ADDED("dh.jasmin.notification.performer.member.favourite.added.delivery.live"),
        CHANNEL_CONTENT_COMMENTED("dh.jasmin.notification.channel.content.commented.delivery.live"),
        CHANNEL_CONTENT_LIKED("dh.jasmin.notification.channel.content.liked.delivery.live"),
        IMAGEFOLDER_SUBSCRIBED("dh.jasmin.notification.mycontent.imagefolder.subscription.created.delivery.live"),
        VIDEO_SUBSCRIBED("dh.jasmin.notification.mycontent.video.subscription.created.delivery.live"),
        PERFORMER_STATUS_UPDATED("dh.jasmin.notification.performer.status.updated.delivery.live"),
        PROFILE_PICTURE_ACCEPTED("dh.jasmin.notification.performer.channel.profile_picture.status.accepted.delivery.live"),
        PROFILE_PICTURE_REJECTED("dh.jasmin.notification.performer.channel.profile_picture.status.rejected.delivery.live"),
        RECURRENT_SUBSCRIPTION_CREATED("dh.jasmin.notification.recurrent_subscription.model.subscription.created.delivery.live"),
        RECURRENT_SUBSCRIPTION_SCHEDULED_FOR_INACTIVATION("dh.jasmin.notification.recurrent_subscription.scheduled_for_inactivation"),
        STORY_SUBSCRIPTION_CREATED("dh.jasmin.notification.my_story.story.subscription.created.delivery.history"),
        HIGHLIGHT_SUBSCRIPTION_CREATED("dh.jasmin.notification.my_story.highlight.subscription.created.delivery.history"),
        REFERRAL_CONSENT_ACCEPTED("dh.jasmin.notification.performer.performer_referral.consent.accepted"),
        REFERRAL_CONSENT_REVOKED("dh.jasmin.notification.performer.performer_referral.consent.revoked"),
        REFERRAL_CONNECTION_CREATED("dh.jasmin.notification.performer.performer_referral.connection.created"),
        REFERRAL_CONNECTION_CUT("dh.jasmin.notification.performer.performer_referral.connection.cut"),
        MEMBER_UNSUBSCRIBED("dh.jasmin.notification.performer.member.unsubscribed"),
        ACTION_REQUESTS_DISABLED("dh.jasmin.notification.performer.action_requests.disabled")
    }
}
