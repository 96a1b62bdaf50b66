/*
 * Models the function calls of the live socket for Gson: the base class adds funcName to the
 * event, debug block and id of LiveEventDto, and most nested subclasses add the call's arguments
 * under data. FuncName lists the function names with their camelCase wire names. The shared enums
 * (LiveStatus, FeedbackType) and small value classes (SendMessageDto, CreditAddedDto, FeedbackDto
 * and others) are reused inside several subclasses. Outgoing calls such as
 * SendMessageLiveEventFuncRequestDto build on the same base class. Many incoming calls whose
 * contents are not modelled keep data as raw JsonElements.
 */
package com.brinorel.data.model.live.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import org.openapitools.client.models.PerformerPricingCreditDTO

/**
 * A function call on the live socket: the event is [LiveEventDto.Event.CALL] and [funcName] names
 * the function; each subclass holds the arguments (data) of one function, as LiveEventRequestBuilder
 * reads them.
 */
open class LiveEventFuncDto(
    event: LiveEventDto.Event?,
    name: FuncName?,
    debug: LiveDebugDto? = null,
    prefix: String? = null
) : LiveEventDto(event, debug, prefix) {

    /**
     * name becomes this field, while prefix is passed up as LiveEventDto's id. A wire name missing
     * from FuncName reads as null, as Gson does for unknown enum strings.
     */
    @SerializedName("funcName")
    val funcName: FuncName? = name

    /**
     * Kept in alphabetical order of wire name. It covers both calls the app sends (SEND_LINE,
     * SET_STREAM_INFO and SEND_NOTIFICATION, used by the request DTOs) and calls it receives.
     * setExclusivePrivate and setVideoCallState have no constant, so their request DTOs write
     * funcName as a plain string.
     */
    enum class FuncName {
        @SerializedName("acknowledgement")
        ACKNOWLEDGEMENT,

        @SerializedName("addLine")
        ADD_LINE,

        @SerializedName("addMember")
        ADD_MEMBER,

        @SerializedName("addSlavePerformerList")
        ADD_SLAVE_PERFORMER_LIST,

        @SerializedName("banMember")
        BAN_MEMBER,

        @SerializedName("cancelPreVip")
        CANCEL_PRE_VIP,

        @SerializedName("cancelVip")
        CANCEL_VIP,

        @SerializedName("checkPerfRating")
        CHECK_PERF_RATING,

        @SerializedName("closeConnection")
        CLOSE_CONNECTION,

        @SerializedName("connectionStatus")
        CONNECTION_STATUS,

        @SerializedName("delMember")
        DEL_MEMBER,

        @SerializedName("endPrivate")
        END_PRIVATE,

        @SerializedName("endVipShow")
        END_VIP_SHOW,

        @SerializedName("hotShowCreditAdded")
        HOT_SHOW_CREDIT_ADDED,

        @SerializedName("invitationEnabledMember")
        INVITATION_ENABLED_MEMBER,

        @SerializedName("kickMember")
        KICK_MEMBER,

        /**
         * Separate from SET_CATEGORY; StatusChangeLiveEventFuncRequestDto takes whichever funcName
         * its caller passes.
         */
        @SerializedName("multiSetCategory")
        MULTI_SET_CATEGORY,

        @SerializedName("muteGuestsAvailableStatus")
        MUTE_GUESTS_AVAILABLE_STATUS,

        @SerializedName("notification")
        NOTIFICATION,

        @SerializedName("perfExitPrivate")
        PERF_EXIT_PRIVATE,

        @SerializedName("privateGamesAvailable")
        PRIVATE_GAMES_AVAILABLE,

        @SerializedName("profilePicturesRecropNeeded")
        PROFILE_PICTURES_RECROP_NEEDED,

        @SerializedName("receiveFeedback")
        RECEIVE_FEEDBACK,

        @SerializedName("receiveGameEvent")
        RECEIVE_GAME_EVENT,

        @SerializedName("remoteDeviceFeatureEnabled")
        REMOTE_DEVICE_FEATURE_ENABLED,

        @SerializedName("sendGameEvent")
        SEND_GAME_EVENT,

        /**
         * Used by SendMessageLiveEventFuncRequestDto for the performer's chat lines.
         */
        @SerializedName("sendLine")
        SEND_LINE,

        /**
         * Used by UnpinMessageRequestDto, which sends the unpin as a notification.
         */
        @SerializedName("sendNotification")
        SEND_NOTIFICATION,

        @SerializedName("setBlockServer")
        SET_BLOCK_SERVER,

        @SerializedName("setCategory")
        SET_CATEGORY,

        @SerializedName("setEnabledBestFreeSexCamModelsForMe")
        SET_ENABLED_BEST_FREE_SEX_CAM_MODELS_FOR_ME,

        @SerializedName("setQualitySettings")
        SET_QUALITY_SETTINGS,

        /**
         * Used by SetStreamInfoFuncRequestDto.
         */
        @SerializedName("setStreamInfo")
        SET_STREAM_INFO,

        @SerializedName("setTwoWayEnabled")
        SET_TWO_WAY_ENABLED,

        @SerializedName("shopOrdersPlaced")
        SHOP_ORDERS_PLACED,

        @SerializedName("startAction")
        START_ACTION,

        @SerializedName("startHotShow")
        START_HOT_SHOW,

        @SerializedName("startHotShowResult")
        START_HOT_SHOW_RESULT,

        @SerializedName("startPreVip")
        START_PRE_VIP,

        @SerializedName("startPreVipFailed")
        START_PRE_VIP_FAILED,

        @SerializedName("startPreVipSuccess")
        START_PRE_VIP_SUCCESS,

        @SerializedName("startPrivate")
        START_PRIVATE,

        @SerializedName("startSurprise")
        START_SURPRISE,

        @SerializedName("startVip")
        START_VIP,

        @SerializedName("startVipSuccess")
        START_VIP_SUCCESS,

        @SerializedName("stopHotShow")
        STOP_HOT_SHOW,

        @SerializedName("updateQualityFeedbackLevel")
        UPDATE_QUALITY_FEEDBACK_LEVEL,

        @SerializedName("vipShowCreditAdded")
        VIP_SHOW_CREDIT_ADDED
    }

    /** The show's state as the server names it (the category of a set-category call). */
    enum class LiveStatus {
        /**
         * No constant has a SerializedName, so Gson matches the server's strings to these names
         * exactly, in upper case; SetCategory.CategoryDto.percentType is read into this enum.
         */
        LOADING,
        FREE,
        MEMBER,
        PRIVATE,
        ADMIN,
        ADMIN_PRIVATE_END,
        PRE_VIP_SHOW,
        VIP_COUNTDOWN,
        VIP_SHOW,
        HOT_SHOW
    }

    /** The kind of an admin's feedback (RECEIVE_FEEDBACK), by the type string it carries. */
    enum class FeedbackType(val value: String) {
        /**
         * value is the lower-case string of a kind; FeedbackDto.type is a plain String, so it is
         * not turned into this enum when read.
         */
        FEEDBACK("feedback"),
        SNAPSHOT("snapshot"),
        VIDEO("video")
    }

    /** The message a performer types into the live chat, to one member ([id]) or to all. */
    class SendMessageDto(
        @SerializedName("message") val message: String,
        @SerializedName("id") val id: String? = null
    )

    /**
     * Without SerializedName, Gson uses the field names as they stand, so this key is sessionid in
     * lower case, unlike sessionID in DelMemberDataDetails; the spelling must match the server.
     */
    class BanMemberDto(val userNick: String, val sessionid: String)

    /**
     * Same shape and keys as BanMemberDto.
     */
    class KickMemberDto(val userNick: String, val sessionid: String)

    /**
     * Every parameter has a default, so Kotlin also builds a no-argument constructor that Gson can
     * use, and a key missing from the JSON keeps its default (empty id, zero credits). FeedbackDto
     * and DelMemberDataDetails work the same way.
     */
    class CreditAddedDto(
        @SerializedName("memberId") val memberId: String = "",
        @SerializedName("credits") val credits: Int = 0
    )

    /**
     * sender, type and message default to empty strings and the two URLs to null when their keys
     * are absent.
     */
    class FeedbackDto(
        @SerializedName("type") val type: String = "",
        @SerializedName("message") val message: String = "",
        @SerializedName("snapshotUrl") val snapshotUrl: String? = null,
        @SerializedName("videoUrl") val videoUrl: String? = null,
        @SerializedName("sender") val sender: String = ""
    )

    /**
     * Its parameters run event, debug, funcName, while most subclasses here take funcName before
     * debug. DelMember and VipError share this order, so positional calls must follow it. data is
     * one user object, not a list, and has no default.
     */
    class AddMember(
        event: LiveEventDto.Event? = null,
        debug: LiveDebugDto? = null,
        funcName: FuncName? = null,
        val data: LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class DelMemberDataDetails(
        @SerializedName("sessionID") val sessionID: String = "",
        @SerializedName("userNick") val userNick: String = ""
    )

    /**
     * The top-level sessionId and the details' sessionID are separate keys; the details default to
     * empty strings when missing.
     */
    class DelMemberData(val sessionId: String, val details: DelMemberDataDetails)

    /**
     * data is a single DelMemberData and, as in AddMember, has no default.
     */
    class DelMember(
        event: LiveEventDto.Event? = null,
        debug: LiveDebugDto? = null,
        funcName: FuncName? = null,
        val data: DelMemberData,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * data is a single VipErrorType, read by its constant name since the enum has no
     * SerializedName; every parameter is nullable and none has a default.
     */
    class VipError(
        event: LiveEventDto.Event?,
        debug: LiveDebugDto?,
        funcName: FuncName?,
        val data: VipErrorType,
        id: String?
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        enum class VipErrorType { SPAM_DESCRIPTION, PRE_VIP_START_GENERAL }
    }

    /**
     * data is a plain constructor parameter, not a property, so Gson keeps no field for it and
     * drops the call's data; only the event, funcName, debug and id remain. EndPrivate, StartVip,
     * StartPreVip and EndVip are built the same way.
     */
    class StartPrivate(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @Suppress("unused") data: List<Any>? = null,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class EndPrivate(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @Suppress("unused") data: List<Any>? = null,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class StartVip(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @Suppress("unused") data: List<Any>? = null,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class StartPreVip(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @Suppress("unused") data: List<Any>? = null,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class EndVip(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @Suppress("unused") data: List<Any>? = null,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * Incoming chat lines. msg, base64Msg and msgKey are each optional; surpInfoOBJ is kept as raw
     * JSON, and loyaltyData reuses the shared-object model.
     */
    class AddLine(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<AddLine.AddLineDataDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class AddLineDataDto(
            @SerializedName("id") val id: String = "",
            @SerializedName("userNick") val userNick: String = "",
            @SerializedName("memberType") val memberType: String? = null,
            @SerializedName("type") val type: String? = null,
            @SerializedName("msg") val msg: String? = null,
            @SerializedName("base64Msg") val base64Msg: String? = null,
            @SerializedName("msgKey") val msgKey: String? = null,
            @SerializedName("surpInfoOBJ") val surpInfoOBJ: JsonElement? = null,
            @SerializedName("loyaltyData") val loyaltyData: LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.LoyaltyData? = null
        )
    }

    /**
     * percentType is read into LiveStatus, and a string outside that enum becomes null.
     */
    class SetCategory(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<SetCategory.CategoryDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class CategoryDto(@SerializedName("percentType") val percentType: LiveStatus? = null)
    }

    /**
     * Each surprise names the member, an optional text and its type: a price, a credit type from
     * the generated API model, and preview and animation files.
     */
    class StartSurprise(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<StartSurprise.SurpriseDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        /**
         * memberid is keyed in lower case, unlike memberId in CreditAddedDto and ActionDto.
         */
        class SurpriseDto(
            @SerializedName("memberid") val memberid: String = "",
            @SerializedName("customText") val customText: String? = null,
            @SerializedName("surpriseType") val surpriseType: SurpriseTypeDto? = null,
            @SerializedName("loyaltyData") val loyaltyData: LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.LoyaltyData? = null
        )

        class SurpriseTypeDto(
            @SerializedName("price") val price: Double? = null,
            @SerializedName("creditType") val creditType: PerformerPricingCreditDTO? = null,
            @SerializedName("previews") val previews: List<FileDto> = emptyList(),
            @SerializedName("animations") val animations: List<FileDto> = emptyList()
        )

        class FileDto(
            @SerializedName("fileType") val fileType: String = "",
            @SerializedName("url") val url: String = ""
        )
    }

    /**
     * creditType is a plain String here, while SurpriseTypeDto uses PerformerPricingCreditDTO.
     */
    class StartActionRequest(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<StartActionRequest.ActionDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class ActionDto(
            @SerializedName("memberId") val memberId: String = "",
            @SerializedName("name") val name: String = "",
            @SerializedName("price") val price: Double? = null,
            @SerializedName("creditType") val creditType: String? = null
        )
    }

    /**
     * Each order carries its item names and, separately, items with their image URLs; no field
     * here links the two lists.
     */
    class ShopOrdersPlaced(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<ShopOrdersPlaced.OrderDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class OrderDto(
            @SerializedName("userName") val userName: String = "",
            @SerializedName("itemNames") val itemNames: List<String> = emptyList(),
            @SerializedName("items") val items: List<ItemDto> = emptyList()
        )

        class ItemDto(@SerializedName("images") val images: List<ImageDto> = emptyList())

        class ImageDto(@SerializedName("url") val url: String = "")
    }

    /**
     * data defaults to null here, not to an empty list as in most subclasses, so a reader must
     * handle null; HotShowCreditAdded is the same.
     */
    class VipShowCreditAdded(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<CreditAddedDto>? = null,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class HotShowCreditAdded(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<CreditAddedDto>? = null,
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * PositiveFeedback, NegativeFeedback, VideoFeedback and TypedFeedback have the same shape, and
     * only the class tells them apart.
     */
    class PositiveFeedback(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<FeedbackDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class NegativeFeedback(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<FeedbackDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class VideoFeedback(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<FeedbackDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class TypedFeedback(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<FeedbackDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * data is a list of booleans, empty when the key is missing.
     */
    class PrivateGamesAvailable(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<Boolean> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * data holds the close call's arguments as strings.
     */
    class ConnectionCloseDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<String> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * success is read into isSuccess; reason is optional, and a string outside Reason becomes
     * null.
     */
    class StartHotShowResultDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<StartHotShowResultDto.ResultDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        // isSuccess defaults to false when the key is missing.
        class ResultDto(
            @SerializedName("success") val isSuccess: Boolean = false,
            @SerializedName("reason") val reason: Reason? = null
        )

        enum class Reason {
            @SerializedName("started")
            STARTED,

            @SerializedName("missingData")
            MISSING_DATA,

            @SerializedName("showContentSpam")
            SHOW_CONTENT_SPAM,

            @SerializedName("contentCheckTimeout")
            CONTENT_CHECK_TIMEOUT
        }
    }

    /**
     * HotShowSettingsDto, unlike the outer class, has no defaults, so both of its fields are
     * expected in the JSON.
     */
    class StartHotShowDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<StartHotShowDto.HotShowSettingsDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class HotShowSettingsDto(
            @SerializedName("goal") val goal: Int,
            @SerializedName("content") val content: String
        )
    }

    /**
     * VipSettingsDto likewise has no defaults, and its goals and lengths are plain Ints with no
     * units stated.
     */
    class StartPreVipDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<StartPreVipDto.VipSettingsDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class VipSettingsDto(
            @SerializedName("description") val description: String,
            @SerializedName("creditGoal") val creditGoal: Int,
            @SerializedName("showLength") val showLength: Int,
            @SerializedName("minimumBuyIn") val minimumBuyIn: Int,
            @SerializedName("preShowLength") val preShowLength: Int
        )
    }

    /**
     * The game event name is a plain String and its data raw JSON, while ReceiveGameEvent reads
     * the name into an enum and the data into fixed fields.
     */
    class SendGameEvent(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<SendGameEvent.SendGameBodyDto> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class SendGameBodyDto(
            @SerializedName("event") val event: String,
            @SerializedName("data") val data: JsonElement? = null
        )
    }

    class ReceiveGameEvent(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<ReceiveGameEvent.ReceiveGameBody> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id) {
        class ReceiveGameBody(
            @SerializedName("event") val event: ReceiveGameEventType,
            @SerializedName("data") val data: ReceiveGameData? = null
        ) {
            /**
             * The five game events the app knows, by their camelCase wire names.
             */
            enum class ReceiveGameEventType {
                @SerializedName("privateGamesInvitationRequest")
                PRIVATE_GAMES_INVITATION_REQUEST,

                @SerializedName("privateGamesInvitationAccepted")
                PRIVATE_GAMES_INVITATION_ACCEPTED,

                @SerializedName("privateGamesInvitationDeclined")
                PRIVATE_GAMES_INVITATION_DECLINED,

                @SerializedName("privateGamesEnded")
                PRIVATE_GAMES_ENDED,

                @SerializedName("privateGamesMessage")
                PRIVATE_GAMES_MESSAGE
            }

            class ReceiveGameData(
                @SerializedName("gameId") val gameId: String? = null,
                @SerializedName("memberNick") val memberNick: String? = null,
                @SerializedName("message") val message: String? = null
            )
        }
    }

    /**
     * This class and the JsonElement classes after it keep each argument as raw JSON. Only their
     * class and funcName are typed, and the contents are parsed, if at all, by whatever takes
     * them.
     */
    class CheckPerfRatingDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class SetTwoWayEnabledEnabledDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class AddSlavePerformerListDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class ProfilePicturesRecropNeeded(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class SetEnabledBestFreeSexCamModelsForMeDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class RemoteDeviceFeatureEnabledDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class SetQualitySettingsDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class ConnectionStatusDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * Same shape as ConnectionStatusDto, and FuncName has no separate constant for it.
     */
    class ConnectionStatusNodeInfoDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class MuteGuestsAvailableStatusDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    class UpdateQualityFeedbackLevelDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)

    /**
     * Like the other JsonElement classes, its data defaults to an empty list when the key is
     * missing.
     */
    class InvitationEnabledMemberDto(
        event: LiveEventDto.Event? = null,
        funcName: FuncName? = null,
        debug: LiveDebugDto? = null,
        @SerializedName("data") val data: List<JsonElement> = emptyList(),
        id: String? = null
    ) : LiveEventFuncDto(event, funcName, debug, id)
}
