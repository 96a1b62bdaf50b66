/*
 * Models the entries of a chat conversation as a sealed hierarchy: each entry carries a timestamp
 * and a mutable list position, and each subtype adds the content it shows (text, call, info line,
 * photo, priced media, surprise offer, gift). buildActions reads the unsend flag once and picks a
 * menu of ChatActions per subtype. Every equals override first calls the base check on dateTime
 * and position, then compares its own fields, and each hashCode mixes the same fields with a
 * multiplier of 31. The Local*Item subclasses stand for media being sent from a device file and
 * expose that file and a MediaType through PricedMediaItem.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.conversation.item.ChatAction.CopyAction
import com.brinorel.feature.conversation.item.ChatAction.DeleteAction
import com.brinorel.feature.conversation.item.ChatAction.ReportAction
import com.brinorel.feature.conversation.item.ChatAction.UnsendAction
import com.brinorel.ui.view.item.PriceOption
import java.io.File
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.threeten.bp.OffsetDateTime

/**
 * Because position is a var and takes part in equals and hashCode, reassigning it changes both for
 * an item that is already stored.
 */
sealed class MessageItem(val dateTime: OffsetDateTime, var position: Int) {


    // Actions offered for this message; unsending also depends on the feature flag.
    fun buildActions(featureConfigHelper: RemoteConfigManager): List<ChatAction> {
        // The flag is read once here, so all branches of the when below see the same value.
        val isUnsendFeatureEnabled = featureConfigHelper.isUnsendFeatureEnabled()

        // The when is exhaustive over the sealed subtypes and is checked in order. LocalImageItem
        // must come before ImageMediaItem to get an empty menu. LocalVideoItem and LocalAudioItem
        // have no branch of their own, so they fall into the VideoMediaItem and AudioMediaItem
        // branches.
        val list: List<ChatAction> = when (this) {
            is TextItem -> mutableListOf<ChatAction>(CopyAction(text)).apply {
                // A sending text in CREATED, LOADING or ERROR state offers only Copy; Delete,
                // Report and Unsend wait until the send reaches SUCCESS.
                if (this@MessageItem is TextItem.SendingTextItem && status != TextItem.SendingTextItem.TextStatus.SUCCESS) {
                    // The label exits only the apply block, so the list keeps the CopyAction added
                    // above.
                    return@apply
                }
                add(DeleteAction(this@MessageItem))
                // Incoming text gets Report. Outgoing text gets Unsend only when the flag is on,
                // so an outgoing text with the flag off gives [Copy, Delete]. SendingTextItem is
                // always outgoing, so it never gets Report.
                if (!outgoing) add(ReportAction(this@MessageItem))
                else if (isUnsendFeatureEnabled) add(UnsendAction(this@MessageItem))
            }

            is CallItem -> emptyList()

            is ImageMediaItem.LocalImageItem -> emptyList()

            is InfoItem -> mutableListOf(
                DeleteAction(this@MessageItem),
                ReportAction(this@MessageItem)
            ).apply {
                // Index 0 puts Copy first: a non-empty text gives [Copy, Delete, Report], and an
                // empty text gives [Delete, Report].
                if (text.isNotEmpty()) add(0, CopyAction(text))
            }

            is PhotoItem -> mutableListOf(
                DeleteAction(this@MessageItem),
                ReportAction(this@MessageItem)
            )

            is ImageMediaItem -> mutableListOf<ChatAction>(DeleteAction(this)).apply {
                // The price must be exactly 0.0. A free image with the flag on gives [Delete,
                // Unsend]; any priced image, or the flag off, gives [Delete].
                if (price == 0.0 && isUnsendFeatureEnabled) add(
                    UnsendAction(this@MessageItem)
                )
            }

            is VideoItem -> mutableListOf(
                DeleteAction(this@MessageItem),
                ReportAction(this@MessageItem)
            )

            is VideoMediaItem -> mutableListOf<ChatAction>(DeleteAction(this)).apply {
                // The same free-only unsend rule as for images; LocalVideoItem also lands here.
                if (price == 0.0 && isUnsendFeatureEnabled) add(
                    UnsendAction(this@MessageItem)
                )
            }

            is OfflineSurpriseItem -> mutableListOf(DeleteAction(this@MessageItem))

            is AudioMediaItem -> mutableListOf<ChatAction>(DeleteAction(this)).apply {
                // An unmuted clip gets Report. A muted clip gets Unsend only with the flag on.
                // LocalAudioItem is always muted, so with the flag on it gives [Delete, Unsend].
                if (!muted) add(ReportAction(this@MessageItem)) else if (isUnsendFeatureEnabled) add(
                    UnsendAction(this@MessageItem)
                )
            }

            is GiftItem -> mutableListOf(
                DeleteAction(this@MessageItem),
                ReportAction(this@MessageItem)
            )
        }
        return list
    }

