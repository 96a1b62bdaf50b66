/*
 * Converts live-event messages between JSON and the app's DTOs, in both directions. The build
 * methods each put a fixed event and function name, plus the caller's data, into a request DTO and
 * serialize it with the injected Gson. Most return a JsonObject tree; three return a JsonElement
 * and buildSendGameEventRequest returns a JSON string. parseLiveEvent goes the other way: it reads
 * an incoming string once as a generic function DTO to learn its funcName, then reads the same
 * string again as the matching concrete subtype. When there is no funcName, it falls back to
 * shared-object, reject or plain event parsing. The class keeps no mutable state, so the only
 * shared inputs are the injected Gson and AppInformation.
 */
package com.brinorel.live.event

import com.brinorel.audio.AppLogger
import com.brinorel.config.AppInformation
import com.brinorel.config.getSerializedName
import com.brinorel.data.model.live.request.AcknowledgementRequestDto
import com.brinorel.data.model.live.request.BanMemberLiveEventFuncRequestDto
import com.brinorel.data.model.live.request.CloseRequestDto
import com.brinorel.data.model.live.request.EventRequestDto
import com.brinorel.data.model.live.request.KickMemberLiveEventFuncRequestDto
import com.brinorel.data.model.live.request.PerfExitPrivateRequestDto
import com.brinorel.data.model.live.request.RegisterRequestDto
import com.brinorel.data.model.live.request.SendMessageLiveEventFuncRequestDto
import com.brinorel.data.model.live.request.SetExclusivePrivateRequestDto
import com.brinorel.data.model.live.request.SetStreamInfoFuncRequestDto
import com.brinorel.data.model.live.request.StatusChangeLiveEventFuncRequestDto
import com.brinorel.data.model.live.request.StreamInfoData
import com.brinorel.data.model.live.request.UnpinMessageRequestDto
import com.brinorel.data.model.live.request.VideoCallStateRequestDto
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.data.model.live.response.LiveEventRejectDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import org.openapitools.client.models.StreamResourceResponseDTO

/**
 * Stateless apart from the constructor arguments, so calls need no particular order. Each builder
 * returns a new tree that the caller owns.
 */
