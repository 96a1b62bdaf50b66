package com.brinorel.feature.live.hotshow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brinorel.audio.ComponentHolder
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.HotShowEvents
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.fillScreen
import com.brinorel.ui.helpers.hostPages
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The live screen's hot show panel: the settings pages (content, credit goal, length) that share
 * [hotShowConnector], under the title of the page shown; it closes once the hot show has started.
 */
class HotShowComponent : DialogFragment() {

    @Inject
    lateinit var hotShowConnector: HotShowConnector

    @Inject
    lateinit var liveStreamingConnector: LiveStreamingConnector

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_hot_show_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostPages(R.id.hotShowSettingsContainer, R.xml.hot_show_settings_nav)
        disposables.add(hotShowConnector.screen().subscribe {
            view.findViewById<TextView>(R.id.tvHotShowSettingsTitle).setText(it.titleRes)
        })
        disposables.add(liveStreamingConnector.events().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it is HotShowEvents.HotShowStateChanged && it.value) dismissAllowingStateLoss()
        })
    }

    override fun onStart() {
        super.onStart()
        fillScreen()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
