/*
 * Lets the user scrub a silent, paused video and keep one frame as its thumbnail, returning the
 * saved image path as the activity result. onCreate unlocks and opens an on-disk SimpleCache, then
 * asks the presenter to load the video. The presenter calls back showVideo and showDuration, which
 * build the ExoPlayer and size the seek bar. Seek bar changes update the shared position field and
 * the player, and the set-thumbnail button hands that position to the presenter, which answers
 * through returnThumbnailPath. The player is released in onStop and rebuilt in onStart, while the
 * cache lives until onDestroy.
 */
package com.brinorel.feature.influencery.thumbnailextract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.common.base.BaseActivity
import com.brinorel.common.base.BaseActivity2
import com.brinorel.core.files.FileManager
import com.brinorel.config.UriUtils
import com.brinorel.modelcenter.R
import com.brinorel.ui.utils.DurationFormatter
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Clock
import java.io.File
import java.lang.reflect.Method
import javax.inject.Inject

class ThumbnailPickerActivity : BaseActivity2<ThumbnailPickerContract.Presenter>(), ThumbnailPickerView {

    @Inject
    lateinit var fileManager: FileManager

    /**
     * Video cache used by remote media sources; it is created in onCreate before any player
     * exists, because buildMediaSource dereferences it with !!.
     */
    private var dataSource: SimpleCache? = null
    private var videoUri: Uri? = null
    /**
     * Video length in milliseconds, null until showDuration runs; while it is null the time label
     * is not repositioned.
     */
    private var duration: Long? = null
    /**
     * Last chosen position in milliseconds; it is restored on every STATE_READY, so a rebuilt
     * player returns to it, and it is sent to the presenter when the thumbnail is confirmed.
     */
    private var position = 1L

    private var player: SimpleExoPlayer? = null

    /**
     * Local URIs are read straight through the default factory, and any other URI goes through the
     * cache wrapper, so repeated remote reads can be served from disk.
     */
    private fun buildMediaSource(uri: Uri): ProgressiveMediaSource {
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(this, "exoplayer-codelab")
        val cacheDataSourceFactory = CacheDataSourceFactory(dataSource!!, dataSourceFactory)
        return ProgressiveMediaSource.Factory(if (UriUtils.isLocalUri(uri)) dataSourceFactory else cacheDataSourceFactory)
            .createMediaSource(uri)
    }

    /**
     * Set once the first source is prepared; the idle-state rebuild in the listener only fires
     * when it is non-null.
     */
    private var mediaSource: MediaSource? = null

    /**
     * Builds the player on the main looper with lazy preparation off, so the source starts loading
     * at once and a frame can be shown while paused.
     */
    private fun initPlayer(uri: Uri) {
        val trackSelector = DefaultTrackSelector(this)
        val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
        player = SimpleExoPlayer.Builder(
            this,
            DefaultRenderersFactory(this),
            trackSelector,
            DefaultMediaSourceFactory(this),
            DefaultLoadControl(),
            bandwidthMeter,
            AnalyticsCollector(Clock.DEFAULT)
        ).setLooper(Looper.getMainLooper()).setUseLazyPreparation(false)
            .build()
        player?.run {
            val trackSelectorParameters = trackSelector.parameters
                .buildUpon()

            // Disable all audio renderers
            for (rendererIndex in 0 until rendererCount) {
                if (getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
                    trackSelectorParameters.setRendererDisabled(rendererIndex, true)
                }
            }

            // The edited parameters take effect only once they are set back on the selector, which
            // keeps audio off for every track selection.
            trackSelector.setParameters(trackSelectorParameters)

            findViewById<PlayerView>(ViewIds.pvExoPlayer).player = this
            findViewById<PlayerView>(ViewIds.pvExoPlayer).useController = false
            // Playback never starts, so the view only shows the frame at the current seek
            // position; EXACT seeking shows that exact frame rather than the nearest key frame.
            setPlayWhenReady(false)
            setSeekParameters(SeekParameters.EXACT)
            addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(
                    playWhenReady: Boolean,
                    playbackState: Int
                ) {
                    // An idle player with a media source already set and no playback error is
                    // rebuilt from scratch rather than re-prepared.
                    if (playbackState == Player.STATE_IDLE && mediaSource != null && playerError == null) {
                        release()
                        initPlayer(uri)
                    }

                    // Each time the player becomes ready, including after a rebuild in onStart, it
                    // jumps back to the saved position.
                    if (playbackState == Player.STATE_READY) {
                        seekTo(position)
                    }
                }
            })

