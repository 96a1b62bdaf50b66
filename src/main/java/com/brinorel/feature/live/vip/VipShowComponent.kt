package com.brinorel.feature.live.vip

import com.brinorel.audio.ComponentHolder
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.VipEvents
import com.brinorel.feature.live.streaming.ui.LivePagesDialog
import com.brinorel.modelcenter.R

/**
 * The live screen's VIP show panel: the VIP show's description, then its settings; it closes once the
 * settings are sent to start the show.
 */
class VipShowComponent : LivePagesDialog(R.layout.dialog_vip_show, R.id.vipShowContainer, R.xml.vip_show_nav) {

    override fun inject() {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
    }

    override fun closesOn(event: LiveStreamingEvent) = event is VipEvents.VipShowRequestEvent
}
