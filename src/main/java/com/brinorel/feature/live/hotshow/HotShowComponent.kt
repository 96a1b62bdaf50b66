package com.brinorel.feature.live.hotshow

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brinorel.audio.ComponentHolder
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.HotShowEvents
import com.brinorel.feature.live.streaming.ui.LivePagesDialog
import com.brinorel.modelcenter.R
import javax.inject.Inject

/**
 * The live screen's hot show panel: the settings pages (content, credit goal, length) that share
 * [hotShowConnector], under the title of the page shown; it closes once the hot show has started.
 */
class HotShowComponent : LivePagesDialog(
    R.layout.dialog_hot_show_settings, R.id.hotShowSettingsContainer, R.xml.hot_show_settings_nav,
) {

    @Inject
    lateinit var hotShowConnector: HotShowConnector

    override fun inject() {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
    }

    override fun closesOn(event: LiveStreamingEvent) = event is HotShowEvents.HotShowStateChanged && event.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposables.add(hotShowConnector.screen().subscribe {
            view.findViewById<TextView>(R.id.tvHotShowSettingsTitle).setText(it.titleRes)
        })
    }
}