            mediaSource = buildMediaSource(uri)
            // prepare with resetPosition true and resetState false starts at the beginning, and
            // the READY listener then moves playback to position.
            mediaSource?.let { prepare(it, true, false) }
        }
    }

    /**
     * Called through a post on the seek bar in onCreate, so the bar's width is measured before the
     * label math uses it.
     */
    private fun setupListeners() {
        findViewById<SeekBar>(ViewIds.svSeek).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Progress is in milliseconds because showDuration sets max to the duration. Every
            // change, whether from the user or from code, seeks the player and records the
            // position.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                player?.seekTo(progress.toLong())
                position = progress.toLong()
                // The time label slides along the track: x = progress / duration × (width − left
                // padding − right padding). With duration 10000, progress 2500 and a 400 px bar
                // padded 20 px per side, x = 0.25 × 360 = 90.
                duration?.let { duration ->
                    val width =
                        findViewById<SeekBar>(ViewIds.svSeek).width - findViewById<SeekBar>(
                            ViewIds.svSeek
                        ).paddingLeft -
                            findViewById<SeekBar>(ViewIds.svSeek).paddingRight
                    findViewById<AppCompatTextView>(ViewIds.tvTime).x =
                        (progress.toFloat() / duration.toFloat() * width.toFloat())
                }
                // Integer division drops the milliseconds, so 2500 is shown as 2 seconds.
                findViewById<AppCompatTextView>(ViewIds.tvTime).text =
                    DurationFormatter.formatSeconds((progress / 1000).toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        findViewById<Button>(ViewIds.btnSetThumbnail).setOnClickListener {
            // The presenter grabs the frame at this position and replies through
            // returnThumbnailPath, which closes the screen.
            presenter.seekTo(position)
        }

        findViewById<Button>(ViewIds.btnCancel).setOnClickListener {
            // Cancelling returns RESULT_CANCELED with an empty intent and no path.
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
        }
    }

    override fun showVideo(videoPath: String) {
        // If parsing yields null, no player is built here, and onStart will not build one either.
        videoUri = UriUtils.parseUri(videoPath)
        videoUri?.let { initPlayer(it) }
    }

    override fun showDuration(durationMillis: Long) {
        duration = durationMillis
        // Seek bar units become milliseconds, and the label resets to zero seconds.
        findViewById<SeekBar>(ViewIds.svSeek).max = durationMillis.toInt()
        findViewById<AppCompatTextView>(ViewIds.tvTime).text = DurationFormatter.formatSeconds(0)
    }

    override fun returnThumbnailPath(absolutePath: String) {
        // Callers read the saved frame's file path from the result under
        // KEY_SELECTED_THUMBNAIL_PATH.
        setResult(Activity.RESULT_OK, Intent().putExtra(KEY_SELECTED_THUMBNAIL_PATH, absolutePath))
        finish()
    }

    override fun injectDependencies() {
        App.getAppComponent()
            .inject(this)
    }

    companion object {
        /**
         * Use this to start the screen: the video path key is private, and onCreate reads the path
         * back from it.
         */
        fun createIntent(context: Context, videoPath: String): Intent {
            return Intent(context, ThumbnailPickerActivity::class.java).apply {
                putExtra(KEY_VIDEO_PATH, videoPath)
            }
        }

        private const val KEY_VIDEO_PATH = "KEY_VIDEO_PATH"

        const val KEY_SELECTED_THUMBNAIL_PATH = "KEY_SELECTED_THUMBNAIL_PATH"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thumbnail_picker)
        // A missing extra falls back to an empty path, which is still handed to the presenter.
        val videoPath = intent.getStringExtra(KEY_VIDEO_PATH) ?: ""

        // This must run before the SimpleCache is created, because SimpleCache refuses a folder
        // that another instance still holds locked.
        unlockCache()

        fileManager.run {
            // Evicts least recently used content once the cache grows past 52428800 bytes (50
            // MiB).
            val cacheEvictor = LeastRecentlyUsedCacheEvictor(52428800)
            val databaseProvider = ExoDatabaseProvider(this@ThumbnailPickerActivity)
            dataSource = SimpleCache(
                getVideoCacheDir(),
                cacheEvictor,
                databaseProvider
            )
        }
        // Runs after the cache exists, because the presenter's showVideo callback builds a media
        // source that needs it.
        presenter.loadVideo(videoPath)
        findViewById<SeekBar>(ViewIds.svSeek).post {
            setupListeners()
        }
    }

    // Unlocks the cache folder through a private SimpleCache method while it is still locked
    private fun unlockCache() {
        // Acts only when the folder is locked. The private unlockFolder is static, so it is
        // invoked with a null receiver.
        if (SimpleCache.isCacheFolderLocked(fileManager.getVideoCacheDir())) {
            val method: Method =
                SimpleCache::class.java.getDeclaredMethod("unlockFolder", File::class.java)
            method.isAccessible = true
            method.invoke(null, fileManager.getVideoCacheDir())
        }
    }

    override fun onDestroy() {
        // Releasing the cache frees its folder for the next instance.
        dataSource?.release()
        super.onDestroy()
    }

    override fun showNetworkMessage(visible: Boolean) {
        updateNetworkMessage(visible, findViewById<FrameLayout>(ViewIds.flNetworkMessage))
    }

    override fun getHostContext(): Context {
        // hostActivity resolves to this activity through getHostActivity below; the presenter
        // checks it before saving a frame.
        return hostActivity
    }

    override fun getHostActivity(): BaseActivity {
        return this
    }

    override fun onStart() {
        super.onStart()

        // Rebuilds the player released in onStop. The null check keeps a player already built
        // during onCreate from being created twice.
        videoUri?.let {
            if (player == null) {
                initPlayer(it)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        player?.run {
            // Clearing the field lets onStart tell that a new player is needed.
            release()
            player = null
        }
    }
}
