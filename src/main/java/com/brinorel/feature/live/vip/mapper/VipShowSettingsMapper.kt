/*
 * Copies VIP show settings field by field into the pre-VIP start DTO's settings type, with no
 * conversion or checks.
 */
package com.brinorel.feature.live.vip.mapper

import com.brinorel.data.model.VipShowSettingsState
import com.brinorel.data.model.live.response.LiveEventFuncDto

/**
 * Maps [VipShowSettingsState] to [LiveEventFuncDto.StartPreVipDto.VipSettingsDto].
 */
class VipShowSettingsMapper {

    /**
     * The arguments are positional, so the order must match the DTO constructor: description,
     * goal, show length, minimum buy-in, pre-show length.
     */
    fun toVipSettingsDto(vipShowSettingsState: VipShowSettingsState): LiveEventFuncDto.StartPreVipDto.VipSettingsDto {
        return LiveEventFuncDto.StartPreVipDto.VipSettingsDto(
            vipShowSettingsState.description,
            vipShowSettingsState.creditGoal,
            vipShowSettingsState.showLength,
            vipShowSettingsState.minimumBuyIn,
            vipShowSettingsState.preShowLength
        )
    }
}
