/*
 * Gson models for shared-object updates. The base class holds only the object's name, and each
 * subclass fixes the type of its change records: flat StringData, IntData or BooleanData, user
 * records, member lists with raw JSON values, or generic ManagedSharedObject events. Several
 * subclasses share a record type and differ only by class, so code receiving one branches on its
 * class rather than its fields. VipShowSnapshot and HotShowSnapshot wrap lists of objects that
 * were already typed.
 */
package com.brinorel.data.model.live.response

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * An update of one of the show's shared objects ([name]); [list] holds the changes, each with the
 * field's name, a code and its old and new value. LiveEventRequestBuilder reads each object into
 * the subclass that fits its name and fields.
 */
open class LiveEventSharedObjectDto(
    event: Event?,
    debug: LiveDebugDto?,
    @SerializedName("name") val name: Name?,
    id: String?
) : LiveEventDto(event, debug, id) {

    enum class Name {
        @SerializedName("data_chat_so")
        DATA_CHAT_SO,

        @SerializedName("data_users_so")
        DATA_USERS_SO,

        @SerializedName("vipshow_details")
        VIPSHOW_DETAILS,

        @SerializedName("vipshow_joined_member_list")
        VIPSHOW_JOINED_MEMBER_LIST,

        @SerializedName("hotshow_details")
        HOTSHOW_DETAILS,

        @SerializedName("hotshow_member_list")
        HOTSHOW_MEMBER_LIST,

        @SerializedName("battle_details")
        BATTLE_DETAILS
    }

    /** One change of a field: old and new value as strings. */
    class StringData(
        @SerializedName("name") val name: String,
        @SerializedName("code") val code: String,
        @SerializedName("oldValue") val oldValue: String,
        @SerializedName("newValue") val newValue: String
    )

    /**
     * All fields have defaults, so Kotlin emits a no-argument constructor and Gson applies these
     * defaults. A missing name or code reads as empty and a missing newValue as 0, while oldValue
     * stays null, so an absent old value differs from a zero one.
     */
    class IntData(
        @SerializedName("name") val name: String = "",
        @SerializedName("code") val code: String = "",
        @SerializedName("oldValue") val oldValue: Int? = null,
        @SerializedName("newValue") val newValue: Int = 0
    )

    /**
     * Unlike IntData, a missing oldValue reads as false here, so an absent old value can't be told
     * apart from false.
     */
    class BooleanData(
        @SerializedName("name") val name: String = "",
        @SerializedName("code") val code: String = "",
        @SerializedName("oldValue") val oldValue: Boolean = false,
        @SerializedName("newValue") val newValue: Boolean = false
    )

    /** The chat object's changes, read only for the name of the first one. */
    class DefaultDataSharedObjectDto(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        @SerializedName("list") val list: List<StringData> = emptyList(),
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id)

    /** The admin took the show private (onAdminPrivate). */
    class LiveEventAdminPrivateSharedObjectDto(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        @SerializedName("list") val list: List<BooleanData>? = null,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id)

    /**
     * Same record type as LiveEventAdminPrivateSharedObjectDto, but list is non-null and defaults
     * to empty when built in code without one, where that class's list defaults to null.
     */
    class HotShowAvailable(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        @SerializedName("list") val list: List<BooleanData> = emptyList(),
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id)

    /** The users' object: each change is a user (by session id) joining, leaving or changing. */
    class LiveEventUserSharedObjectDto(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        @SerializedName("list") val list: List<UserChange?>? = null,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {

        // Every field is nullable, and the enclosing list may hold null entries too, so each entry
        // and field needs a null check before use. oldValue and newValue are whole user records,
        // not single fields.
        class UserChange(
            @SerializedName("name") val name: String? = null,
            @SerializedName("code") val code: String? = null,
            @SerializedName("isClear") val isClear: Boolean? = null,
            @SerializedName("oldValue") val oldValue: UserDto? = null,
            @SerializedName("newValue") val newValue: UserDto? = null
        )

        // A data class, like LoyaltyData, so two records are equal only when every field, loyalty
        // data included, is equal. With all arguments defaulted, a missing nick reads as empty and
        // the three flags read as false.
        data class UserDto(
            @SerializedName("userNick") val userNick: String = "",
            @SerializedName("userType") val userType: String? = null,
            @SerializedName("memberNumericId") val memberNumericId: Int? = null,
            @SerializedName("isGuest") val isGuest: Boolean = false,
            @SerializedName("isBanned") val isBanned: Boolean = false,
            @SerializedName("isMirrored") val isMirrored: Boolean = false,
            @SerializedName("loyaltyData") val loyaltyData: LoyaltyData? = null
        )

        /** A member's loyalty standing, as the chat shows it. */
        data class LoyaltyData(
            @SerializedName("level") val level: Int? = null,
            @SerializedName("isTopFan") val isTopFan: Boolean? = null
        )

        // Not read from JSON (it has no @SerializedName): it pairs a user record with the session
        // id it belongs to.
        data class UserWithSessionIdDto(val sessionId: String, val userDto: UserDto)
    }

    /** A member in the VIP or hot show's list of those who joined. */
    class ShowJoinedMemberListItem(
        @SerializedName("name") val name: String = "",
        @SerializedName("code") val code: String = "",
        @SerializedName("newValue") val newValue: JsonElement? = null
    )

    /**
     * Same shape as HotShowMemberListSharedObjectDto; only the class says which show's list it is.
     * Each item's newValue is raw JSON, left for the reader to convert.
     */
    class VipJoinedMemberListSharedObjectDto(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        val list: List<ShowJoinedMemberListItem>,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id)

    class HotShowMemberListSharedObjectDto(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        val list: List<ShowJoinedMemberListItem>,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id)

    class VipShowDetailsSharedObjectDto(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        data: List<StringData>,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        /**
         * Declared nullable, but it is set from the non-null constructor argument data, which is
         * not kept as a property of its own.
         */
        val list: List<StringData>? = data
    }

    class VipShowTopMembersSharedObjectDto(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        data: List<VipDetailsItem>,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<VipDetailsItem>? = data

        /**
         * Each value here is a whole list of members with their credits; only oldValue may be
         * null.
         */
        class VipDetailsItem(
            val name: String,
            val code: String,
            val oldValue: List<TopMembersDataDto>?,
            val newValue: List<TopMembersDataDto>
        )

        /**
         * Both fields default to null, so Gson leaves either one null when the JSON lacks it.
         */
        class TopMembersDataDto(
            @SerializedName("memberId") val memberId: String? = null,
            @SerializedName("credits") val credits: Int? = null
        )
    }

    /** Several VIP show details at once; each is handled as if it came alone. */
    class VipShowSnapshot(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        val events: List<LiveEventSharedObjectDto>,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id)

    /**
     * The hot show counterpart of VipShowSnapshot: events holds objects already read into their
     * subclasses.
     */
    class HotShowSnapshot(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        val events: List<LiveEventSharedObjectDto>,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id)

    /**
     * The seven HotShowDetails classes share one form: each stores its constructor argument data
     * as a non-null list. They differ by class and record type: strings here and in
     * HotShowDetailsShowContent, ints in the three after it, and booleans in the last two.
     */
    class HotShowDetailsTopMember(
        event: Event?, debug: LiveDebugDto?, name: Name?, data: List<StringData>, id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<StringData> = data
    }

    class HotShowDetailsShowContent(
        event: Event?, debug: LiveDebugDto?, name: Name?, data: List<StringData>, id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<StringData> = data
    }

    class HotShowDetailsId(
        event: Event?, debug: LiveDebugDto?, name: Name?, data: List<IntData>, id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<IntData> = data
    }

    class HotShowDetailsCredits(
        event: Event?, debug: LiveDebugDto?, name: Name?, data: List<IntData>, id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<IntData> = data
    }

    class HotShowDetailsCreditGoal(
        event: Event?, debug: LiveDebugDto?, name: Name?, data: List<IntData>, id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<IntData> = data
    }

    class HotShowDetailsEnabled(
        event: Event?, debug: LiveDebugDto?, name: Name?, data: List<BooleanData>, id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<BooleanData> = data
    }

    class HotShowDetailsStarted(
        event: Event?, debug: LiveDebugDto?, name: Name?, data: List<BooleanData>, id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {
        val list: List<BooleanData> = data
    }

    /**
     * An object kept field by field on the app's side (see SharedObjectManager): each event
     * changes or clears one field, or clears all when it has no name.
     */
    class ManagedSharedObject(
        event: Event?,
        debug: LiveDebugDto?,
        name: Name?,
        @SerializedName("list") val list: List<SharedObjectEvent>? = null,
        id: String?
    ) : LiveEventSharedObjectDto(event, debug, name, id) {

        /**
         * Values are raw JsonElements, so one event type can carry a field of any JSON type; all
         * four parts are nullable.
         */
        class SharedObjectEvent(
            @SerializedName("name") val name: String? = null,
            @SerializedName("code") val code: Code? = null,
            @SerializedName("oldValue") val oldValue: JsonElement? = null,
            @SerializedName("newValue") val newValue: JsonElement? = null
        ) {
            enum class Code {
                @SerializedName("change")
                CHANGE,

                @SerializedName("clear")
                CLEAR
            }
        }
    }
}
