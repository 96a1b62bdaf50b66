/*
 * Converts the settings business object into the start-hot-show request DTO, passing goal and
 * content by position; mapDTO only delegates to toDto.
 */
package com.brinorel.feature.live.hotshow.mapper

import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.feature.live.hotshow.model.HotShowSettingsBO

class HotShowSettingsMapper {
    fun mapDTO(bo: HotShowSettingsBO): LiveEventFuncDto.StartHotShowDto.HotShowSettingsDto = toDto(bo)

    fun toDto(bo: HotShowSettingsBO): LiveEventFuncDto.StartHotShowDto.HotShowSettingsDto {
        return LiveEventFuncDto.StartHotShowDto.HotShowSettingsDto(
            bo.goal,
            bo.content
        )
    }
}
