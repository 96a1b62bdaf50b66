/*
 * Gives the messages of a thread one polymorphic base type. Because of @JsonAdapter, Gson sends
 * every MessageDTO through Adapter. Adapter reads the "type" string and hands the same JSON to the
 * matching subclass. Writing goes by the runtime class, so the subclass fields are kept.
 */
package org.openapitools.client.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type as JavaType
import org.threeten.bp.OffsetDateTime

/**
 * A message of a thread. Its "type" tells which kind it is; a kind not listed is read with the text
 * message's fields.
 */
@JsonAdapter(MessageDTO.Adapter::class)
abstract class MessageDTO {
    abstract val id: Int?
    abstract val body: String?
    abstract val type: Type?
    abstract val sender: PartnerDTO?
    abstract val createdAt: OffsetDateTime?

    enum class Type(val value: String) {
        // Adapter compares the raw JSON string with value, so each value must equal its
        // @SerializedName.
        @SerializedName("text") TEXT("text"),
        @SerializedName("audio") AUDIO("audio"),
        @SerializedName("image") IMAGE("image"),
        @SerializedName("video") VIDEO("video"),
        @SerializedName("call-info") CALLMINUSINFO("call-info"),
        @SerializedName("offline-surprise") OFFLINEMINUSSURPRISE("offline-surprise"),
        @SerializedName("story-reply") STORYMINUSREPLY("story-reply"),
        @SerializedName("gift") GIFT("gift"),
        @SerializedName("media-content") MEDIAMINUSCONTENT("media-content")
    }

    /** Reads a message as the class of its type and writes it with its own class's fields. */
    class Adapter : JsonDeserializer<MessageDTO>, JsonSerializer<MessageDTO> {
        override fun deserialize(json: JsonElement, typeOfT: JavaType, context: JsonDeserializationContext): MessageDTO {
            // A missing type, a null type or a non-primitive type gives null here. A number such
            // as 3 becomes "3"; neither matches any branch. The JSON must be an object, because
            // asJsonObject throws on an array or a primitive.
            val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            // For example, "call-info" picks CallInfoMessageDTO and "gift" picks GiftMessageDTO.
            val kind = when (type) {
                Type.AUDIO.value -> AudioMessageDTO::class.java
                Type.IMAGE.value -> ImageMessageDTO::class.java
                Type.VIDEO.value -> VideoMessageDTO::class.java
                Type.CALLMINUSINFO.value -> CallInfoMessageDTO::class.java
                Type.OFFLINEMINUSSURPRISE.value -> OfflineSurpriseMessageDTO::class.java
                Type.STORYMINUSREPLY.value -> StoryReplyMessageDTO::class.java
                Type.GIFT.value -> GiftMessageDTO::class.java
                else -> TextMessageDTO::class.java
            }
            // Gson looks up @JsonAdapter on the exact class, and the annotation is not inherited.
            // A subclass therefore gets Gson's reflective adapter instead of coming back here.
            return context.deserialize(json, kind)
        }

        /**
         * Passing src.javaClass makes Gson write the subclass's fields. Passing MessageDTO would
         * route back into this adapter.
         */
        override fun serialize(src: MessageDTO, typeOfSrc: JavaType, context: JsonSerializationContext): JsonElement =
            context.serialize(src, src.javaClass)
    }
}
