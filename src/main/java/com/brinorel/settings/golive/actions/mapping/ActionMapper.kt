/*
 * Converts between the actions API models and the settings list. toAction builds a detailed row
 * from a server action, and toPatchRequest turns an edited action into the PATCH request body.
 */
package com.brinorel.settings.golive.actions.mapping

import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.audio.toCalendar
import org.openapitools.client.models.PerformerActionDTO
import org.openapitools.client.models.PerformerActionPatchRequestDTO
import org.openapitools.client.models.PerformerPricingCreditDTO
import java.util.Date

class ActionMapper(
    private val priceMapperFacade: PricesMapperFacade
) {

    /**
     * actionId, actionName and priceOptions are forced with !!, so a missing value throws
     * NullPointerException. Each option is converted to Float and mapped with the given
     * creditType. isActive is true only for ENABLED. A missing updatedAt becomes the current time.
     */
    fun toAction(dto: PerformerActionDTO, creditType: PerformerPricingCreditDTO): Action.Detailed {
        return Action.Detailed(
            id = dto.actionId!!,
            text = dto.actionName!!,
            priceOptions = dto.priceOptions!!.map { priceMapperFacade.mapPrice(it.toFloat(), creditType) },
            price = dto.price,
            creditType = creditType,
            isActive = dto.status == PerformerActionDTO.Status.ENABLED,
            updatedAt = dto.updatedAt?.toCalendar()?.time ?: Date()
        )
    }

    fun toPatchRequest(bo: PatchActionBO): PerformerActionPatchRequestDTO {
        return PerformerActionPatchRequestDTO(
            actionId = bo.actionId,
            price = bo.price?.toInt(),
            status = if (bo.isEnabled) {
                PerformerActionPatchRequestDTO.Status.ENABLED
            } else {
                PerformerActionPatchRequestDTO.Status.DISABLED
            }
        )
    }
}
