package com.brinorel.feature.videocall.model.surprise

import com.brinorel.feature.videocall.model.VideoCallChatItemVM
import com.brinorel.pricing.PricesMapperFacade
import com.google.gson.JsonObject
import org.openapitools.client.models.PerformerPricingCreditDTO

/**
 * Reads a surprise the member sent during a call, as the live shows' surprises come: its type's price and credit
 * type, its first preview picture and first animation, and the member's text.
 */
class VideoCallSurpriseMapper(private val pricesMapperFacade: PricesMapperFacade) {

    fun toSurprise(data: JsonObject): VideoCallChatItemVM.Surprise {
        val type = data.getAsJsonObject("surpriseType") ?: JsonObject()
        return VideoCallChatItemVM.Surprise(
            priceVM = pricesMapperFacade.toPriceOption(
                credit = type.get("price")?.asDouble ?: 0.0,
                creditType = PerformerPricingCreditDTO.parse(type.get("creditType")?.asString),
            ),
            imageUrl = firstUrl(type, "previews"),
            animUrl = firstUrl(type, "animations"),
            text = data.get("customText")?.takeUnless { it.isJsonNull }?.asString,
        )
    }

    private fun firstUrl(type: JsonObject, files: String): String? =
        type.getAsJsonArray(files)?.firstOrNull()?.asJsonObject?.get("url")?.asString
}
