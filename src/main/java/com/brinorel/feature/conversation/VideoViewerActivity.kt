/*
 * Full-screen video viewer that plays a remote URL through HttpProxyCacheServer or a local File,
 * driven by ExoPlayer's PlayerControlView. onCreate picks the source, URL first, and shows a
 * spinner until the prepared callback starts playback. It then wires the control bar, the scrub
 * bar and two touch overlays. The controls are the control view, the close button and a clickable
 * overlay, always shown and hidden together and auto-hidden by ViewerActivity's five-second timer.
 * Scrubbing pauses playback, seeks as the thumb moves and resumes on release; the close button or
 * a completed MotionLayout transition ends the activity.
 */
package com.brinorel.feature.conversation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.motion.widget.MotionLayout
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.audio.AppLogger
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.MotionUtils
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.player.StoryTimeBar
import com.brinorel.ui.view.player.VideoPlayerView
import com.brinorel.ui.touch.TouchGestureListener
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.TimeBar
import com.danikula.videocache.HttpProxyCacheServer
import java.io.File
import java.lang.ref.WeakReference
import javax.inject.Inject

class VideoViewerActivity : ViewerActivity() {

    companion object {
        fun createFileIntent(context: Context, file: File): Intent {
            val intent =  Intent(context, VideoViewerActivity::class.java)
            intent.putExtra("KEY_MEDIA_FILE", file)
            return intent
        }

        fun createUrlIntent(context: Context, uri: String): Intent {
            val intent =  Intent(context, VideoViewerActivity::class.java)
            intent.putExtra("KEY_MEDIA_URL", uri)
            return intent
        }
    }

    /**
     * Injected at the start of onCreate, ahead of the URL branch that reads it.
     */
    @Inject lateinit var httpProxyCacheServer: HttpProxyCacheServer

    override fun isControlsVisible(): Boolean {
        val view = this.findViewById<ImageView>(ViewIds.ivClose)
        // Visibility is judged by the close button alone, because showControls and hideControls
        // always switch it together with the other controls.
        return ViewUtils.isVisible(view)
    }

    override fun showControls() {
        findViewById<PlayerControlView>(ViewIds.playerControls).show()

        val view = this.findViewById<ImageView>(ViewIds.ivClose)
        ViewUtils.show(view)

        val clickableView = this.findViewById<View>(ViewIds.controlsViewClickable)
        // The overlay appears only with the controls; its touch listener in onCreate forwards
        // events to the control view.
        ViewUtils.show(clickableView)

        scheduleHide()
    }

    override fun hideControls() {
        findViewById<PlayerControlView>(ViewIds.playerControls).hide()

        val view = this.findViewById<ImageView>(ViewIds.ivClose)
        ViewUtils.hide(view)

        val clickableView = this.findViewById<View>(ViewIds.controlsViewClickable)
        ViewUtils.hide(clickableView)

        cancelHide()
    }


