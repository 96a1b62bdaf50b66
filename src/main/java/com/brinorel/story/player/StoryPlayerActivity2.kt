/*
 * Plays a list of story items full screen, one at a time, showing each as an image or a video with
 * a segmented progress bar. loadStory picks loadImage or loadVideo from isVideo, and only when the
 * media is ready (the Glide listener or the video prepared callback) does the bar start the
 * segment for currentStoryIndex. The onNext and onPrevious callbacks move currentStoryIndex and
 * reload. Touch areas, scrubbing, lifecycle events and a cancelled capture all pause or resume the
 * video and the bar together through pauseStory and resumeStory. showStoryStatus lays out the
 * failure panel and action buttons for each item status, and retryUpload swaps a failed item in
 * stories for a copy, made by the subclass, that carries the uploading status.
 */
package com.brinorel.story.player

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import at.blogc.android.views.ExpandableTextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.danikula.videocache.HttpProxyCacheServer
import com.brinorel.ViewIds
import com.brinorel.image.ResourceProvider
import com.brinorel.image.loadUrl
import com.brinorel.audio.AppLogger
import com.brinorel.core.presenter.PresenterCallbacks
import com.brinorel.modelcenter.R
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.story.player.StoryItemBase.StoryItemStatus
import com.brinorel.ui.helpers.MotionUtils
import com.brinorel.ui.helpers.animateVisibility
import com.brinorel.ui.helpers.gone
import com.brinorel.ui.helpers.setEnabledWithAlpha
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.visible
import com.brinorel.ui.touch.TouchGestureListener
import com.brinorel.ui.view.player.StoryPlayerControlView
import com.brinorel.ui.view.player.VideoPlayerView
import com.brinorel.ui.view.storyprogressbar.StoriesProgressView
import com.google.android.exoplayer2.ui.TimeBar
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.ceil

/**
 * Subclasses fill stories and set currentStoryIndex before calling loadStory, and must implement
 * withUploadingStatus.
 */
