package com.brinorel.feature.live.hotshow.model

/** The hot show's settings, under the name the start use case gives them. */
typealias HotShowSettingsBo = HotShowSettingsBO
