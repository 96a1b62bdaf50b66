package com.brinorel.feature.live.vip.settings

import com.brinorel.common.view.BaseView

/** The VIP show settings screen, as its presenter's contract names it. */
interface VipShowSettingsContractView : BaseView