abstract class StoryPlayerActivity2<T : PresenterCallbacks, Story : StoryItemBase> :
    BaseMediaPickerActivity<T>(),
    StoriesProgressView.Callback {

    lateinit var resourceResolver: ResourceProvider

    lateinit var httpProxyCacheServer: HttpProxyCacheServer


    /**
     * This list and currentStoryIndex are the shared state read by every loading, status and pause
     * method. retryUpload replaces entries here in place.
     */
    protected val stories: ArrayList<Story> = arrayListOf()
    /**
     * loadStory indexes stories with this value unchecked. pauseStory and resumeStory check it
     * against the list size first.
     */
    protected var currentStoryIndex: Int = 0

    /**
     * Set on ACTION_DOWN and compared on ACTION_UP to tell a hold from a tap.
     */
    private var lastTouchTime: Long = 0

    /**
     * Scrubbing pauses both the video and the bar, so neither advances while the thumb moves. Each
     * move seeks both of them. Stop seeks to the final position and resumes, and it does this even
     * when the scrub was cancelled.
     */
    private val timeBarListener = object : TimeBar.OnScrubListener {
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            pauseStory()
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            seekTo(position)
            resumeStory()
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            seekTo(position)
        }
    }

    /**
     * Created in setupListeners. Until then the safe call below skips it.
     */
    private var touchAreaHandler: TouchGestureListener? = null

    // Holding a touch area pauses the story; a hold longer than 500 ms consumes the click.
    @SuppressLint("ClickableViewAccessibility")
    private val touchAreaListener = View.OnTouchListener { view, motionEvent ->
        touchAreaHandler?.onTouch(view, motionEvent)
        // Returning true consumes the event, so the view never performs its click. Example: down
        // at 1000 ms and up at 1600 ms gives 600 > 500, so the event is consumed and there is no
        // skip or reverse. Up at 1300 ms gives 300, which returns false, so the click fires.
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchTime = System.currentTimeMillis()
                pauseStory()
                false
            }

            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                resumeStory()
                500 < (now - lastTouchTime)
            }
            // A cancelled gesture resumes playback and never consumes, so no click results.
            MotionEvent.ACTION_CANCEL -> {
                resumeStory()
                false
            }
            else -> false
        }
    }

    /**
     * Built around the root MotionLayout. While one touch area is pressed, the other is disabled,
     * so two fingers cannot trigger both previous and next. When the touch ends, both are
     * re-enabled.
     */
    private fun createTouchAreaHandler(view: View) =
        object : TouchGestureListener(WeakReference(view)) {

            override fun onTouchStarted(view: View, event: MotionEvent) {
                // Any view whose id is not vTouchAreaPrevious is treated as the next area.
                when (view.id) {
                    R.id.vTouchAreaPrevious -> {
                        findViewById<View>(ViewIds.vTouchAreaNext).isEnabled = false
                    }
                    else -> {
                        findViewById<View>(ViewIds.vTouchAreaPrevious).isEnabled = false
                    }
                }
            }

            override fun onTouchEnded(view: View, event: MotionEvent, posChanged: Boolean) {
                findViewById<View>(ViewIds.vTouchAreaNext).isEnabled = true
                findViewById<View>(ViewIds.vTouchAreaPrevious).isEnabled = true
            }
        }

    /**
     * setupListeners looks views up by id, so it must run after setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_player)
        setupListeners()
    }

    /**
     * Pausing here and resuming in onResume keeps the video and the bar stopped while the activity
     * is not in front.
     */
    override fun onPause() {
        super.onPause()
        pauseStory()
    }

    override fun onResume() {
        super.onResume()
        resumeStory()
    }

    /**
     * The progress bar is destroyed while the view hierarchy still exists, before super.onDestroy.
     */
    override fun onDestroy() {
        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).destroy()
        super.onDestroy()
    }

    /**
     * Must return the given story carrying the given status. retryUpload stores the result in
     * stories and in the progress bar.
     */
    abstract fun withUploadingStatus(story: Story, status: StoryItemStatus): Story

    /**
     * Hook called by retryUpload only when the updated story is the one on screen.
     */
    open fun onCurrentStoryUpdated(story: Story) {}

    /**
     * A null url becomes an empty Uri. onPrevious uses this to replay the first video without
     * going through loadStory.
     */
    private fun playVideoFromUri(storyItem: StoryItemBase) {
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).setVideoURI(Uri.parse(storyItem.url ?: ""))
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
    }

    /**
     * Moves the video and the bar together. If the player is null, only the bar moves.
     */
    private fun seekTo(position: Long) {
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).player?.seekTo(position)
        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).seekTo(position)
    }

    private fun setupListeners() {

        touchAreaHandler = createTouchAreaHandler(findViewById<MotionLayout>(ViewIds.mlRoot))

        // Clicks reach these handlers only when touchAreaListener did not consume ACTION_UP, that
        // is, only after a short tap.
        findViewById<View>(ViewIds.vTouchAreaPrevious).setOnClickListener {
            findViewById<StoriesProgressView>(ViewIds.spvProgressBar).reverse()
        }
        findViewById<View>(ViewIds.vTouchAreaPrevious).setOnTouchListener(touchAreaListener)

        findViewById<View>(ViewIds.vTouchAreaNext).setOnClickListener {
            findViewById<StoriesProgressView>(ViewIds.spvProgressBar).skip()
        }
        findViewById<View>(ViewIds.vTouchAreaNext).setOnTouchListener(touchAreaListener)

        findViewById<VideoPlayerView>(ViewIds.vwVideoView).bindLifecycle(lifecycle)
        // A playback error shows the load-failed panel with a retry button.
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).setErrorCallback { loadStoryFailed() }
        // Keeps the bar in step when the video itself seeks.
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).setSeekCallback {
            findViewById<StoriesProgressView>(ViewIds.spvProgressBar).seekTo(it)
        }

        findViewById<StoryPlayerControlView>(ViewIds.playerControls).setSeekCallback(timeBarListener)
        findViewById<StoryPlayerControlView>(ViewIds.playerControls).setTimeBarMinUpdateInterval(4)
        // The control view drives the same player instance as the video view, so its time bar
        // reflects that playback.
        findViewById<StoryPlayerControlView>(ViewIds.playerControls).player =
            findViewById<VideoPlayerView>(ViewIds.vwVideoView).player

        // Add starts disabled at 0.24 alpha. hideFailedMessage or retryUpload enable it.
        findViewById<ImageView>(ViewIds.ivAdd).setEnabledWithAlpha(false, 0.24F)

        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { finish() }

        findViewById<TextView>(ViewIds.tvExpand).paint.isUnderlineText = true

        // Toggles the message with animation, then shows or hides the dim background from the
        // expanded state read after the toggle.
        findViewById<TextView>(ViewIds.tvExpand).setOnClickListener {
            expandRejectMessage(!findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).isExpanded, true)
            findViewById<View>(ViewIds.viewFailedBackground).animateVisibility(
                !findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).isExpanded
            )
        }

        // Reaching scene_end in the root motion transition closes the screen.
        MotionUtils.setTransitionListener(findViewById(ViewIds.mlRoot), completed = { _, currentId ->
            if (currentId == R.id.scene_end) {
                finish()
            }
        })

    }


    /**
     * A duration of 0 makes the change immediate when it is not user-triggered. The toggle label
     * always flips to match the new state.
     */
    protected fun expandRejectMessage(isExpanded: Boolean, animate: Boolean = false) {

        findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).setAnimationDuration(if (animate) 200L else 0L)

        if (isExpanded) {
            findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).expand()
            findViewById<TextView>(ViewIds.tvExpand).apply {
                text = getString(R.string.story_status_rejected_show_less)
            }
        } else {
            findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).collapse()
            findViewById<TextView>(ViewIds.tvExpand).apply {
                text = getString(R.string.story_status_rejected_show_more)
            }
        }
    }


    // Estimates the line count of the text at screen width minus the side margins.
    private fun measureMessageLines(text: String): Int {
        val paddingDp = resources.getDimensionPixelSize(R.dimen.size_24pt)
        val displayWidth = resources.displayMetrics.widthPixels
        // Example: a width of 1080 px and padding of 72 px give 936 px per line. Text measuring
        // 2000 px gives ceil(2.14) = 3 lines. Word wrapping is not counted.
        val linePixel = displayWidth - (2 * paddingDp)

        val tvFailedMessage =
            findViewById<ExpandableTextView>(
                ViewIds.tvFailedMessage
            )

        val lines = ceil(tvFailedMessage.paint.measureText(text).toDouble() / linePixel).toInt()
        return lines
    }

    /**
     * Statuses other than the three failure cases clear the failure panel.
     */
    protected open fun showStoryStatus(storyItem: Story) {
        when (storyItem.status) {
            StoryItemStatus.MWH_FAILED -> {
                showFailed()
            }
            StoryItemStatus.REJECTED -> {
                showRejected(storyItem)
            }
            StoryItemStatus.FAILED -> {
                showUploadFailed(storyItem)
            }
            else -> {
                hideFailedMessage()
            }
        }
    }

    /**
     * Processing failure: there is no retry, add and tag are shown but disabled, and the whole
     * message is expanded with no toggle.
     */
    private fun showFailed() {

        findViewById<ConstraintLayout>(ViewIds.clFailedMessage).visible()

        findViewById<TextView>(ViewIds.tvFailedTitle).apply {
            text = getString(R.string.story_status_failed_title)
        }

        findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).apply {
            text = getString(R.string.story_status_failed_message)
        }

        findViewById<ImageView>(ViewIds.ivRetry).gone()

        findViewById<ImageView>(ViewIds.ivAdd).visible()

        findViewById<ImageView>(ViewIds.ivAdd).setEnabledWithAlpha(false, 0.24F)

        findViewById<TextView>(ViewIds.tvTag).visible()

        findViewById<TextView>(ViewIds.tvTag).setEnabledWithAlpha(false, 0.24F)

        findViewById<TextView>(ViewIds.tvExpand).gone()

        findViewById<ImageView>(ViewIds.ivDelete).visible()

        findViewById<StoryPlayerControlView>(ViewIds.playerControls).gone()

        findViewById<View>(ViewIds.viewFailedBackground).gone()

        expandRejectMessage(true)
    }

    /**
     * Rejection shows the reason from statusReason, collapsing it behind a toggle only when it is
     * long.
     */
    private fun showRejected(story: Story) {

        findViewById<ConstraintLayout>(ViewIds.clFailedMessage).visible()

        findViewById<TextView>(ViewIds.tvFailedTitle).apply {
            text = getString(R.string.story_status_rejected_popup_title)
        }


        val rejectedMessage = story.statusReason?.description
        val messageLines = measureMessageLines(rejectedMessage.toString())
        // Example: 3 measured lines give expanded with the toggle hidden. 4 lines give collapsed
        // with the toggle showing "show more".
        val rejectedMessageExpanded = messageLines <= 3

        findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).text = TextFormatter.formatText(rejectedMessage)

        if (messageLines > 3) {
            expandRejectMessage(rejectedMessageExpanded)
            findViewById<TextView>(ViewIds.tvExpand).visible()
        } else {
            expandRejectMessage(rejectedMessageExpanded)
            findViewById<TextView>(ViewIds.tvExpand).gone()
        }

        findViewById<ImageView>(ViewIds.ivRetry).gone()

        findViewById<ImageView>(ViewIds.ivAdd).visible()

        findViewById<ImageView>(ViewIds.ivAdd).setEnabledWithAlpha(false, 0.24F)

        findViewById<TextView>(ViewIds.tvTag).visible()

        findViewById<TextView>(ViewIds.tvTag).setEnabledWithAlpha(false, 0.24F)

        findViewById<ImageView>(ViewIds.ivDelete).visible()

        findViewById<View>(ViewIds.viewFailedBackground).gone()

        findViewById<StoryPlayerControlView>(ViewIds.playerControls).gone()
    }

    /**
     * Upload failure: retry is offered for this item, add is hidden and tag stays enabled.
     */
    private fun showUploadFailed(story: Story) {

        findViewById<ConstraintLayout>(ViewIds.clFailedMessage).visible()

        // The listener captures this story, so retry acts on the item shown when the status was
        // applied.
        findViewById<ImageView>(ViewIds.ivRetry).setOnClickListener {
            retryUpload(story)
        }

        findViewById<TextView>(ViewIds.tvFailedTitle).apply {
            text = getString(R.string.story_status_upload_failed_title)
        }

        findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).apply {
            text = getString(R.string.story_status_upload_failed_message)
        }

        findViewById<ImageView>(ViewIds.ivRetry).visible()

        findViewById<ImageView>(ViewIds.ivAdd).gone()

        findViewById<TextView>(ViewIds.tvTag).visible()

        findViewById<TextView>(ViewIds.tvTag).setEnabledWithAlpha(true, 1.0F)

        findViewById<TextView>(ViewIds.tvExpand).gone()

        findViewById<ImageView>(ViewIds.ivDelete).visible()

        findViewById<View>(ViewIds.viewFailedBackground).gone()

        findViewById<StoryPlayerControlView>(ViewIds.playerControls).gone()

        expandRejectMessage(true)
    }

    /**
     * Restores add and tag to enabled. Player controls and the expand toggle are left as
     * loadVideo, loadImage or earlier status calls set them.
     */
    private fun hideFailedMessage() {

        findViewById<ConstraintLayout>(ViewIds.clFailedMessage).gone()

        findViewById<ImageView>(ViewIds.ivRetry).gone()

        findViewById<ImageView>(ViewIds.ivAdd).visible()

        findViewById<ImageView>(ViewIds.ivAdd).setEnabledWithAlpha(true, 1.0F)

        findViewById<TextView>(ViewIds.tvTag).visible()

        findViewById<TextView>(ViewIds.tvTag).setEnabledWithAlpha(true, 1.0F)

        findViewById<ImageView>(ViewIds.ivDelete).visible()

        findViewById<View>(ViewIds.viewFailedBackground).gone()
    }

    /**
     * Used when an item has no url. Only delete stays visible, and the background changes from the
     * full_black that loadStory sets.
     */
    private fun showNotFound() {


        pauseStory()

        findViewById<TextView>(ViewIds.tvFailedTitle).apply {
            text = getString(R.string.story_load_failed_title)
        }

        findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).apply {
            text = getString(R.string.story_not_exists_failed_message)
        }

        findViewById<ImageView>(ViewIds.ivRetry).gone()

        findViewById<ConstraintLayout>(ViewIds.clFailedMessage).visible()


        findViewById<ConstraintLayout>(ViewIds.clLoading).gone()

        findViewById<ImageView>(ViewIds.ivAdd).gone()

        findViewById<TextView>(ViewIds.tvTag).gone()

        findViewById<TextView>(ViewIds.tvExpand).gone()

        findViewById<ImageView>(ViewIds.ivDelete).visible()

        findViewById<View>(ViewIds.viewFailedBackground).gone()


        findViewById<ConstraintLayout>(ViewIds.clRoot).apply {
            setBackgroundResource(R.color.okinawa_black)
        }
    }


    /**
     * Retry reloads whatever currentStoryIndex is at click time, not the value when the failure
     * was shown.
     */
    protected fun loadStoryFailed() {
        pauseStory()

        findViewById<TextView>(ViewIds.tvFailedTitle).apply {
            text = getString(R.string.story_load_failed_title)
        }

        findViewById<ExpandableTextView>(ViewIds.tvFailedMessage).apply {
            text = getString(R.string.story_load_failed_message)
        }

        findViewById<ImageView>(ViewIds.ivRetry).setOnClickListener {

            loadStory(currentStoryIndex)

        }

        findViewById<ConstraintLayout>(ViewIds.clFailedMessage).visible()


        findViewById<ConstraintLayout>(ViewIds.clLoading).gone()

        findViewById<ImageView>(ViewIds.ivRetry).visible()

        findViewById<ImageView>(ViewIds.ivAdd).gone()

        findViewById<TextView>(ViewIds.tvTag).gone()

        findViewById<TextView>(ViewIds.tvExpand).gone()

        findViewById<ImageView>(ViewIds.ivDelete).gone()

        findViewById<View>(ViewIds.viewFailedBackground).gone()

        findViewById<ConstraintLayout>(ViewIds.clRoot).apply {
            setBackgroundResource(R.color.okinawa_black)
        }
    }

    /**
     * Inner class, so it reads the activity's current index and views when Glide calls back.
     */
    inner class ImageLoadListener: RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            findViewById<ConstraintLayout>(ViewIds.clLoading).gone()
            // The bar segment starts only once the image is ready, so slow loads do not consume
            // display time.
            findViewById<StoriesProgressView>(ViewIds.spvProgressBar).startStory(
                currentStoryIndex
            )
            val storyItem = stories.getOrNull(currentStoryIndex)
            // The pause is posted so it runs on a later pass of the UI thread, after startStory,
            // leaving a paused item paused.
            if (storyItem?.isPaused == true) {
                findViewById<StoriesProgressView>(ViewIds.spvProgressBar).post {
                    findViewById<StoriesProgressView>(ViewIds.spvProgressBar).pause()
                }
            }
            // Returning false lets Glide still deliver the drawable to the ImageView.
            return false
        }

        /**
         * Failure hides the loading overlay and shows the retry panel.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            findViewById<ConstraintLayout>(ViewIds.clLoading).gone()
            loadStoryFailed()
            return false
        }

    }
    private val imageLoadListener = ImageLoadListener()


    /**
     * Videos play from a local file when the path exists. Otherwise they stream through the proxy
     * cache.
     */
    private fun loadVideo(story: Story, url: String) {

        findViewById<ImageView>(ViewIds.ivPhotoView).gone()

        findViewById<VideoPlayerView>(ViewIds.vwVideoView).visible()

        findViewById<StoryPlayerControlView>(ViewIds.playerControls).visible()

        findViewById<ConstraintLayout>(ViewIds.clLoading).visible()

        val file = File(url)

        // The prepared callback is set before the source, so it is in place when this source
        // prepares. It starts the bar segment and then hides the loading overlay.
        findViewById<VideoPlayerView>(ViewIds.vwVideoView)
            .setPreparedCallback {

                findViewById<StoriesProgressView>(ViewIds.spvProgressBar).startStory(
                    currentStoryIndex
                )

                if (story.isPaused) {
                    findViewById<StoriesProgressView>(ViewIds.spvProgressBar)
                        .post {
                            findViewById<StoriesProgressView>(ViewIds.spvProgressBar).pause()
                        }
                }

                findViewById<ConstraintLayout>(ViewIds.clLoading).gone()
            }

        // The url is tried as a local file path first. A remote url fails this check and takes the
        // proxy branch.
        if (file.exists()) {
            findViewById<VideoPlayerView>(ViewIds.vwVideoView).setVideoURI(Uri.parse(url))

            if (story.isPaused) {
                findViewById<VideoPlayerView>(ViewIds.vwVideoView).pause()
            } else {
                findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
            }

        } else {
            // Passing false asks the cache server for a proxy url rather than the cached file's
            // uri.
            val proxyVideoUrl = httpProxyCacheServer.getProxyUrl(url, false)

            if (proxyVideoUrl != null) {
                findViewById<VideoPlayerView>(ViewIds.vwVideoView).setVideoPath(proxyVideoUrl)

                if (story.isPaused) {
                    findViewById<VideoPlayerView>(ViewIds.vwVideoView).pause()
                } else {
                    findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
                }
            } else {
                // With no playable url, the overlay is hidden and the event is only logged.
                // Nothing plays and the bar segment is not started.
                findViewById<ConstraintLayout>(ViewIds.clLoading).gone()
                AppLogger.logger.d(RuntimeException("StoryPlayerActivity: No media to show"))
            }
        }
    }


    private fun loadImage(story: Story, url: String) {

        findViewById<ConstraintLayout>(ViewIds.clLoading).visible()

        findViewById<ImageView>(ViewIds.ivPhotoView).visible()

        findViewById<VideoPlayerView>(ViewIds.vwVideoView).gone()

        findViewById<StoryPlayerControlView>(ViewIds.playerControls).gone()

        // Thumbnails are requested only for approved items.
        findViewById<ImageView>(ViewIds.ivPhotoView).
            loadUrl(
                url = url,
                listener = imageLoadListener,
                needLoadThumbnail = story.status == StoryItemStatus.APPROVED
        )
    }

    /**
     * Throws if index is outside stories. The previous video is paused first so it stops before
     * the new media loads. The status panel is applied at once, not after the media is ready.
     */
    open fun loadStory(index: Int) {

        findViewById<VideoPlayerView>(ViewIds.vwVideoView).pause()

        val story = stories[index]

        val url = story.url

        if (url == null) {
            AppLogger.logger.d(RuntimeException("loadStory error, url was null"))
            showNotFound()
            return
        } else {
            findViewById<ConstraintLayout>(ViewIds.clRoot).apply {
                setBackgroundResource(R.color.full_black)
            }
        }

        if (story.isVideo) {
            loadVideo(story, url)
        } else {
            loadImage(story, url)
        }

        showStoryStatus(story)
    }


    override fun onNext() {
        // Example: with 3 stories at index 2, 3 <= 3, so the last item stays shown.
        if (stories.size <= (currentStoryIndex + 1)) {
            return
        }
        currentStoryIndex += 1
        loadStory(currentStoryIndex)
    }



    override fun onPrevious() {
        // At index 0 there is nothing earlier, so the current item restarts. A video replays from
        // its url, and an image goes through loadStory again.
        if (0 > currentStoryIndex - 1) {
            if (stories[currentStoryIndex].isVideo) {
                playVideoFromUri(stories[currentStoryIndex])
            } else {
                loadStory(currentStoryIndex)
            }
        } else {
            currentStoryIndex -= 1
            loadStory(currentStoryIndex)
        }
    }

    /**
     * Playback was paused for capture, so a cancelled capture resumes it.
     */
    override fun onCaptureCancelled() {
        super.onCaptureCancelled()
        resumeStory()
    }

    /**
     * The panel and button changes below take effect before the index lookup, even if that lookup
     * later returns early.
     */
    protected open fun retryUpload(storyItemModel: Story) {

        findViewById<ConstraintLayout>(ViewIds.clFailedMessage).gone()

        findViewById<ImageView>(ViewIds.ivRetry).gone()

        findViewById<ImageView>(ViewIds.ivDelete).visible()

        findViewById<ImageView>(ViewIds.ivAdd).visible()

        findViewById<ImageView>(ViewIds.ivAdd).setEnabledWithAlpha(true, 1.0F)

        val newStory = withUploadingStatus(
            storyItemModel,
            StoryItemStatus.UPLOADING
        )

        // indexOf relies on Story equality. A miss gives -1, which is outside indices, so the
        // method returns without replacing the item.
        val storyItemModelIndex = stories.indexOf(storyItemModel).takeIf {
            it in stories.indices
        } ?: return

        stories[storyItemModelIndex] = newStory

        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).updateStory(
            storyItemModelIndex,
            newStory
        )

        // The screen and the subclass hook are updated only when the retried item is the one on
        // screen.
        if (currentStoryIndex == storyItemModelIndex) {
            showStoryStatus(newStory)
            onCurrentStoryUpdated(newStory)
        }

    }

    protected fun pauseStory() {
        // Guards against an index past the end, such as an empty list. The bar is paused either
        // way.
        if (stories.size > currentStoryIndex) {
            if (stories[currentStoryIndex].isVideo) {
                findViewById<VideoPlayerView>(ViewIds.vwVideoView).pause()
            }
        }
        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).pause()
    }

    protected fun resumeStory() {
        // The video resumes only when the current item is a video. The bar always resumes.
        if (stories.size > currentStoryIndex) {
            if (stories[currentStoryIndex].isVideo) {
                findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
            }
        }

        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).resume()
    }
}
