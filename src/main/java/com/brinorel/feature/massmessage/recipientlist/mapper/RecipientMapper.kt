/*
 * Turns recommendation recipients from the API into RecipientItem rows for the mass-message
 * recipient list. mapRecipients runs each DTO through buildItem, which takes the preview text,
 * unread flag and icon from the recipient's thread or, when there is no thread, from its
 * interaction. Interaction previews are resolved to strings through the ResourceProvider, and
 * spending interactions get their resource from InteractionItemMapper.
 */
package com.brinorel.feature.massmessage.recipientlist.mapper

import com.brinorel.image.ResourceProvider
import com.brinorel.feature.conversation.item.InteractionItemMapper
import com.brinorel.feature.massmessage.recipientlist.model.RecipientItem
import com.brinorel.modelcenter.R
import org.openapitools.client.models.MassMessagingThreadThreadLastMessageDTO
import org.openapitools.client.models.MemberInteractionDTO
import org.openapitools.client.models.RecommendationRecipientDTO
import org.openapitools.client.models.SpendingInteractionMetaDataDTO

class RecipientMapper(
    private val resourceResolver: ResourceProvider,
    private val interactionMapper: InteractionItemMapper
) {

    private fun toUiModel(input: RecommendationRecipientDTO): RecipientItem {
        return input.buildItem()
    }

    private fun RecommendationRecipientDTO.buildItem(): RecipientItem {
        // With a thread the last message text is shown, otherwise the interaction text
        val message = thread?.let { it.lastMessage?.text ?: "" }
            ?: interaction?.let { interactionText(it.type, it.metaData) }

        return RecipientItem(
            id = id!!,
            displayName = displayName ?: "",
            unread = thread?.let { !it.isRead!! } ?: false,
            preview = message,
            iconRes = thread?.lastMessage.lastMessageIconRes(),
            selected = true
        )
    }

    private fun MassMessagingThreadThreadLastMessageDTO?.lastMessageIconRes(): Int? {
        // Media type wins over message type: an IMAGE message of type GIFT gets the photo icon,
        // not the gift icon, and a null last message gives no icon.
        return this?.mediaType.lastMessageIconRes() ?: this?.type.lastMessageIconRes()
    }

    private fun MassMessagingThreadThreadLastMessageDTO.MediaType?.lastMessageIconRes(): Int? {
        return when (this) {
            MassMessagingThreadThreadLastMessageDTO.MediaType.AUDIO -> R.drawable.ic_message_voice
            MassMessagingThreadThreadLastMessageDTO.MediaType.IMAGE -> R.drawable.ic_message_photo
            MassMessagingThreadThreadLastMessageDTO.MediaType.VIDEO -> R.drawable.ic_message_video
            null -> null
        }
    }

    private fun MassMessagingThreadThreadLastMessageDTO.Type?.lastMessageIconRes(): Int? {
        return when (this) {
            MassMessagingThreadThreadLastMessageDTO.Type.CALLMINUSINFO -> R.drawable.ic_message_video_call
            MassMessagingThreadThreadLastMessageDTO.Type.STORYMINUSREPLY -> R.drawable.ic_message_story_reply
            MassMessagingThreadThreadLastMessageDTO.Type.OFFLINEMINUSSURPRISE -> R.drawable.ic_message_surprise
            MassMessagingThreadThreadLastMessageDTO.Type.GIFT -> R.drawable.ic_message_gift
            MassMessagingThreadThreadLastMessageDTO.Type.MEDIAMINUSCONTENT, MassMessagingThreadThreadLastMessageDTO.Type.TEXT -> null
            null -> null
        }
    }

    /**
     * type is matched against the enum's wire values; null or any unlisted type falls back to the
     * generic interest text, and the chosen resource is then resolved to a string.
     */
    private fun interactionText(type: String?, metaData: SpendingInteractionMetaDataDTO?) = when (type) {
        MemberInteractionDTO.Type.ADDEDTOFAVORITES.value -> R.string.partner_started_following_you
        MemberInteractionDTO.Type.CONTENTLIKED.value -> R.string.partner_liked_your_content
        MemberInteractionDTO.Type.MEMBERSPENT.value -> interactionMapper.getSpendingMessageRes(metaData)
        else -> R.string.partner_showed_interest_in_you
    }.let { res -> resourceResolver.getString(res) }

    fun mapRecipients(recommendationRecipientList: List<RecommendationRecipientDTO>): List<RecipientItem> {
        // Keeps the input order; an empty list maps to an empty list.
        return recommendationRecipientList.map { recipient -> toUiModel(recipient) }
    }
}
