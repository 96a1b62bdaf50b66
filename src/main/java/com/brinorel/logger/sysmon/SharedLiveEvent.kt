/*
 * Message templates for Shared Live logging, each tied to a severity. The texts carry bracketed
 * placeholders such as [perf], [callId], [state] and [extra_info], which this enum never fills. No
 * constant passes a level, so every one reports NOTICE, including the ERROR-named ones. message is
 * a var on a process-wide singleton, so assigning it changes the template for every later user;
 * substituting into a local copy keeps the placeholders intact.
 */
package com.brinorel.logger.sysmon

enum class SharedLiveEvent(
    var message: String,
    val level: Level = Level.NOTICE
) {
    /**
     * Most constants follow this shape: a Shared Live prefix, the event name, then the Perf and
     * Call placeholders.
     */
    INVITATION_INCOMING("Shared Live Invitation Incoming. Perf: [perf]. Call: [callId]"),
    INVITATION_ACCEPTED("Shared Live Invitation Accepted. Perf: [perf]. Call: [callId]"),
    INVITATION_DECLINED("Shared Live Invitation Declined. Perf: [perf]. Call: [callId]"),
    RECEIVE_LOCAL_VIDEO_DATA("Shared Live Receive local video data. Perf: [perf]. Call: [callId]"),
    RECEIVE_REMOTE_VIDEO_DATA("Shared Live Receive remote video data. Perf: [perf]. Call: [callId]"),
    STREAM_CREATED("Shared Live Stream created. Perf: [perf]. Call: [callId]"),
    /**
     * Also carries [state], as do CAMERA_SWITCHED and the last four constants.
     */
    ORIENTATION_CHANGED("Shared Live Orientation changed to [state]. Perf: [perf]. Call: [callId]"),
    END_SHARED_LIVE("Shared Live End. Perf: [perf]. Call: [callId]"),
    /**
     * This one and the four stream constants after it have no [callId] placeholder.
     */
    SHARED_LIVE_FINISHED("Shared Live finished. Perf: [perf]"),
    LOCAL_STREAM_ADDED("Shared Live Local stream added. Perf: [perf]"),
    LOCAL_STREAM_FAILED("Shared Live Local stream failed. Perf: [perf]"),
    REMOTE_STREAM_ADDED("Shared Live Remote stream added. Perf: [perf]"),
    REMOTE_STREAM_FAILED("Shared Live Remote stream failed. Perf: [perf]"),
    CAMERA_SWITCHED("Shared Live Camera switched. State: [state]. Perf: [perf]. Call: [callId]"),
    LEAVE_SHARED_SESSION_SUCCESS("Shared Live LeaveSharedSessionSuccess. Perf: [perf]. Call: [callId]"),
    LEAVE_SHARED_SESSION_ERROR("Shared Live LeaveSharedSessionError. Perf: [perf]. Call: [callId]"),
    REJECT_SHARED_REQUEST_SUCCESS("Shared Live RejectSharedRequestSuccess. Perf: [perf]. Call: [callId]"),
    REJECT_SHARED_REQUEST_ERROR("Shared Live RejectSharedRequestError. Perf: [perf]. Call: [callId]"),
    STREAM_FINISH_SUCCESS("Shared Live StreamFinishSuccess. Perf: [perf]. Call: [callId]"),
    STREAM_FINISH_ERROR("Shared Live StreamFinishError. Perf: [perf]. Call: [callId]"),
    SHARE_INVITATION_SUCCESS("Shared Live ShareInvitationSuccess. Perf: [perf]. Call: [callId]"),
    SHARE_INVITATION_ERROR("Shared Live ShareInvitationError. Perf: [perf]. Call: [callId]"),
    ON_SHARING_INVITATION("Shared Live OnSharingInvitation. Perf: [perf]. Call: [callId]"),
    ACCEPT_SHARE_REQUEST_SUCCESS("Shared Live AcceptShareRequestSuccess. Perf: [perf]. Call: [callId]"),
    ACCEPT_SHARE_REQUEST_ERROR("Shared Live AcceptShareRequestError. Perf: [perf]. Call: [callId]"),
    START_STREAM_SUCCESS("Shared Live StartStreamSuccess. Perf: [perf]. Call: [callId]"),
    START_STREAM_ERROR("Shared Live StartStreamError. Perf: [perf]. Call: [callId]"),
    ON_PARTICIPANT_INVITED("Shared Live OnParticipantInvited. Perf: [perf]. Call: [callId]"),
    ON_PARTICIPANT_REJECTED("Shared Live OnParticipantRejected. Perf: [perf]. Call: [callId]"),
    ON_PARTICIPANT_JOIN("Shared Live OnParticipantJoin. Perf: [perf]. Call: [callId]"),
    ON_PARTICIPANT_LEFT("Shared Live OnParticipantLeft. Perf: [perf]. Call: [callId]"),
    PUBLISH_STREAM_CONNECTION_CLOSED("Shared Live PublishStreamConnectionClosed. Perf: [perf]. Call: [callId]"),
    /**
     * There is no [callId] here or in SETUP_SIGNALLING_INTERFACE, and the text ends with a period
     * after [perf].
     */
    ON_LOGGED_INTO_BROKER("Shared Live OnLoggedIntoBroker. Perf: [perf]."),
    REMOVE_GUEST_FROM_SHARED_LIVE("Shared Live RemoveGuestFromSharedLive. Perf: [perf]. Call: [callId]"),
    LEAVE_SHARED_LIVE("Shared Live LeaveSharedLive. Perf: [perf]. Call: [callId]"),
    /**
     * The text also names RejectSentByMyselfSharedLiveInvitation in parentheses, so it matches
     * searches for either name.
     */
    INVITATION_CANCELLED("Shared Live Invitation Cancelled (RejectSentByMyselfSharedLiveInvitation). Perf: [perf]. Call: [callId]"),
    CLEAN_LEFT_PARTICIPANT_STREAM("Shared Live CleanLeftParticipantStream. Perf: [perf]. Call: [callId]"),
    SETUP_SIGNALLING_INTERFACE("Shared Live SetupSignallingInterface. Perf: [perf]."),
    /**
     * This and the next constant add [extra_info] after the call id.
     */
    ON_SIGNALLING_RUNTIME_ERROR("Shared Live OnSignallingRuntimeError. Perf: [perf]. Call: [callId]. Info: [extra_info]"),
    /**
     * The text says OnSignallerAuthError, not the constant's Signalling spelling, so log searches
     * must use the text form.
     */
    ON_SIGNALLING_AUTH_ERROR("Shared Live OnSignallerAuthError. Perf: [perf]. Call: [callId]. Info: [extra_info]"),
    /**
     * This and the next two end with a period after [callId].
     */
    CLIENT_CONNECTION_CLOSED("Shared Live ClientConnectionClosed. Perf: [perf]. Call: [callId]."),
    DESTROY_LIVE("Shared Live Destroy Live. Perf: [perf]. Call: [callId]."),
    ON_PARTICIPANT_TIMEOUT("Shared Live OnParticipantTimeout. Perf: [perf]. Call: [callId]."),
    /**
     * This and the next constant lack the Shared Live prefix, so filters on that prefix skip them.
     */
    NETWORK_CONNECTION_STATE_CHANGED("Network state did change to State: [state]. Perf: [perf]. Call: [callId]"),
    APPLICATION_STATE_CHANGED("Application state changed State: [state]. Perf: [perf]. Call: [callId]"),
    RELAY_RECONNECTING("Shared Live relay reconnecting State: [state]. Perf: [perf]. Call: [callId]"),
    /**
     * The semicolon closes the constant list, and the enum declares no members of its own.
     */
    RESTART_STREAM("Shared Live restart stream State: [state]. Perf: [perf]. Call: [callId]");

}