class LiveEventRequestBuilder(
    private val gson: Gson,
    private val appInformation: AppInformation
) {

    /**
     * Produces a CALL with the ACKNOWLEDGEMENT function name. The data is a one-item list holding
     * the given message id.
     */
    fun buildAcknowledgementRequest(id: String): JsonObject {
        val acknowledgementRequestDto = AcknowledgementRequestDto(
            event = LiveEventDto.Event.CALL,
            funcName = LiveEventFuncDto.FuncName.ACKNOWLEDGEMENT,
            data = listOf(AcknowledgementRequestDto.IncomingMessageIdData(id = id))
        )
        // The cast assumes the DTO serializes to a JSON object, not a primitive or array. If it
        // did not, the cast would throw ClassCastException.
        return gson.toJsonTree(acknowledgementRequestDto) as JsonObject
    }

    /**
     * Unlike buildKickMemberRequest's parameter, the incoming DTO is not sent as-is. Only two of
     * its fields are copied into a positional list.
     */
    fun buildBanMemberRequest(banMemberDto: LiveEventFuncDto.BanMemberDto): JsonObject {
        // The data list is positional: the user nick comes first and the session id second.
        // Swapping them changes the payload.
        val funcDto = BanMemberLiveEventFuncRequestDto(
            data = listOf(
                banMemberDto.userNick,
                banMemberDto.sessionid
            )
        )
        return gson.toJsonTree(funcDto) as JsonObject
    }

    /**
     * Serializes CloseRequestDto with its default constructor values and adds no caller data.
     */
    fun buildCloseRequest(): JsonObject {
        return gson.toJsonTree(CloseRequestDto()) as JsonObject
    }

    /**
     * Uses the CONNECT_SHARED_OBJECT event rather than CALL. The shared object's name goes in the
     * name field, not in a data list.
     */
    fun buildConnectSharedObjectRequest(sharedObject: String): JsonObject {
        val dto = EventRequestDto(
            event = EventRequestDto.Event.CONNECT_SHARED_OBJECT,
            name = sharedObject
        )
        return gson.toJsonTree(dto) as JsonObject
    }

    /**
     * A CALL for END_PRIVATE with debug, data and id all explicitly null. Only the event and
     * function name carry meaning.
     */
    fun buildEndPrivateRequest(): JsonObject {
        val funcDto = LiveEventFuncDto.EndPrivate(
            event = LiveEventDto.Event.CALL,
            debug = null,
            funcName = LiveEventFuncDto.FuncName.END_PRIVATE,
            data = null,
            id = null
        )
        return gson.toJsonTree(funcDto) as JsonObject
    }

    /**
     * Wraps the caller's hot show settings as the only item of the data list, under
     * START_HOT_SHOW.
     */
    fun buildStartHotShowRequest(hotShowSettingsDto: LiveEventFuncDto.StartHotShowDto.HotShowSettingsDto): JsonObject {
        val funcDto = LiveEventFuncDto.StartHotShowDto(
            event = LiveEventDto.Event.CALL,
            debug = null,
            funcName = LiveEventFuncDto.FuncName.START_HOT_SHOW,
            data = listOf(hotShowSettingsDto),
            id = null
        )
        return gson.toJsonTree(funcDto) as JsonObject
    }

    /**
     * Same positional layout as the ban request, nick then session id, but built with the kick DTO
     * type.
     */
    fun buildKickMemberRequest(kickMemberDto: LiveEventFuncDto.KickMemberDto): JsonObject {
        val dto = KickMemberLiveEventFuncRequestDto(
            data = listOf(
                kickMemberDto.userNick,
                kickMemberDto.sessionid
            )
        )
        return gson.toJsonTree(dto) as JsonObject
    }

    /**
     * Argument-free CALL for PERF_EXIT_PRIVATE. Debug, data and id are all null.
     */
    fun buildPerfExitPrivateRequest(): JsonObject {
        val dto = PerfExitPrivateRequestDto(
            event = LiveEventDto.Event.CALL,
            debug = null,
            funcName = LiveEventFuncDto.FuncName.PERF_EXIT_PRIVATE,
            data = null,
            id = null
        )
        return gson.toJsonTree(dto) as JsonObject
    }

    /**
     * Mirrors buildStartHotShowRequest: the VIP settings become the only data item, under
     * START_PRE_VIP.
     */
    fun buildStartPreVipRequest(vipSettingsDto: LiveEventFuncDto.StartPreVipDto.VipSettingsDto): JsonObject {
        val funcDto = LiveEventFuncDto.StartPreVipDto(
            event = LiveEventDto.Event.CALL,
            debug = null,
            funcName = LiveEventFuncDto.FuncName.START_PRE_VIP,
            data = listOf(vipSettingsDto),
            id = null
        )
        return gson.toJsonTree(funcDto) as JsonObject
    }

    /**
     * The only builder that returns a String, produced with gson.toJson, instead of a tree. The
     * constructor arguments are positional: event, function name, a null, the one-item body list,
     * and a null.
     */
    fun buildSendGameEventRequest(sendGameBodyDto: LiveEventFuncDto.SendGameEvent.SendGameBodyDto): String {
        val funcDto = LiveEventFuncDto.SendGameEvent(
            LiveEventDto.Event.CALL,
            LiveEventFuncDto.FuncName.SEND_GAME_EVENT,
            null,
            listOf(sendGameBodyDto),
            null
        )
        return gson.toJson(funcDto)
    }

    /**
     * Builds the REGISTER handshake from the stream resource response and the feature flags. The
     * response fields dereferenced with !! (applicationId, innerFmsIp, performerScreenName,
     * wssUrl, loginSessionId, sbHash) must be non-null, or this throws NullPointerException before
     * anything is serialized.
     */
    fun buildRegisterRequest(
        streamResourceResponse: StreamResourceResponseDTO,
        streamInfoData: StreamInfoData,
        hasSharedSessionScope: Boolean,
        hasPrivateGamesFeature: Boolean,
        reconnect: Boolean,
        token: String?
    ): JsonObject {
        // Flags are appended in a fixed order. With both true the list is [SHARED_SESSION,
        // PRIVATE_GAME]; with both false an empty list is sent.
        val liveFeatures = mutableListOf<RegisterRequestDto.ConnectionDataDto.LiveFeature>()
        if (hasSharedSessionScope) liveFeatures.add(RegisterRequestDto.ConnectionDataDto.LiveFeature.SHARED_SESSION)
        if (hasPrivateGamesFeature) liveFeatures.add(RegisterRequestDto.ConnectionDataDto.LiveFeature.PRIVATE_GAME)

        // reconnect=true sends RECONNECT; any other value sends CONNECT.
        val connectType = if (reconnect)
            RegisterRequestDto.ConnectionDataDto.ConnectType.RECONNECT else
            RegisterRequestDto.ConnectionDataDto.ConnectType.CONNECT

        // performerScreenName fills sessionId, userId and userName alike. The source string is
        // picked by checking isProduction first, so a production build that is also on an emulator
        // still gets the production value. The refresh token may be null.
        return gson.toJsonTree(
            RegisterRequestDto(
                event = RegisterRequestDto.Event.REGISTER,
                applicationId = streamResourceResponse.applicationId!!,
                fmsIp = streamResourceResponse.innerFmsIp!!,
                connectionData = RegisterRequestDto.ConnectionDataDto(
                    sessionId = streamResourceResponse.performerScreenName!!,
                    userType = RegisterRequestDto.ConnectionDataDto.UserType.PERFORMER,
                    culture = streamResourceResponse.wssUrl!!,
                    userId = streamResourceResponse.performerScreenName,
                    userName = streamResourceResponse.performerScreenName,
                    phpSessionId = streamResourceResponse.loginSessionId!!,
                    brandId = RegisterRequestDto.ConnectionDataDto.BrandId.JASMIN,
                    sbHash = streamResourceResponse.sbHash!!,
                    streamInfo = streamInfoData,
                    version = appInformation.getVersionName(),
                    platform = "mobile",
                    source = if (appInformation.isProduction()) "MCMessenger" else if (appInformation.isEmulator()) "Influencery" else "BMCreator",
                    liveFeatures = liveFeatures,
                    connectType = connectType,
                    refreshToken = token
                )
            )
        ) as JsonObject
    }

    /**
     * Generic CALL carrying only the given function name, with the two remaining positional
     * arguments null. It is for functions that need no payload.
     */
    fun buildLiveEventFuncRequest(funcName: LiveEventFuncDto.FuncName): JsonObject {
        val liveEventFuncDto = LiveEventFuncDto(
            LiveEventDto.Event.CALL,
            funcName,
            null,
            null
        )
        return gson.toJsonTree(liveEventFuncDto) as JsonObject
    }

    /**
     * Sends the given message DTO as the only item of the data list.
     */
    fun buildSendMessageRequest(sendMessageDto: LiveEventFuncDto.SendMessageDto): JsonObject {
        val dto = SendMessageLiveEventFuncRequestDto(
            data = listOf(sendMessageDto)
        )
        return gson.toJsonTree(dto) as JsonObject
    }

    /**
     * Wraps the flag in a one-element array, so the data is serialized as a JSON array such as
     * [true]. Returns the tree without casting it.
     */
    fun buildSetExclusivePrivateRequest(exclusive: Boolean): JsonElement {
        return gson.toJsonTree(SetExclusivePrivateRequestDto(arrayOf(exclusive)))
    }

    /**
     * Stream info is sent as a one-element array, the same shape used for the register request's
     * streamInfo value.
     */
    fun buildSetStreamInfoRequest(streamInfoData: StreamInfoData): JsonObject {
        val dto = SetStreamInfoFuncRequestDto(
            data = arrayOf(streamInfoData)
        )
        return gson.toJsonTree(dto) as JsonObject
    }

    /**
     * Built exactly like buildEndPrivateRequest, but with the START_PRIVATE function name and
     * StartPrivate type.
     */
    fun buildStartPrivateRequest(): JsonObject {
        val dto = LiveEventFuncDto.StartPrivate(
            event = LiveEventDto.Event.CALL,
            debug = null,
            funcName = LiveEventFuncDto.FuncName.START_PRIVATE,
            data = null,
            id = null
        )
        return gson.toJsonTree(dto) as JsonObject
    }

    /**
     * Although named for a status change, this sends the MULTI_SET_CATEGORY function.
     */
    fun buildStatusChangeRequest(liveStatus: LiveEventFuncDto.LiveStatus): JsonObject {
        // Data is a two-element string array. The first element is the enum constant's name, not
        // any serialized alias. The second is the brand id as its serialized name.
        val statusDto = StatusChangeLiveEventFuncRequestDto(
            event = LiveEventDto.Event.CALL,
            funcName = LiveEventFuncDto.FuncName.MULTI_SET_CATEGORY,
            data = arrayOf(
                liveStatus.name,
                RegisterRequestDto.ConnectionDataDto.BrandId.JASMIN.getSerializedName()
            )
        )
        return gson.toJsonTree(statusDto) as JsonObject
    }

    /**
     * Builds a single notification item whose type is the UNPIN_MESSAGE enum constant's name. Its
     * body carries the message id.
     */
    fun buildUnpinMessageRequest(id: String): JsonElement {
        // The recipient roles are fixed to admin and performer, and the caller cannot change them.
        val unpinRequest = UnpinMessageRequestDto(
            data = listOf(
                UnpinMessageRequestDto.FirstItem(
                    body = UnpinMessageRequestDto.Payload(id = id),
                    type = LiveEventNotificationDto.NotificationType.UNPIN_MESSAGE.name,
                    recipientRole = listOf("admin", "performer")
                )
            )
        )

        return gson.toJsonTree(unpinRequest)
    }

    /**
     * Wraps the given state in one VideoCallStateData item inside the data list. Returns the tree
     * uncast.
     */
    fun buildVideoCallStateRequest(videoCallState: VideoCallStateRequestDto.VideoCallState): JsonElement {
        val videoCallStateRequestDto = VideoCallStateRequestDto(
            data = listOf(
                VideoCallStateRequestDto.VideoCallStateData(
                    videoCallState
                )
            )
        )

        return gson.toJsonTree(videoCallStateRequestDto)
    }

    /**
     * Never returns null on the paths shown. Every branch returns a LiveEventDto or one of its
     * subtypes. A JsonSyntaxException from any inner parse not caught locally lands in the outer
     * catch below.
     */
    fun parseLiveEvent(input: String): LiveEventDto {
        try {
            // This first pass only reads the header (event, debug, funcName, id). The same string
            // is then parsed again as the concrete type chosen below, so each function message is
            // decoded at least twice.
            val liveEventDto = gson.fromJson(input, LiveEventFuncDto::class.java)
            // A message without a funcName skips the whole when and goes on to shared-object
            // handling after it.
            liveEventDto.funcName?.let {
                // Used as an expression over the FuncName enum, this when must list every
                // constant. Adding a constant to FuncName will not compile until a branch is added
                // here.
                return when (it) {
                    LiveEventFuncDto.FuncName.START_PRIVATE -> gson.fromJson(
                        input,
                        LiveEventFuncDto.StartPrivate::class.java
                    )

                    LiveEventFuncDto.FuncName.END_PRIVATE -> gson.fromJson(
                        input,
                        LiveEventFuncDto.EndPrivate::class.java
                    )

                    LiveEventFuncDto.FuncName.ADD_LINE -> {
                        return gson.fromJson(input, LiveEventFuncDto.AddLine::class.java)
                    }

                    // Notifications get a second dispatch level, based on the type of the first
                    // data item.
                    LiveEventFuncDto.FuncName.NOTIFICATION -> {
                        return try {
                            // Reads only enough to get data[0].type. An empty data list gives a
                            // null type, which falls to the plain LiveEventDto branch.
                            val notifDto =
                                gson.fromJson(input, LiveEventNotificationDto.LiveEventNotificationDataTypeDto::class.java)
                            // Example: data[0].type PIN_MESSAGE is re-parsed as PinMessage. Any
                            // type not listed here, or a missing one, yields a plain LiveEventDto.
                            when (notifDto.data.getOrNull(0)?.type) {
                                LiveEventNotificationDto.NotificationType.MESSAGE_DELETED -> {
                                    gson.fromJson(input, LiveEventNotificationDto.MessageDeleted::class.java)
                                }
                                LiveEventNotificationDto.NotificationType.PIN_MESSAGE -> {
                                    gson.fromJson(input, LiveEventNotificationDto.PinMessage::class.java)
                                }
                                LiveEventNotificationDto.NotificationType.UNPIN_MESSAGE -> {
                                    gson.fromJson(input, LiveEventNotificationDto.UnpinMessage::class.java)
                                }
                                LiveEventNotificationDto.NotificationType.UPDATE_PIN_ORDER -> {
                                    gson.fromJson(input, LiveEventNotificationDto.UpdatePinOrder::class.java)
                                }
                                else -> {
                                    gson.fromJson(input, LiveEventDto::class.java)
                                }
                            }
                        } catch (e: JsonSyntaxException) {
                            // The raw input is logged wrapped in a RuntimeException, followed by
                            // the parse error itself. Then the message is still returned as a
                            // plain LiveEventDto.
                            AppLogger.log(RuntimeException(input))
                            AppLogger.log(e)
                            gson.fromJson(input, LiveEventDto::class.java)
                        }
                    }

                    // ADD_MEMBER's payload does not match a Gson model directly. The first data
                    // object is parsed by hand, and the header fields are copied from the
                    // first-pass DTO.
                    LiveEventFuncDto.FuncName.ADD_MEMBER -> {
                        // Assumes the top level is an object with a data array. Otherwise
                        // asJsonObject or getAsJsonArray throws.
                        val funcJsonElement = JsonParser().parse(input).asJsonObject

                        // Only data[0] is read; any further items are ignored.
                        val parsedObject = funcJsonElement.getAsJsonArray("data").get(0).asJsonObject

                        // Header fields come from the parsed func dto
                        val event = liveEventDto.event

                        val debug = liveEventDto.debug

                        val funcName = liveEventDto.funcName

                        val id = liveEventDto.id
                        // If the first data object has no sessionID member, the session id stays
                        // the empty string instead of null.
                        var sessionId = ""
                        parsedObject?.get("sessionID")?.asString?.let {
                            sessionId = it
                        }
                        // The same JSON object is also parsed as the user DTO. The sessionID
                        // member and the user fields come from one source.
                        val user = gson.fromJson(
                            parsedObject,
                            LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto::class.java
                        )

                        val userWithSessionId =
                            LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto(sessionId, user)

                        return LiveEventFuncDto.AddMember(
                            event = event,
                            debug = debug,
                            funcName = funcName,
                            data = userWithSessionId,
                            id = id
                        )
                    }

                    // DEL_MEMBER's data is positional: a session id string at index 0 and a
                    // details object at index 1.
                    LiveEventFuncDto.FuncName.DEL_MEMBER -> {

                        val funcJsonElement = JsonParser().parse(input).asJsonObject

                        // The safe calls on parsedArray guard against a null array. An array
                        // shorter than the index read below makes get() throw instead.
                        val parsedArray = funcJsonElement.getAsJsonArray("data")

                        val event = liveEventDto.event

                        val debug = liveEventDto.debug

                        val funcName = liveEventDto.funcName

                        val id = liveEventDto.id

                        // If data[0] converts to null, the session id stays the empty string.
                        var sessionId = ""
                        parsedArray?.get(0)?.asString?.let {
                            sessionId = it
                        }

                        // Details come from data[1] alone and are combined with the session id
                        // into one DelMemberData.
                        val data = gson.fromJson(
                            parsedArray?.get(1),
                            LiveEventFuncDto.DelMemberDataDetails::class.java
                        )

                        val userData = LiveEventFuncDto.DelMemberData(sessionId, data)

                        return LiveEventFuncDto.DelMember(
                            event = event,
                            debug = debug,
                            funcName = funcName,
                            data = userData,
                            id = id
                        )
                    }

                    LiveEventFuncDto.FuncName.SET_CATEGORY -> {
                        return gson.fromJson(input, LiveEventFuncDto.SetCategory::class.java)
                    }

                    LiveEventFuncDto.FuncName.CHECK_PERF_RATING -> {
                        return gson.fromJson(input, LiveEventFuncDto.CheckPerfRatingDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.SET_TWO_WAY_ENABLED -> {
                        return gson.fromJson(input, LiveEventFuncDto.SetTwoWayEnabledEnabledDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.ADD_SLAVE_PERFORMER_LIST -> {
                        return gson.fromJson(input, LiveEventFuncDto.AddSlavePerformerListDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.PROFILE_PICTURES_RECROP_NEEDED -> {
                        return gson.fromJson(input, LiveEventFuncDto.ProfilePicturesRecropNeeded::class.java)
                    }

                    LiveEventFuncDto.FuncName.SET_ENABLED_BEST_FREE_SEX_CAM_MODELS_FOR_ME -> {
                        return gson.fromJson(input, LiveEventFuncDto.SetEnabledBestFreeSexCamModelsForMeDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.REMOTE_DEVICE_FEATURE_ENABLED -> {
                        return gson.fromJson(input, LiveEventFuncDto.RemoteDeviceFeatureEnabledDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.SET_QUALITY_SETTINGS -> {
                        return gson.fromJson(input, LiveEventFuncDto.SetQualitySettingsDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.CONNECTION_STATUS -> {
                        // Falls back to the node-info variant when the plain status payload doesn't parse
                        return try {
                            gson.fromJson(input, LiveEventFuncDto.ConnectionStatusDto::class.java)
                        } catch (e: JsonSyntaxException) {
                            gson.fromJson(input, LiveEventFuncDto.ConnectionStatusNodeInfoDto::class.java)
                        }
                    }

                    LiveEventFuncDto.FuncName.CLOSE_CONNECTION -> {
                        return gson.fromJson(input, LiveEventFuncDto.ConnectionCloseDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.MUTE_GUESTS_AVAILABLE_STATUS -> {
                        return gson.fromJson(input, LiveEventFuncDto.MuteGuestsAvailableStatusDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.UPDATE_QUALITY_FEEDBACK_LEVEL -> {
                        return gson.fromJson(input, LiveEventFuncDto.UpdateQualityFeedbackLevelDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.INVITATION_ENABLED_MEMBER -> {
                        return gson.fromJson(input, LiveEventFuncDto.InvitationEnabledMemberDto::class.java)
                    }

                    // Every one of these function names shares the feedback-parsing branch,
                    // whatever its name. The result depends only on the first data item's type
                    // string.
                    LiveEventFuncDto.FuncName.MULTI_SET_CATEGORY,
                    LiveEventFuncDto.FuncName.ACKNOWLEDGEMENT,
                    LiveEventFuncDto.FuncName.PERF_EXIT_PRIVATE,
                    LiveEventFuncDto.FuncName.SET_STREAM_INFO,
                    LiveEventFuncDto.FuncName.KICK_MEMBER,
                    LiveEventFuncDto.FuncName.BAN_MEMBER,
                    LiveEventFuncDto.FuncName.START_PRE_VIP,
                    LiveEventFuncDto.FuncName.CANCEL_PRE_VIP,
                    LiveEventFuncDto.FuncName.START_VIP,
                    LiveEventFuncDto.FuncName.CANCEL_VIP,
                    LiveEventFuncDto.FuncName.SET_BLOCK_SERVER,
                    LiveEventFuncDto.FuncName.SEND_NOTIFICATION,
                    LiveEventFuncDto.FuncName.SEND_LINE,
                    LiveEventFuncDto.FuncName.START_HOT_SHOW,
                    LiveEventFuncDto.FuncName.STOP_HOT_SHOW,
                    LiveEventFuncDto.FuncName.RECEIVE_FEEDBACK -> {
                        // Example: data[0].type equal to FeedbackType.SNAPSHOT.value is parsed as
                        // NegativeFeedback. An empty list, or a type matching none of the three
                        // values, returns an empty LiveEventDto(null, null, null).
                        return when (gson.fromJson(input, LiveEventFuncDto.TypedFeedback::class.java).data.firstOrNull()?.type) {
                            LiveEventFuncDto.FeedbackType.FEEDBACK.value -> gson.fromJson(input, LiveEventFuncDto.PositiveFeedback::class.java)
                            LiveEventFuncDto.FeedbackType.SNAPSHOT.value -> gson.fromJson(input, LiveEventFuncDto.NegativeFeedback::class.java)
                            LiveEventFuncDto.FeedbackType.VIDEO.value -> gson.fromJson(input, LiveEventFuncDto.VideoFeedback::class.java)
                            else -> LiveEventDto(null, null, null)
                        }
                    }

                    LiveEventFuncDto.FuncName.VIP_SHOW_CREDIT_ADDED -> {
                        return gson.fromJson(input, LiveEventFuncDto.VipShowCreditAdded::class.java)
                    }

                    LiveEventFuncDto.FuncName.HOT_SHOW_CREDIT_ADDED -> {
                        return gson.fromJson(input, LiveEventFuncDto.HotShowCreditAdded::class.java)
                    }

                    LiveEventFuncDto.FuncName.START_VIP_SUCCESS -> {
                        return gson.fromJson(input, LiveEventFuncDto.StartVip::class.java)
                    }

                    LiveEventFuncDto.FuncName.START_PRE_VIP_SUCCESS -> {
                        return gson.fromJson(input, LiveEventFuncDto.StartPreVip::class.java)
                    }

                    // START_PRE_VIP_FAILED is reduced to an error type. It is not deserialized
                    // into a payload DTO.
                    LiveEventFuncDto.FuncName.START_PRE_VIP_FAILED -> {
                        val funcJsonElement = JsonParser().parse(input)
                        val data = funcJsonElement.asJsonObject.getAsJsonArray("data")

                        // Reads data[0] as the error code string. A missing data array gives a
                        // null code, which picks the general error type below.
                        val errorCode = data?.get(0)?.asString

                        val event = liveEventDto.event

                        val debug = liveEventDto.debug

                        val funcName = liveEventDto.funcName

                        val id = liveEventDto.id

                        // Only an exact match on the one code checked here maps to
                        // SPAM_DESCRIPTION. Every other code, including null, maps to
                        // PRE_VIP_START_GENERAL.
                        val type =
                            if (errorCode == "FMSVIP001") LiveEventFuncDto.VipError.VipErrorType.SPAM_DESCRIPTION
                            else LiveEventFuncDto.VipError.VipErrorType.PRE_VIP_START_GENERAL

                        // The constructor arguments are positional: the error type goes where
                        // other function DTOs carry their data.
                        return LiveEventFuncDto.VipError(event, debug, funcName, type, id)
                    }

                    LiveEventFuncDto.FuncName.SHOP_ORDERS_PLACED -> {
                        return gson.fromJson(input, LiveEventFuncDto.ShopOrdersPlaced::class.java)
                    }

                    LiveEventFuncDto.FuncName.START_ACTION -> {
                        return gson.fromJson(input, LiveEventFuncDto.StartActionRequest::class.java)
                    }

                    LiveEventFuncDto.FuncName.START_SURPRISE -> {
                        return gson.fromJson(input, LiveEventFuncDto.StartSurprise::class.java)
                    }

                    LiveEventFuncDto.FuncName.START_HOT_SHOW_RESULT -> {
                        return gson.fromJson(input, LiveEventFuncDto.StartHotShowResultDto::class.java)
                    }

                    LiveEventFuncDto.FuncName.PRIVATE_GAMES_AVAILABLE -> {
                        return gson.fromJson(input, LiveEventFuncDto.PrivateGamesAvailable::class.java)
                    }

                    LiveEventFuncDto.FuncName.SEND_GAME_EVENT -> {
                        return gson.fromJson(input, LiveEventFuncDto.SendGameEvent::class.java)
                    }

                    LiveEventFuncDto.FuncName.RECEIVE_GAME_EVENT -> {
                        return gson.fromJson(input, LiveEventFuncDto.ReceiveGameEvent::class.java)
                    }

                    LiveEventFuncDto.FuncName.END_VIP_SHOW -> {
                        return gson.fromJson(input, LiveEventFuncDto.EndVip::class.java)
                    }
                }
            }

            // Reached only when funcName was null. The input is read again, this time as a
            // shared-object message, to inspect its event and name.
            val sharedObjectDto = gson.fromJson(input, LiveEventSharedObjectDto::class.java)

            // UPDATE_SHARED_OBJECT is dispatched by the shared object's name, REJECT gets its own
            // DTO, and every other event becomes a plain LiveEventDto.
            if (sharedObjectDto.event == LiveEventDto.Event.UPDATE_SHARED_OBJECT) {

                // Names handled here either return a specialised DTO or the base sharedObjectDto.
                // Names not listed fall through to the ManagedSharedObject parse after the when.
                when (sharedObjectDto.name) {

                    // Chat updates are told apart by the name of the first list item. An empty
                    // list or an unknown name returns the already parsed base DTO.
                    LiveEventSharedObjectDto.Name.DATA_CHAT_SO -> {
                        return try {
                            val defaultDto = gson.fromJson(
                                input,
                                LiveEventSharedObjectDto.DefaultDataSharedObjectDto::class.java
                            )
                            // firstOrNull on the list means a chat update with no entries becomes
                            // the base DTO through the elvis branch.
                            defaultDto.list.firstOrNull()?.let {
                                when (it.name) {
                                    "onAdminPrivate" -> {
                                        gson.fromJson(
                                            input,
                                            LiveEventSharedObjectDto.LiveEventAdminPrivateSharedObjectDto::class.java
                                        )
                                    }

                                    "hotShowAvailable" -> {
                                        gson.fromJson(input, LiveEventSharedObjectDto.HotShowAvailable::class.java)
                                    }

                                    else -> {
                                        sharedObjectDto
                                    }
                                }
                            } ?: sharedObjectDto
                        } catch (e: JsonSyntaxException) {
                            // A malformed chat payload is not logged here. The base DTO is
                            // returned silently.
                            sharedObjectDto
                        }
                    }

                    // The users shared object is fully re-parsed. On a syntax error it falls back
                    // to the base DTO, again without logging.
                    LiveEventSharedObjectDto.Name.DATA_USERS_SO -> {
                        return try {
                            gson.fromJson(input, LiveEventSharedObjectDto.LiveEventUserSharedObjectDto::class.java)
                        } catch (e: JsonSyntaxException) {
                            sharedObjectDto
                        }
                    }

                    // Each list entry is parsed on its own. Entries whose code is "clear" are
                    // dropped, so a list of three entries with one "clear" yields two members.
                    LiveEventSharedObjectDto.Name.VIPSHOW_JOINED_MEMBER_LIST -> {
                        val list = gson.fromJson(input, JsonObject::class.java)
                            .get("list")
                            .asJsonArray
                            .mapNotNull {
                                // Every list element must be a JSON object; a primitive here makes
                                // asJsonObject throw.
                                val item = it.asJsonObject
                                parseJoinedMemberItem(item)
                            }

                        // The header fields come from the base DTO, while the list comes from the
                        // hand-parsed entries.
                        return LiveEventSharedObjectDto.VipJoinedMemberListSharedObjectDto(
                            event = sharedObjectDto.event,
                            debug = sharedObjectDto.debug,
                            name = sharedObjectDto.name,
                            list = list,
                            id = sharedObjectDto.id
                        )
                    }

                    LiveEventSharedObjectDto.Name.HOTSHOW_MEMBER_LIST -> {
                        val list = gson.fromJson(input, JsonObject::class.java)
                            .get("list")
                            .asJsonArray
                            .mapNotNull {
                                val item = it.asJsonObject
                                parseJoinedMemberItem(item)
                            }

                        return LiveEventSharedObjectDto.HotShowMemberListSharedObjectDto(
                            event = sharedObjectDto.event,
                            debug = sharedObjectDto.debug,
                            name = sharedObjectDto.name,
                            list = list,
                            id = sharedObjectDto.id
                        )
                    }

                    // Details updates use two shapes. Several entries become one snapshot of all
                    // decoded details, and one entry becomes that single detail's DTO.
                    LiveEventSharedObjectDto.Name.VIPSHOW_DETAILS -> {
                        val list = gson.fromJson(input, JsonObject::class.java)
                            .get("list")
                            .asJsonArray
                        // With size 2 or more, every entry goes through parseVipShowDetails.
                        // Entries that return null are dropped, so the snapshot can be shorter
                        // than the list.
                        if (list != null && list.size() > 1) {
                            val setOfDetails = list.mapNotNull {
                                val item = it.asJsonObject
                                parseVipShowDetails(sharedObjectDto, item)
                            }
                            return LiveEventSharedObjectDto.VipShowSnapshot(
                                sharedObjectDto.event,
                                sharedObjectDto.debug,
                                sharedObjectDto.name,
                                setOfDetails,
                                sharedObjectDto.id
                            )
                        } else {
                            // A size of 0 gives a null first element and returns the base DTO. A
                            // size of 1 returns the decoded detail, or the base DTO if decoding
                            // gives null.
                            val jsonObject = list?.firstOrNull()?.asJsonObject
                            if (jsonObject != null) {
                                return parseVipShowDetails(sharedObjectDto, jsonObject)
                                    ?: sharedObjectDto

                            } else {
                                return sharedObjectDto
                            }
                        }
                    }

                    // Same split as VIPSHOW_DETAILS, but entries are decoded with
                    // parseHotShowDetail into hot show detail types.
                    LiveEventSharedObjectDto.Name.HOTSHOW_DETAILS -> {
                        val list = gson.fromJson(input, JsonObject::class.java)
                            .get("list")
                            .asJsonArray
                        if (list != null) {
                            if (list.size() > 1) {
                                val setOfDetails = list.mapNotNull {
                                    val item = it.asJsonObject
                                    parseHotShowDetail(sharedObjectDto, item)
                                }
                                return LiveEventSharedObjectDto.HotShowSnapshot(
                                    sharedObjectDto.event,
                                    sharedObjectDto.debug,
                                    sharedObjectDto.name,
                                    setOfDetails,
                                    sharedObjectDto.id
                                )
                            } else {
                                // A single entry with an unknown name or empty string values
                                // decodes to null and falls back to the base DTO. An empty list
                                // does the same.
                                return list.firstOrNull()?.asJsonObject?.let { parseHotShowDetail(sharedObjectDto, it) }
                                    ?: sharedObjectDto
                            }
                        } else {
                            return sharedObjectDto
                        }
                    }

                    else -> {
                    }
                }

                // Shared-object names without a dedicated branch are re-parsed as a
                // ManagedSharedObject.
                return gson.fromJson(input, LiveEventSharedObjectDto.ManagedSharedObject::class.java)

            } else if (sharedObjectDto.event == LiveEventDto.Event.REJECT) {
                // A reject message keeps its own DTO, whatever its name field.
                return gson.fromJson(input, LiveEventRejectDto::class.java)
            } else {
                return gson.fromJson(input, LiveEventDto::class.java)
            }

        } catch (e: JsonSyntaxException) {
            // Any JsonSyntaxException not caught earlier is logged twice: first the raw input
            // wrapped in a RuntimeException, then the error itself.
            AppLogger.log(RuntimeException(input))
            AppLogger.log(e)
            // This last parse sits outside the try. If the input still cannot be read as a
            // LiveEventDto, that exception propagates to the caller.
            return gson.fromJson(input, LiveEventDto::class.java)
        }
    }

    /**
     * Returns null for entries whose code is "clear", so callers using mapNotNull drop them. The
     * entry must have a string code member, or get("code").asString fails.
     */
    private fun parseJoinedMemberItem(item: JsonObject): LiveEventSharedObjectDto.ShowJoinedMemberListItem? {
        return if (item.get("code").asString != "clear")
            gson.fromJson(
                item,
                LiveEventSharedObjectDto.ShowJoinedMemberListItem::class.java
            ) else null
    }

    /**
     * Turns one details entry into a one-item DTO that keeps the outer header fields. The entry
     * must have string name and code members and both oldValue and newValue.
     */
    private fun parseVipShowDetails(
        sharedObjectDto: LiveEventSharedObjectDto,
        item: JsonObject
    ): LiveEventSharedObjectDto? {
        val name = item.get("name").asString
        val code = item.get("code").asString
        val oldValueElement = item.get("oldValue")
        val newValueElement = item.get("newValue")

        // topMembers carries arrays of member objects rather than strings, so it is decoded into
        // TopMembersDataDto lists.
        return if (name == "topMembers") {
            LiveEventSharedObjectDto.VipShowTopMembersSharedObjectDto(
                event = sharedObjectDto.event,
                debug = sharedObjectDto.debug,
                name = sharedObjectDto.name,
                data = listOf(
                    LiveEventSharedObjectDto.VipShowTopMembersSharedObjectDto.VipDetailsItem(
                        name = name,
                        code = code,
                        oldValue = parseTopMembers(oldValueElement),
                        newValue = parseTopMembers(newValueElement)!!
                    )
                ),
                id = sharedObjectDto.id
            )
        } else {
            // For any other name, both values must be JSON primitives. If both are empty or
            // "undefined", createStringData returns null and so does this method.
            createStringData(name, code, oldValueElement.asString, newValueElement.asString)?.let {
                LiveEventSharedObjectDto.VipShowDetailsSharedObjectDto(
                    event = sharedObjectDto.event,
                    debug = sharedObjectDto.debug,
                    name = sharedObjectDto.name,
                    data = listOf(it),
                    id = sharedObjectDto.id
                )
            }
        }
    }

    // Returns null when the value isn't a parsable array
    private fun parseTopMembers(value: JsonElement) =
        try {
            // Example: an oldValue of "undefined" is a string, not an array, so asJsonArray throws
            // and the method returns null. That is allowed for oldValue, but the caller's !! makes
            // it fatal for newValue.
            value.asJsonArray
                .map {
                    gson.fromJson(
                        it,
                        LiveEventSharedObjectDto.VipShowTopMembersSharedObjectDto.TopMembersDataDto::class.java
                    )
                }
        } catch (e: Exception) {
            // Any exception is caught here, including element parse failures, not only a non-array
            // value.
            null
        }

    /**
     * Maps a hot show details entry to the DTO type picked by its name. Unknown names return null.
     */
    private fun parseHotShowDetail(sharedObjectDto: LiveEventSharedObjectDto, item: JsonObject): LiveEventSharedObjectDto? {
        val name = item.get("name").asString
        val code = item.get("code").asString
        val oldValueElement = item.get("oldValue")
        val newValueElement = item.get("newValue")

        // "top" and "showContent" go through createStringData and can return null. "id", "credits"
        // and "creditGoal" parse the whole entry as IntData. "enabled" and "started" parse it as
        // BooleanData.
        return when (name) {
            "top" -> {
                createStringData(name, code, oldValueElement.asString, newValueElement.asString)?.let {
                    LiveEventSharedObjectDto.HotShowDetailsTopMember(
                        event = sharedObjectDto.event,
                        debug = sharedObjectDto.debug,
                        name = sharedObjectDto.name,
                        data = listOf(it),
                        id = sharedObjectDto.id
                    )
                }
            }
            "id" -> {
                // The whole entry object is handed to Gson here, not just its values, so IntData
                // reads its fields from the same name, code, oldValue and newValue members.
                LiveEventSharedObjectDto.HotShowDetailsId(
                    event = sharedObjectDto.event,
                    debug = sharedObjectDto.debug,
                    name = sharedObjectDto.name,
                    data = listOf(gson.fromJson(item, LiveEventSharedObjectDto.IntData::class.java)),
                    id = sharedObjectDto.id
                )
            }
            "credits" -> {
                LiveEventSharedObjectDto.HotShowDetailsCredits(
                    event = sharedObjectDto.event,
                    debug = sharedObjectDto.debug,
                    name = sharedObjectDto.name,
                    data = listOf(gson.fromJson(item, LiveEventSharedObjectDto.IntData::class.java)),
                    id = sharedObjectDto.id
                )
            }

            "creditGoal" -> {
                LiveEventSharedObjectDto.HotShowDetailsCreditGoal(
                    event = sharedObjectDto.event,
                    debug = sharedObjectDto.debug,
                    name = sharedObjectDto.name,
                    data = listOf(gson.fromJson(item, LiveEventSharedObjectDto.IntData::class.java)),
                    id = sharedObjectDto.id
                )
            }
            "enabled" -> {
                // The boolean variants parse the full entry the same way as the integer ones, just
                // into BooleanData.
                LiveEventSharedObjectDto.HotShowDetailsEnabled(
                    event = sharedObjectDto.event,
                    debug = sharedObjectDto.debug,
                    name = sharedObjectDto.name,
                    data = listOf(gson.fromJson(item, LiveEventSharedObjectDto.BooleanData::class.java)),
                    id = sharedObjectDto.id
                )
            }

            "started" -> {
                LiveEventSharedObjectDto.HotShowDetailsStarted(
                    event = sharedObjectDto.event,
                    debug = sharedObjectDto.debug,
                    name = sharedObjectDto.name,
                    data = listOf(gson.fromJson(item, LiveEventSharedObjectDto.BooleanData::class.java)),
                    id = sharedObjectDto.id
                )
            }
            "showContent" -> {
                createStringData(name, code, oldValueElement.asString, newValueElement.asString)?.let {
                    LiveEventSharedObjectDto.HotShowDetailsShowContent(
                        event = sharedObjectDto.event,
                        debug = sharedObjectDto.debug,
                        name = sharedObjectDto.name,
                        data = listOf(it),
                        id = sharedObjectDto.id
                    )
                }
            }

            else -> null
        }
    }

    // "undefined" counts as empty; null when both values end up empty
    private fun createStringData(name: String, code: String, oldValue: String, newValue: String): LiveEventSharedObjectDto.StringData? {
        // Example: an oldValue of "undefined" with a newValue of "5" gives StringData("", "5"). An
        // empty oldValue with a newValue of "undefined" gives null.
        val oldValue2 = if (oldValue == "undefined") "" else oldValue
        val newValue2 = if (newValue == "undefined") "" else newValue
        return if (oldValue2.isNotEmpty() || newValue2.isNotEmpty()) {
            LiveEventSharedObjectDto.StringData(
                name = name,
                code = code,
                oldValue = oldValue2,
                newValue = newValue2
            )
        } else {
            null
        }
    }

    /**
     * Derives a status only from the two event types below. Every other parsed event, including
     * plain LiveEventDto fallbacks, returns null.
     */
    fun getLiveStatus(liveEventDto: LiveEventDto): LiveEventFuncDto.LiveStatus? {
        return when (liveEventDto) {
            is LiveEventFuncDto.SetCategory -> {
                // Only the first category item's percentType is used; an empty data list gives
                // null.
                if (liveEventDto.data.isNotEmpty()) {
                    liveEventDto.data[0].percentType
                } else {
                    null
                }
            }
            is LiveEventFuncDto.StartPrivate -> {
                LiveEventFuncDto.LiveStatus.PRIVATE
            }
            else -> {
                null
            }
        }
    }
}