    /**
     * Open so that SendingTextItem can extend it. Equality adds text and outgoing to the base
     * timestamp and position.
     */
    open class TextItem(
        val text: String,
        val outgoing: Boolean,
        position: Int,
        dateTime: OffsetDateTime
    ) :
        MessageItem(dateTime, position) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is-check accepts subclasses. SendingTextItem does not override equals, so its
            // status is ignored, and it can equal a plain TextItem with the same fields.
            if (other !is TextItem) return false
            if (!super.equals(other)) return false
            if (text != other.text) return false
            if (outgoing != other.outgoing) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + outgoing.hashCode()
            return result
        }

        /**
         * Always built with outgoing = true. Its status can be changed in place without affecting
         * equals or hashCode.
         */
        class SendingTextItem(
            var status: TextStatus,
            text: String,
            position: Int,
            dateTime: OffsetDateTime
        ) :
            TextItem(text, true, position, dateTime) {
            /**
             * Only SUCCESS unlocks the Delete and Unsend actions in buildActions.
             */
            enum class TextStatus { CREATED, LOADING, SUCCESS, ERROR }
        }
    }

    /**
     * buildActions gives a call entry no actions. A null name hashes as 0.
     */
    class CallItem(
        val name: String?,
        val status: CallStatus,
        position: Int,
        dateTime: OffsetDateTime
    ) : MessageItem(dateTime, position) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CallItem) return false
            if (!super.equals(other)) return false
            if (name != other.name) return false
            if (status != other.status) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + status.hashCode()
            return result
        }

        enum class CallStatus { MISSED, STARTED, ENDED }
    }

    /**
     * level is stored but left out of both equals and hashCode, so two entries that differ only in
     * level compare equal.
     */
    class InfoItem(
        val text: String,
        val detail: String?,
        val count: Int,
        val highlighted: Boolean,
        val level: Int,
        position: Int,
        dateTime: OffsetDateTime
    ) : MessageItem(dateTime, position) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InfoItem) return false
            if (!super.equals(other)) return false
            if (text != other.text) return false
            if (detail != other.detail) return false
            if (count != other.count) return false
            if (highlighted != other.highlighted) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + (detail?.hashCode() ?: 0)
            // The Int count is added directly, without calling hashCode.
            result = 31 * result + count
            result = 31 * result + highlighted.hashCode()
            return result
        }
    }

    /**
     * width and height default to 0 and can be reassigned. Both are part of equality, so setting
     * them later changes the hash.
     */
    class PhotoItem(
        val caption: String?,
        var width: Int = 0,
        var height: Int = 0,
        val contentUri: String,
        val flagged: Boolean?,
        position: Int,
        dateTime: OffsetDateTime
    ) : MessageItem(dateTime, position) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhotoItem) return false
            if (!super.equals(other)) return false
            if (caption != other.caption) return false
            if (width != other.width) return false
            if (height != other.height) return false
            // Only the last path segment of the URI is compared.
            if (contentUri.substringAfterLast("/") != other.contentUri.substringAfterLast("/"))
                return false
            if (flagged != other.flagged) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (caption?.hashCode() ?: 0)
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + contentUri.substringAfterLast("/").hashCode()
            result = 31 * result + (flagged?.hashCode() ?: 0)
            return result
        }
    }


    /**
     * Open so that LocalImageItem can extend it. creditType and the caption's path prefix are not
     * part of equality, and width and height default to 0.
     */
    open class ImageMediaItem(
        val caption: String?,
        val file: File?,
        val description: CharSequence?,
        val price: Double,
        val creditType: PerformerPricingCreditDTO?,
        position: Int,
        dateTime: OffsetDateTime,
        var width: Int = 0,
        var height: Int = 0
    ) : MessageItem(dateTime, position) {


        /**
         * An image being sent from a device file. caption is fixed to null and the dimensions stay
         * at their defaults of 0. buildActions offers it no actions.
         */
        class LocalImageItem(
            var status: SendStatus,
            private val localFile: File,
            description: CharSequence?,
            price: Double,
            creditType: PerformerPricingCreditDTO?,
            dateTime: OffsetDateTime,
            position: Int
        ) : ImageMediaItem(
            caption = null, file = localFile, description = description,
            position = position, dateTime = dateTime, price = price, creditType = creditType
        ), PricedMediaItem {
            /**
             * Returns the same File that was also passed to the base class as file.
             */
            override fun getLocalFile(): File {
                return localFile
            }

            override fun getMediaType(): MediaType {
                return MediaType.IMAGE
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LocalImageItem) return false
                // The ImageMediaItem check runs first; status and localFile are then added on top
                // of it.
                if (!super.equals(other)) return false
                if (status != other.status) return false
                if (localFile != other.localFile) return false
                return true
            }

            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + status.hashCode()
                result = 31 * result + localFile.hashCode()
                return result
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageMediaItem) return false
            if (!super.equals(other)) return false
            // Only the text after the last "/" is compared. A caption with no "/" is compared
            // whole, and two null captions are equal.
            if (caption?.substringAfterLast("/") != other.caption?.substringAfterLast("/"))
                return false
            if (file != other.file) return false
            if (description != other.description) return false
            // Prices are compared exactly as Doubles, with no tolerance.
            if (price != other.price) return false
            if (width != other.width) return false
            if (height != other.height) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (caption?.substringAfterLast("/")?.hashCode() ?: 0)
            result = 31 * result + (file?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + price.hashCode()
            result = 31 * result + width
            result = 31 * result + height
            return result
        }
    }

    /**
     * Unlike PhotoItem, the dimensions are fixed at construction. duration is a String and is
     * compared as text.
     */
    class VideoItem(
        val caption: String?,
        val width: Int,
        val height: Int,
        val contentUri: String,
        val flagged: Boolean?,
        val duration: String,
        position: Int,
        dateTime: OffsetDateTime
    ) : MessageItem(dateTime, position) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoItem) return false
            if (!super.equals(other)) return false
            if (caption != other.caption) return false
            if (width != other.width) return false
            if (height != other.height) return false
            // The URI matches by its last segment only, just as in PhotoItem.
            if (contentUri.substringAfterLast("/") != other.contentUri.substringAfterLast("/"))
                return false
            if (flagged != other.flagged) return false
            if (duration != other.duration) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (caption?.hashCode() ?: 0)
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + contentUri.substringAfterLast("/").hashCode()
            result = 31 * result + (flagged?.hashCode() ?: 0)
            result = 31 * result + duration.hashCode()
            return result
        }
    }

    /**
     * Open so that LocalVideoItem can extend it. contentUriValue is nullable and matched by its
     * last segment, and creditType is left out of equality.
     */
    open class VideoMediaItem(
        val captionText: String?,
        var widthValue: Int,
        var heightValue: Int,
        val contentUriValue: String?,
        val file: File?,
        val duration: String,
        val descriptionValue: CharSequence?,
        val price: Double,
        val creditType: PerformerPricingCreditDTO?,
        position: Int,
        dateTime: OffsetDateTime
    ) : MessageItem(dateTime, position) {


        /**
         * A video being sent from a device file. The dimensions are 0, duration is empty and
         * contentUriValue is null, so only file, description, price, status and localFile can tell
         * two of these apart.
         */
        class LocalVideoItem(
            var status: SendStatus,
            private val localFile: File,
            description: CharSequence?,
            price: Double,
            creditType: PerformerPricingCreditDTO?,
            dateTime: OffsetDateTime,
            position: Int
        ) : VideoMediaItem(
            captionText = null, widthValue = 0, heightValue = 0, file = localFile, descriptionValue = description,
            position = position, dateTime = dateTime, price = price,
            creditType = creditType, duration = "", contentUriValue = null
        ), PricedMediaItem {
            override fun getLocalFile(): File {
                return localFile
            }

            override fun getMediaType(): MediaType {
                return MediaType.VIDEO
            }

            /**
             * The VideoMediaItem comparison runs first, then status and localFile.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LocalVideoItem) return false
                if (!super.equals(other)) return false
                if (status != other.status) return false
                if (localFile != other.localFile) return false
                return true
            }

            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + status.hashCode()
                result = 31 * result + localFile.hashCode()
                return result
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoMediaItem) return false
            if (!super.equals(other)) return false
            if (captionText != other.captionText) return false
            if (widthValue != other.widthValue) return false
            if (heightValue != other.heightValue) return false
            if (contentUriValue?.substringAfterLast("/") != other.contentUriValue?.substringAfterLast("/"))
                return false
            if (file != other.file) return false
            if (duration != other.duration) return false
            if (descriptionValue != other.descriptionValue) return false
            if (price != other.price) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (captionText?.hashCode() ?: 0)
            result = 31 * result + widthValue
            result = 31 * result + heightValue
            result = 31 * result + (contentUriValue?.substringAfterLast("/")?.hashCode() ?: 0)
            result = 31 * result + (file?.hashCode() ?: 0)
            result = 31 * result + duration.hashCode()
            result = 31 * result + (descriptionValue?.hashCode() ?: 0)
            result = 31 * result + price.hashCode()
            return result
        }
    }

    class OfflineSurpriseItem(
        val text: String,
        val action: PriceOption?,
        val subtitle: String?,
        val footer: String?,
        position: Int,
        dateTime: OffsetDateTime,
    ) : MessageItem(dateTime, position) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // This needs an exact class match rather than an is-check. The class is final, so the
            // result is the same.
            if (other?.javaClass != OfflineSurpriseItem::class.java) return false
            if (!super.equals(other)) return false

            // The cast cannot fail, because the class was checked above.
            other as OfflineSurpriseItem

            if (text != other.text) return false
            // action is compared through PriceOption's own equals; two null actions are equal.
            if (action != other.action) return false
            if (subtitle != other.subtitle) return false
            if (footer != other.footer) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + (action?.hashCode() ?: 0)
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (footer?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Open so that LocalAudioItem can extend it. progress defaults to 0 and is part of equality,
     * so changing it changes both equals and hashCode. muted decides between Report and Unsend in
     * buildActions.
     */
    open class AudioMediaItem(
        val caption: String?,
        val file: File?,
        val duration: Long,
        val muted: Boolean,
        var progress: Int = 0,
        position: Int,
        dateTime: OffsetDateTime,
    ) : MessageItem(dateTime, position) {

        /** Where a clip from the server plays from; a clip recorded here has none and plays from [file]. */
        open val url: String? get() = null

        /**
         * A clip being sent from a device file. It always has muted = true and progress = 0. price
         * and creditType are declared here as overrides, because the audio base class has no
         * price.
         */
        class LocalAudioItem(
            var status: SendStatus,
            override val price: Double,
            override val creditType: PerformerPricingCreditDTO?,
            duration: Long,
            private val localFile: File,
            dateTime: OffsetDateTime,
            position: Int
        ) : AudioMediaItem(
            caption = null, file = localFile, progress = 0, position = position, dateTime = dateTime,
            duration = duration, muted = true
        ), PricedMediaItem {
            override fun getLocalFile(): File {
                return localFile
            }

            override fun getMediaType(): MediaType {
                return MediaType.AUDIO
            }

            /**
             * The base audio check does not cover price, so it is compared here together with
             * status and localFile.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LocalAudioItem) return false
                if (!super.equals(other)) return false
                if (status != other.status) return false
                if (price != other.price) return false
                if (localFile != other.localFile) return false
                return true
            }

            override fun hashCode(): Int {
                var result = super.hashCode()
                result = 31 * result + status.hashCode()
                result = 31 * result + price.hashCode()
                result = 31 * result + localFile.hashCode()
                return result
            }
        }

        /**
         * Compares caption as a whole string, unlike the image and video classes, which compare
         * only the last path segment.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AudioMediaItem) return false
            if (!super.equals(other)) return false
            if (caption != other.caption) return false
            if (file != other.file) return false
            if (duration != other.duration) return false
            if (muted != other.muted) return false
            if (progress != other.progress) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + (caption?.hashCode() ?: 0)
            result = 31 * result + (file?.hashCode() ?: 0)
            result = 31 * result + duration.hashCode()
            result = 31 * result + muted.hashCode()
            result = 31 * result + progress
            return result
        }
    }

    /**
     * The status type of the three Local*Item classes.
     */
    enum class SendStatus {
        SENDING,
        ERROR,
        UPLOADED
    }

    /**
     * The value each Local*Item returns from getMediaType.
     */
    enum class MediaType {
        AUDIO,
        IMAGE,
        VIDEO
    }

    /**
     * giftName comes last in the constructor, after dateTime. Equality adds body, subtitle and
     * giftName.
     */
    class GiftItem(
        val body: String,
        val subtitle: String?,
        position: Int,
        dateTime: OffsetDateTime,
        val giftName: String
    ) :
        MessageItem(dateTime, position) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GiftItem) return false
            if (!super.equals(other)) return false
            if (body != other.body) return false
            if (subtitle != other.subtitle) return false
            if (giftName != other.giftName) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + body.hashCode()
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + giftName.hashCode()
            return result
        }

    }

    /**
     * Compares only dateTime and position. Every subtype calls this first and then narrows the
     * check with its own fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageItem) return false
        if (dateTime != other.dateTime) return false
        if (position != other.position) return false
        return true
    }


    /**
     * Mixes the same two fields that equals compares, so items that compare equal produce the same
     * base hash.
     */
    override fun hashCode(): Int {
        var result = dateTime.hashCode()
        result = 31 * result + position
        return result
    }
}
