package com.brinorel.feature.live.streaming.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.XmlRes
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * A live screen's panel of pages: a full-screen dialog of [layoutId], whose [containerId] hosts the navigation
 * graph [graphId] (under xml/); it closes on the live screen's event that [closesOn] picks.
 */
abstract class LivePagesDialog(
    @LayoutRes private val layoutId: Int,
    @IdRes private val containerId: Int,
    @XmlRes private val graphId: Int,
) : DialogFragment() {

    @Inject
    lateinit var liveStreamingConnector: LiveStreamingConnector

    /** What the panel follows while its view exists. */
    protected val disposables = CompositeDisposable()

    /** Sets the panel's fields, before it is created. */
    protected abstract fun inject()

    protected abstract fun closesOn(event: LiveStreamingEvent): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(containerId) == null) {
            val host = NavHostFragment()
            childFragmentManager.beginTransaction().replace(containerId, host).commitNow()
            host.navController.setGraph(graphId)
        }
        disposables.add(liveStreamingConnector.events().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (closesOn(it)) dismissAllowingStateLoss()
        })
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
