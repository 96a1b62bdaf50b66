/*
 * Defines the presenter actions the video-call settings view triggers: a price tap, choosing a
 * price option, and switching video calls on or off.
 */
package com.brinorel.settings.videocall

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.ui.view.item.PriceOption

abstract class VideoCallSettingsContract {
	abstract class Presenter : CorePresenter<VideoCallSettingsView>() {
		abstract fun onPriceClicked()
		abstract fun selectPrice(priceOption: PriceOption)
		abstract fun setVideoCallEnabled(enabled: Boolean)
	}
}
