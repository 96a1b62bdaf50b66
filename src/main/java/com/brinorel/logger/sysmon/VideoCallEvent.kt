/*
 * Defines the fixed catalogue of video call log events, each pairing a human-readable message
 * template with a second identifier string and a Level. Templates embed the bracketed tokens from
 * SysMonConsts through Kotlin string templates, so each message holds literal markers such as
 * [callId] rather than real values. Each entry is a single shared instance, and message is the
 * only var among its three properties. Any reassignment of it is therefore seen by every later
 * reader of that entry.
 */
package com.brinorel.logger.sysmon

import com.brinorel.logger.sysmon.SysMonConsts.CALLER_NAME_PLACEHOLDER
import com.brinorel.logger.sysmon.SysMonConsts.CALL_ID_PLACEHOLDER
import com.brinorel.logger.sysmon.SysMonConsts.DATA_PLACEHOLDER
import com.brinorel.logger.sysmon.SysMonConsts.ERROR_CODE_PLACEHOLDER
import com.brinorel.logger.sysmon.SysMonConsts.EXTRA_INFO_PLACEHOLDER
import com.brinorel.logger.sysmon.SysMonConsts.PERF_PLACEHOLDER
import com.brinorel.logger.sysmon.SysMonConsts.STATE_PLACEHOLDER
import com.brinorel.logger.sysmon.SysMonConsts.URL_PLACEHOLDER

/**
 * The constructor takes three values per entry: message is declared var, while biMessage and level
 * are val. Entry ordinals follow declaration order, so inserting an entry mid-list shifts the
 * ordinal of every entry after it.
 */
