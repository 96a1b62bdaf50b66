/*
 * Turns a mixed list of interaction DTOs into display items, each pairing a localized sentence
 * with a formatted time. toInteractionItems loops over the input, calling describeInteraction for
 * the text and getInteractionTime for the timestamp. describeInteraction picks a string resource
 * by interaction type, and for spending by pretence name, then fills in a currency word read from
 * the session's stored pricing.
 */
package com.brinorel.feature.conversation.item

import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.modelcenter.R
import com.brinorel.image.ResourceProvider
import com.brinorel.ui.helpers.CountdownHelper
import com.brinorel.ui.helpers.toCreditType
import org.openapitools.client.models.ContentInteractionDTO
import org.openapitools.client.models.MemberInteractionDTO
import org.openapitools.client.models.MemberSpentInteractionDTO
import org.openapitools.client.models.PerformerPricingCreditDTO
import org.openapitools.client.models.SpendingInteractionMetaDataDTO
import org.threeten.bp.OffsetDateTime

class InteractionItemMapper(
    private val resourceResolver: ResourceProvider,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) {

    fun toInteractionItems(
        input: List<Any>
    ): List<InteractionItem> {
        // One item is added per input element, in order; unrecognized elements still yield an item
        // carrying the generic message.
        val arrayList =ArrayList<InteractionItem>(input.size)
        for (next in input) {
            // A missing time gives an empty date string instead of dropping the item.
            arrayList.add(
                InteractionItem(
                    describeInteraction(next),
                    getInteractionTime(next)
                        ?.let { CountdownHelper.format(it, resourceResolver) }
                        ?: ""
                )
            )
        }
        return arrayList
    }

    fun describeInteraction(interaction: Any?): String {
        // A bare MemberInteractionDTO.Type is accepted as well as the three DTOs; anything else,
        // null included, leaves type null and leads to the generic interest message.
        val type = when (interaction) {
            is MemberInteractionDTO -> interaction.type
            is ContentInteractionDTO -> interaction.type
            is MemberSpentInteractionDTO -> interaction.type
            is MemberInteractionDTO.Type -> interaction
            else -> null
        }

        val messageRes = when (type) {
            MemberInteractionDTO.Type.CONTENTLIKED -> R.string.partner_liked_your_content
            MemberInteractionDTO.Type.ADDEDTOFAVORITES -> R.string.partner_started_following_you
            // The cast succeeds only for MemberSpentInteractionDTO; for any other input the
            // pretence is null and the generic spent message is chosen.
            MemberInteractionDTO.Type.MEMBERSPENT -> getSpentMessageRes(interaction as? MemberSpentInteractionDTO)
            else -> R.string.partner_showed_interest_in_you
        }

        val creditType = sessionPersistenceHelper.getPricing()?.let { it.toCreditType() }
        // The plural currency name is used when the pricing maps to CREDIT or COIN; otherwise the
        // label name is used, or an empty string when pricing or its label is missing.
        val resKey: String? = when (creditType) {
            PerformerPricingCreditDTO.CREDIT ->  resourceResolver.getString(R.string.currency_credit_plural)
            PerformerPricingCreditDTO.COIN -> resourceResolver.getString(R.string.currency_coin_plural)
            else -> null
        }
        
        if (resKey != null) {
            return resourceResolver.getFormattedString(messageRes, resKey)
        }

        val creditLabel = sessionPersistenceHelper.getPricing()?.creditType?.label?.name ?: ""
        return resourceResolver.getFormattedString(messageRes, creditLabel)
    }

    private fun getSpentMessageRes(interaction: MemberSpentInteractionDTO?): Int {
        return getPretenceMessageRes(interaction?.pretenceName)
    }

    fun getSpendingMessageRes(interaction: SpendingInteractionMetaDataDTO?): Int {
        return getPretenceMessageRes(interaction?.pretenceName)
    }

    private fun getPretenceMessageRes(pretence: String?): Int {
        // Matches the pretence exactly; e.g. "snapshot" gives the snapshot message, while
        // "Snapshot", null or any unlisted name gives the generic spent message.
        return when (pretence) {
            "my story" -> R.string.partner_subscribed_to_your_story
            "MyContent photo album purchase" -> R.string.partner_purchased_your_photo_album
            "MyContent video purchase" -> R.string.partner_purchased_your_video
            "surprise" -> R.string.partner_sent_you_surprise
            "snapshot" -> R.string.partner_took_your_snapshot
            "private show" -> R.string.partner_went_private_show_with_you
            "story highlight" -> R.string.partner_purchased_your_highlight
            else -> R.string.partner_spent_credits_on_you
        }
    }

    private fun getInteractionTime(interaction: Any): OffsetDateTime? {
        // Only the three DTO types carry a creation time; anything else gives null.
        return if (interaction is MemberInteractionDTO) interaction.createdAt else if (interaction is ContentInteractionDTO) interaction.createdAt else if (interaction is MemberSpentInteractionDTO) interaction.createdAt else null
    }
}
