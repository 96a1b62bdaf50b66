package com.brinorel.ui.view.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.Player

/** Pauses [player] when the screen it is attached to goes to the background. */
class PlayerLifecycleObserver(private val player: Player) : LifecycleEventObserver {

    private var lifecycle: Lifecycle? = null

    /** Follows [lifecycle] from now on, instead of the one attached before. */
    fun attach(lifecycle: Lifecycle) {
        this.lifecycle?.removeObserver(this)
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> player.playWhenReady = false
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                if (lifecycle === source.lifecycle) lifecycle = null
            }
            else -> Unit
        }
    }
}
