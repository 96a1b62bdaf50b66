package com.brinorel.feature.live.streaming.engine

import android.content.Context
import android.view.OrientationEventListener
import com.brinorel.audio.AppLogger
import com.brinorel.data.logger.LiveStreamingLogger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import net.lanvarel.nanoStream.streamer.util.Rotation

/**
 * Follows how the device is held while streaming and tells the listener the rotation the stream should have:
 * at once when it changes, and again every [resendIntervalSeconds] while enabled, so that a screen that
 * missed a change catches up. With [featureEnabled] false the rotation stays portrait.
 */
class RotationObserver(
    private val isProduction: Boolean,
    context: Context,
    private val logger: LiveStreamingLogger?,
    private val resendIntervalSeconds: Long,
    private val featureEnabled: Boolean = true,
) : OrientationEventListener(context) {

    private var listener: ((Rotation) -> Unit)? = null
    private var lastRotation: Rotation = Rotation.ROTATION_90
    private var resend: Disposable? = null

    fun setRotationListener(listener: (Rotation) -> Unit) {
        this.listener = listener
    }

    fun getLastRotation(): Rotation = lastRotation

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN || !featureEnabled) return
        val rotation = RotationUtils.toRotation(orientation)
        if (rotation == lastRotation) return
        if (!isProduction) AppLogger.logger.debug("RotationObserver", "$lastRotation -> $rotation")
        logger?.logOrientationChangedEvent(lastRotation.toString(), rotation.toString())
        lastRotation = rotation
        listener?.invoke(rotation)
    }

    override fun enable() {
        super.enable()
        resend?.dispose()
        resend = Observable.interval(resendIntervalSeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { listener?.invoke(lastRotation) }
    }

    override fun disable() {
        resend?.dispose()
        resend = null
        super.disable()
    }
}
