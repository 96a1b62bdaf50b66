package com.brinorel.feature.live.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brinorel.audio.ComponentHolder
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent.VipEvents
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.fillScreen
import com.brinorel.ui.helpers.hostPages
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The live screen's VIP show panel: the VIP show's description, then its settings; it closes once the
 * settings are sent to start the show.
 */
class VipShowComponent : DialogFragment() {

    @Inject
    lateinit var liveStreamingConnector: LiveStreamingConnector

    private var requests: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_vip_show, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostPages(R.id.vipShowContainer, R.xml.vip_show_nav)
        requests = liveStreamingConnector.events().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (it is VipEvents.VipShowRequestEvent) dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        fillScreen()
    }

    override fun onDestroyView() {
        requests?.dispose()
        super.onDestroyView()
    }
}