enum class VideoCallEvent(var message: String, val biMessage: String, val level: Level) {
    /**
     * The constants are inlined at compile time, so this message is exactly "VOIP Push
     * Notification arrived, caller name: [callerName], call id: [callId]." with both tokens in one
     * string.
     */
    PUSH_ARRIVED("VOIP Push Notification arrived, caller name: $CALLER_NAME_PLACEHOLDER, call id: $CALL_ID_PLACEHOLDER.", "clientNotificationReceived", Level.NOTICE),
    NIMBLE_CLIENT_CONNECTING("Nimble connecting, caller name: $CALLER_NAME_PLACEHOLDER, call id: $CALL_ID_PLACEHOLDER.", "clientNimbleConnecting", Level.NOTICE),
    NIMBLE_CLIENT_CONNECTED("Nimble connected, caller name: $CALLER_NAME_PLACEHOLDER, call id: $CALL_ID_PLACEHOLDER.", "clientNimbleConnected", Level.NOTICE),
    NIMBLE_CLIENT_DISCONNECTED("Nimble disconnected, caller name: $CALLER_NAME_PLACEHOLDER, call id: $CALL_ID_PLACEHOLDER.", "clientNimbleDisconnected", Level.NOTICE),
    /**
     * From here the short templates append only the call-id token after a sentence. For example,
     * CALL_RINGING reads "Call ringing. [callId]", with a space before the token.
     */
    CALL_RINGING("Call ringing. $CALL_ID_PLACEHOLDER", "clientRinging", Level.NOTICE),
    CALL_ANSWERED("Call answered. $CALL_ID_PLACEHOLDER", "clientCallAnswered", Level.NOTICE),
    CALL_REJECTED("Call rejected. $CALL_ID_PLACEHOLDER", "clientCallRejected", Level.NOTICE),
    RECEIVE_LOCAL_VIDEO_DATA("Receive local video data. $CALL_ID_PLACEHOLDER", "clientReceiveLocalVideo", Level.NOTICE),
    RECEIVE_REMOTE_VIDEO_DATA("Receive remote video data. $CALL_ID_PLACEHOLDER", "clientReceiveRemoteVideo", Level.NOTICE),
    STREAM_CREATED("Stream created. $CALL_ID_PLACEHOLDER", "clientStreamCreated", Level.NOTICE),
    /**
     * The state token sits mid-sentence, as in "Orientation changed to [state]. [callId]", so this
     * message carries two distinct markers in a fixed order.
     */
    ORIENTATION_CHANGED("Orientation changed to $STATE_PLACEHOLDER. $CALL_ID_PLACEHOLDER", "clientOrientationChanged", Level.NOTICE),
    END_CALL("End call. $CALL_ID_PLACEHOLDER", "clientEndCall", Level.NOTICE),
    NETWORK_CONNECTION_STATE_CHANGED("Network state did change to $STATE_PLACEHOLDER. $CALL_ID_PLACEHOLDER", "clientNetworkConnectionChanged", Level.NOTICE),
    /**
     * URL entries place the url token before the call id. FAILED_LOADING_URL below adds an
     * error-code token between them and is the first entry in the list with Level.ERROR.
     */
    START_LOADING_URL("Application start loading url: $URL_PLACEHOLDER. $CALL_ID_PLACEHOLDER", "clientUrlLoadingStarted", Level.NOTICE),
    FAILED_LOADING_URL("Application failed to load url: $URL_PLACEHOLDER with error code: $ERROR_CODE_PLACEHOLDER. $CALL_ID_PLACEHOLDER", "clientFailedToLoadUrl", Level.ERROR),
    /**
     * Unlike START_LOADING_URL, this template ends in "[callId]." with a closing period after the
     * token.
     */
    SUCCESS_LOADING_URL("Application did finish load url: $URL_PLACEHOLDER. $CALL_ID_PLACEHOLDER.", "clientUrlLoadingSuccessful", Level.NOTICE),
    CALL_WILL_START("Call will start. $CALL_ID_PLACEHOLDER", "clientCallWillStart", Level.NOTICE),
    OKINAWA_INSTALLED("Concurrent app is installed, VOIP push notifications will be avoided. $CALL_ID_PLACEHOLDER", "clientOkinawaInstalled", Level.NOTICE),
    PURCHASE_DIALOG_OPENED("Open purchase dialog. $CALL_ID_PLACEHOLDER", "clientPurchaseDialogOpened", Level.NOTICE),
    /**
     * These entries through APPLICATION_STATE_CHANGED, and VIDEO_STATE_CHANGED below, contain no
     * bracketed token, so their message is fixed text with nothing to fill in.
     */
    CALL_FINISHED("Call finished", "clientCallFinished", Level.NOTICE),
    CALL_ALREADY_HANDLED("Call already handled", "clientCallAlreadyHandled", Level.NOTICE),
    LOCAL_STREAM_ADDED("Local stream added", "clientLocalStreamAdded", Level.NOTICE),
    LOCAL_STREAM_FAILED("Local stream failed", "clientLocalStreamFailed", Level.NOTICE),
    REMOTE_STREAM_ADDED("Remote stream added", "clientRemoteStreamAdded", Level.NOTICE),
    REMOTE_STREAM_FAILED("Remote stream failed", "clientRemoteStreamFailed", Level.NOTICE),
    APPLICATION_STATE_CHANGED("Application state changed", "clientApplicationStateChanged", Level.NOTICE),
    CAMERA_SWITCHED("Camera switched. $CALL_ID_PLACEHOLDER", "clientCameraSwitched", Level.NOTICE),
    /**
     * This message combines the state and call-id tokens: "Microphone turned [state]. [callId]".
     */
    MICROPHONE_STATE_CHANGED("Microphone turned $STATE_PLACEHOLDER. $CALL_ID_PLACEHOLDER", "clientMicrophoneStateChanged", Level.NOTICE),
    VIDEO_STATE_CHANGED("Video state changed", "clientVideoStateChanged", Level.NOTICE),
    /**
     * From here through RPC_CALL_END_SUCCESS, every entry passes an empty biMessage, so all of
     * them share one identical biMessage value and cannot be told apart by it.
     */
    INTENT_LAUNCHED_FROM_HISTORY("Video call intent launched from history. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    CANCEL_AT_START("Video call cancel at start. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    /**
     * Among the entries from INTENT_LAUNCHED_FROM_HISTORY to REJECT_CALL_NON_EXISTENT, only this
     * one and AUDIO_MANAGER_UNAVAILABLE use Level.WARNING.
     */
    DEVICE_IS_IN_CALL_NOTIFICATION_SHOWN("Device is in a call, notification shown. $CALL_ID_PLACEHOLDER", "", Level.WARNING),
    AUDIO_MANAGER_UNAVAILABLE("Audio manager unavailable. $CALL_ID_PLACEHOLDER", "", Level.WARNING),
    INCOMING_CALL_NOTIFICATION_SHOWN("Incoming call notification shown. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    /**
     * These END_CALL_ entries share the prefix "Call is ending. Reason:" and differ only in the
     * reason text, each ending with the call-id token.
     */
    END_CALL_CALL_STATUS_CHECK_UNSUCCESSFUL("Call is ending. Reason: Call status check was unsuccessful. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_STATUS_CHECK_RPC_NON_EXISTENT("Call is ending. Reason: Call status check RPC showed the call is non existent. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_STATUS_CHECK_RPC_ACTIVE("Call is ending. Reason: Call status check RPC showed the call is active on another device. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_STATUS_CHECK_RPC_FINISHED("Call is ending. Reason: Call status check RPC showed the call is already finished. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_NON_EXISTENT("Call is ending. Reason: While making an RPC call, the call result indicates the call is non existent. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_APP_KILLED_BY_USER("Call is ending. Reason: the app was killed by the user. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_MANUALLY_FROM_PIP("Call is ending. Reason: the call was hung up manually from Picture in Picture mode. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_CALL_ACCEPT_ARRIVED_WITH_INCORRECT_CONNECTION_ID("Call is ending. Reason: accept arrived with incorrect connection ID (Call was accepted on another device). $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    END_CALL_CALL_FINISH_ARRIVED("Call is ending. Reason: call finish message arrived from the server. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    BUTTON_END_CALL_TAPPED("End call button tapped. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    SENDING_END_CALL_REQUEST_TO_SERVER_FROM_CLIENT("Sending End call request to server from client. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    REJECTED_ARRIVED_FROM_SERVER("Rejected arrived from the server. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    DECLINE_CALL_BUTTON_CLICKED("Decline call button clicked. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    CALL_REJECTED_BECAUSE_APP_KILLED_BY_USER("Call is rejected by the app because the app was killed by the user. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    THERE_WAS_NO_TOKEN_IN_THE_URL_AND_PREFS("There was no token in the url and prefs. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    REJECT_CALL_NON_EXISTENT("Rejecting call. Reason: While making an RPC call, the call result indicates the call is non existent. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    /**
     * Templates with the extra-info token put it last, after "Info: ", as in "Nimble Client Login
     * Error. [callId]. Info: [extra_info]".
     */
    NIMBLE_CLIENT_LOGIN_ERROR("Nimble Client Login Error. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    NIMBLE_SETUP_DURING_WEBRTC_STREAM("Setting up VC nimble client during webRtc stream with ID . $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.NOTICE),
    NIMBLE_CLIENT_WAS_ALREADY_INITIALIZED("Signaller was already initialized independently. $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    /**
     * These two have no period before the call-id token, so the text runs straight into it:
     * "...acceptCallFromSignaller invoked [callId]".
     */
    VC_DURING_WEBRTC_STREAM_DISCONNECTED_ACCEPT_CALL_INVOKED("Webrtc stream was disconnected and acceptCallFromSignaller invoked $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    VC_DURING_WEBRTC_ACCEPT_CALL_CLICKED("Accept VC during Webrtc stream clicked $CALL_ID_PLACEHOLDER", "", Level.NOTICE),
    /**
     * Every RPC_ entry below, success and not-success alike, uses Level.WARNING, so the level does
     * not separate outcomes; only the words "Success" or "Not-Success" in the text do.
     */
    RPC_REJECT_CALL_NOT_SUCCESS("RPC Reject Not-Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_CALL_RINGING_NOT_SUCCESS("RPC Call Ringing Not-Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_END_CALL_NOT_SUCCESS("RPC Call End Not-Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_CALL_ACCEPT_NOT_SUCCESS("RPC Call Accept Not-Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_REJECT_ALREADY_IN_CALL_NOT_SUCCESS("RPC Call Reject Already In call Not-Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_REJECT_ALREADY_IN_CALL_SUCCESS("RPC Call Reject Already In call Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_REJECT_CALL_SUCCESS("RPC Call Reject call Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_CALL_RINGING_SUCCESS("RPC Call Ringing Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_CALL_ACCEPT_SUCCESS("RPC Call Accept Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    RPC_CALL_END_SUCCESS("RPC Call End Success. $CALL_ID_PLACEHOLDER. Info: $EXTRA_INFO_PLACEHOLDER", "", Level.WARNING),
    /**
     * These two have a non-empty biMessage again and use Level.ERROR, and SERVICE_INIT_TIMEOUT
     * carries no token at all.
     */
    SDP_OFFER_CREATION_FAILED("SDP Offer creation failed $CALL_ID_PLACEHOLDER", "sdpCreationFailed", Level.ERROR),
    SERVICE_INIT_TIMEOUT("VideoCall service initialization timeout", "serviceInitTimeout", Level.ERROR),
    /**
     * The last four entries take the perf token and then the data token, as in "...: [perf]:
     * [data]". Only STANDBY_BUCKET_LOG has a non-empty biMessage, and all four stay at NOTICE.
     */
    STANDBY_BUCKET_LOG("Performer standby bucket stats: $PERF_PLACEHOLDER: $DATA_PLACEHOLDER", "androidStandbyBucket", Level.NOTICE),
    CLOSING_NIMBLE_CLIENT("Nimble client is closing: $PERF_PLACEHOLDER: $DATA_PLACEHOLDER", "", Level.NOTICE),
    NIMBLE_CONNECTION_STATUS_ERROR_DURING_INIT("Nimble Connection STATUS error during initialization: $PERF_PLACEHOLDER: $DATA_PLACEHOLDER", "", Level.NOTICE),
    NIMBLE_CONNECTION_ERROR_DURING_INIT("Nimble Connection error during initialization: $PERF_PLACEHOLDER: $DATA_PLACEHOLDER", "", Level.NOTICE)
}