    fun setLoading(loading: Boolean) {
        ViewUtils.setVisible(findViewById<ProgressBar>(ViewIds.pbLoading), loading)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any use of httpProxyCacheServer below.
        App.component().inject(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_viewer)


        val url = this.intent.extras?.getString("KEY_MEDIA_URL")
        val file = this.intent.extras?.getSerializable("KEY_MEDIA_FILE") as File?

        var load = false

        if (url != null) {
            load = true
            // If the proxy URL is null, the player gets no source but load stays true, so only the
            // proxy error is logged, not "No media to show".
            val proxyUrl = httpProxyCacheServer.getProxyUrl(url, false)
            if (proxyUrl != null) {
                this.findViewById<VideoPlayerView>(ViewIds.vwVideoView).setVideoPath(proxyUrl)
            } else {
                AppLogger.error(RuntimeException("httpProxyCacheServer proxyUrl null in VideoViewerActivity"))
            }
        } else if (file != null) {
            load = true
            this.findViewById<VideoPlayerView>(ViewIds.vwVideoView).setVideoURI(Uri.fromFile(file))
        }

        if (!load) {
            AppLogger.error(RuntimeException("VideoViewerActivity: No media to show"))
        }

        // The spinner stays until the prepared or error callback clears it.
        setLoading(true)

        this.findViewById<VideoPlayerView>(ViewIds.vwVideoView).bindLifecycle(this.lifecycle)

        this.findViewById<VideoPlayerView>(ViewIds.vwVideoView).setPreparedCallback {
            setLoading(false)
            // Playback begins automatically once the source is prepared.
            findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
        }

        this.findViewById<VideoPlayerView>(ViewIds.vwVideoView).setErrorCallback {
            setLoading(false)
        }


        (findViewById<PlayerControlView>(ViewIds.playerControls)).setTimeBarMinUpdateInterval(4)  // have smoother progress bar update.
        // Linking the control view to the VideoPlayerView's player makes its buttons and progress
        // act on that player.
        findViewById<PlayerControlView>(ViewIds.playerControls).setPlayer(findViewById<VideoPlayerView>(ViewIds.vwVideoView).player)
        (findViewById<PlayerControlView>(ViewIds.playerControls)).findViewById<StoryTimeBar>(ViewIds.exo_progress).addScrubListener(TimeBarListener())

        // Each step is 10 × 1000 = 10000 ms, so rewind and fast forward each jump ten seconds.
        val rewindIncrementMillis = 10 * DateUtils.SECOND_IN_MILLIS.toInt()
        val fastForwardIncrementMillis = 10 * DateUtils.SECOND_IN_MILLIS.toInt()
        (findViewById<PlayerControlView>(ViewIds.playerControls)).setRewindIncrementMs(rewindIncrementMillis.toInt())
        (findViewById<PlayerControlView>(ViewIds.playerControls)).setFastForwardIncrementMs(fastForwardIncrementMillis.toInt())

        /**
         * to disable motion listener on exoplayer controllers.
         */
        findViewById<View>(ViewIds.controlsViewClickable).setOnTouchListener { _, event ->
            when (event.action) {
                // Lifting a finger restarts the hide countdown; any other action, such as a press
                // or move, keeps the controls open.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_POINTER_UP -> {
                    scheduleHide()
                }
                else -> {
                    cancelHide()
                }
            }

            // Events are forwarded by hand to the control view, and returning true consumes them
            // here.
            findViewById<PlayerControlView>(ViewIds.playerControls).dispatchTouchEvent(event)

            true
        }

        // Touches on the full-area view go through createTouchListener, with the MotionLayout
        // passed in as the listener's view.
        findViewById<View>(ViewIds.viewClickable).setOnTouchListener(
            createTouchListener(
                findViewById<MotionLayout>(ViewIds.mlViewerMotion)
            )
        )


        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            this.finish()
        }

        val motionLayout = findViewById<MotionLayout>(ViewIds.mlViewerMotion)
        MotionUtils.setTransitionListener(
            motionLayout,
            completed = { _, currentId ->
                if (currentId == R.id.scene_picture_viewer_end) {
                    // The video layout's transition is checked against the picture viewer's end
                    // scene id.
                    finish()
                }
            }
        )
    }

    private fun createTouchListener(view: View): TouchGestureListener {
        // TouchGestureListener holds the view only through a WeakReference.
        return object : TouchGestureListener(WeakReference(view)) {
            override fun onTouchStarted(view: View, event: MotionEvent) {
                cancelHide()
            }

            override fun onTouchEnded(view: View, event: MotionEvent, rightSide: Boolean) {
                scheduleHide()

                // Every release restarts the countdown, but only releases the listener reports as
                // rightSide flip the controls.
                if (rightSide) {
                    toggleControls()
                }
            }
        }
    }


    private inner class TimeBarListener : TimeBar.OnScrubListener {

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            // Seeking on every move keeps the picture in step with the thumb; the null-safe call
            // skips the seek while there is no player.
            findViewById<VideoPlayerView>(ViewIds.vwVideoView).player?.seekTo(position)
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            findViewById<VideoPlayerView>(ViewIds.vwVideoView).player?.seekTo(position)
            // Playback resumes on every stop, canceled or not, undoing the pause from
            // onScrubStart.
            findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
        }

        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            findViewById<VideoPlayerView>(ViewIds.vwVideoView).pause()
        }
    }
}
