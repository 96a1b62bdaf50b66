/*
 * Shows a preview screen for a new story and submits it through the presenter. The story is either
 * a media file, played as video or shown as an image that may be croppable, or a text note typed
 * over a chosen gradient. onCreate reads the NavigationParams and PreviewMode extras, and
 * setupListeners picks one of the three layouts. After that the presenter drives the screen
 * through the ContentCreationView callbacks, such as showScreen, showGradients, setContentTypes
 * and submitStory. A window-insets listener treats a bottom inset as the keyboard and moves the
 * note UI to fit, and back presses first try to navigate up inside the nested NavHostFragment
 * flow.
 */
package com.brinorel.feature.influencery.mystory.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.common.base.ApiError
import com.brinorel.common.base.BaseActivity2
import com.brinorel.common.base.ErrorInfo
import com.brinorel.image.loadBlurredFile
import com.brinorel.image.loadFile
import com.brinorel.audio.AppLogger
import com.brinorel.ui2.showToast
import com.brinorel.feature.crop.CropView
import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.feature.influencery.mystory.preview.model.PreviewMode
import com.brinorel.modelcenter.R
import com.brinorel.stories.creation.note.adapter.GradientAdapter
import com.brinorel.stories.creation.note.model.GradientBackground
import com.brinorel.stories.creation.note.model.GradientItem
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.feed.content.MediaValidator
import com.brinorel.ui.AspectRatio2 as AspectRatio
import com.brinorel.ui.ImageCropper
import com.brinorel.ui.helpers.KeyboardHelper
import com.brinorel.ui.helpers.captureBitmap
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.isVisible
import com.brinorel.ui.helpers.setShown
import com.brinorel.ui.helpers.setVisibleIf
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.AspectRatioFrameLayout
import com.brinorel.ui.view.note.NoteView
import com.brinorel.ui.view.player.VideoPlayerView
import com.brinorel.ui.view.rotation.ToggleItem
import com.brinorel.config.RemoteConfigManager
import com.brinorel.media.conversion.MediaFileInspector
import java.io.File
import javax.inject.Inject

/**
 * Views are looked up with findViewById and ViewIds constants on every use, not cached, so each id
 * must exist in activity_content_creation.
 */
class ContentCreationActivity : BaseActivity2<ContentCreationContract.Presenter>(), ContentCreationView {

    @Inject
    lateinit var mediaUtils: MediaFileInspector
    @Inject
    lateinit var storyFileManager: MediaValidator
    @Inject
    lateinit var storyCropUtil: ImageCropper
    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    /**
     * Assigned once in onCreate before any other setup; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storyType: NavigationParams
    /**
     * Null until showGradients or a user pick sets it, so it may still be null when onCreate
     * passes it to presenter.initialize.
     */
    private var selectedGradient: GradientBackground? = null
    /**
     * The adapter calls selectGradient when a gradient item is tapped.
     */
    private val gradientAdapter = GradientAdapter(this::selectGradient)
    /**
     * Created lazily in onCreate; when it is null, onBackPressed skips nested navigation and goes
     * straight to the activity's own back handling.
     */
    private var navHostFragment: NavHostFragment? = null

    private val noteTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // nothing
        }

        override fun afterTextChanged(s: Editable?) {
            // The counter shows the current length against 750, for example "12 / 750" for twelve
            // characters, or "0 / 750" for a null Editable; the limit is only displayed here, not
            // enforced.
            findViewById<TextView>(ViewIds.tvCounter).text = "${s?.length ?: 0} / 750"
            presenter.updateNoteText(s?.toString())
        }
    }
    /**
     * Assumes every toggle item is a PickerItem; any other ToggleItem would throw
     * ClassCastException on the cast.
     */
    private val toggleListener = { item: ToggleItem -> presenter.selectContentType((item as PickerItem).type) }

    private fun animateTranslationY(target: View,
                                    translationY: Float,
                                    duration: Long) {
        target.animate().translationY(translationY).setDuration(duration).start()
    }

    /**
     * Only a FileStory owns a file, so this does nothing for note stories; the result of delete()
     * is ignored.
     */
    private fun deleteStoryFile() {
        (storyType as? NavigationParams.FileStory)?.file?.delete()
    }

    /**
     * Adds the top system inset as padding so content clears the status bar, then decides keyboard
     * state from the bottom inset alone.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        findViewById<CoordinatorLayout>(ViewIds.clStoryPreview)
            .setPadding(0, insets.systemWindowInsetTop, 0, 0)

        val rect = Rect(insets.systemWindowInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.systemWindowInsetRight,
                        insets.systemWindowInsetBottom)

        // Any positive bottom inset counts as the keyboard being open, and zero counts as closed.
        if (rect.bottom > 0) {
            // keyboard is visible
            adjustNoteForKeyboard(rect.bottom)
        } else {
            restoreNoteLayout()
        }

        // Consuming the insets stops child views from applying them a second time.
        return insets.consumeSystemWindowInsets()
    }

    /**
     * Keeps four things in step: the note background, the cached field, the presenter's copy and
     * the adapter's highlighted item.
     */
    private fun selectGradient(gradientItem: GradientItem) {
        findViewById<NoteView>(ViewIds.nvNote).setBackgroundResource(gradientItem.background.resId)
        selectedGradient = gradientItem.background
        presenter.onGradientChanged(selectedGradient)
        gradientAdapter.selectItem(gradientItem)
    }

    /**
     * The presenter is told the keyboard is hidden in every case, but the views are only reset
     * while the note editor is visible.
     */
    private fun restoreNoteLayout() {
        presenter.onKeyboardHidden()
        if (findViewById<ConstraintLayout>(ViewIds.clCreateNote).isVisible) {
            findViewById<TextView>(ViewIds.tvDone).hide()
            findViewById<ImageView>(ViewIds.ivClose).show()
            findViewById<NoteView>(ViewIds.nvNote).showText()
            // The "tap" hint comes back only when the note is still empty.
            findViewById<TextView>(ViewIds.tvTap).setVisibleIf(
                findViewById<NoteView>(ViewIds.nvNote).getTextLength() == 0
            )
            animateTranslationY(findViewById(ViewIds.rvGradient), 0f, 100)
            findViewById<ConstraintLayout>(ViewIds.clCreateNote).requestLayout()
        }
    }

    /**
     * Mirror of restoreNoteLayout: the presenter always hears the keyboard height, and the note
     * views change only when the editor is visible.
     */
    private fun adjustNoteForKeyboard(height: Int) {
        presenter.onKeyboardShown(height)
        if (findViewById<ConstraintLayout>(ViewIds.clCreateNote).isVisible) {
            findViewById<TextView>(ViewIds.tvDone).show()
            findViewById<ImageView>(ViewIds.ivBack).hide()
            findViewById<ImageView>(ViewIds.ivClose).hide()
            findViewById<TextView>(ViewIds.tvTap).hide()
            findViewById<NoteView>(ViewIds.nvNote).setEditTextBottomMargin(height)
            // Lifts the gradient list above the keyboard, adjusted by the collapsed/expanded
            // offset and the toggle height; for example, height 800, collapsed 100, expanded 40
            // and toggle 56 give -800 + 60 + 56 = -684 px.
            val translationY = -height +
                    (resources.getDimensionPixelSize(R.dimen.create_note_rv_bottom_collapsed)
                            - resources.getDimensionPixelSize(R.dimen.create_note_rv_bottom_expanded)) +
                    resources.getDimensionPixelSize(R.dimen.bottom_toggle_height)

            animateTranslationY(findViewById(ViewIds.rvGradient), translationY.toFloat(), 35)
            findViewById<ConstraintLayout>(ViewIds.clCreateNote).requestLayout()
        }
    }

    /**
     * Sets up note mode: media views are hidden, the container is locked to 9:16, and the gradient
     * list is wired up.
     */
    private fun showNoteCreation() {
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).hide()
        findViewById<ImageView>(ViewIds.ivPhotoView).hide()
        findViewById<ConstraintLayout>(ViewIds.clCreateNote).show()
        findViewById<AspectRatioFrameLayout>(ViewIds.flAspectRatioContainer)
            .setAspectRatioXY(AspectRatio.VP_9_16.width, AspectRatio.VP_9_16.height)
        findViewById<TextView>(ViewIds.tvDone).setOnClickListener { KeyboardHelper.hideKeyboard(this) }
        findViewById<RecyclerView>(ViewIds.rvGradient).layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.rvGradient).adapter = gradientAdapter
        val divider = ContextCompat.getDrawable(this, R.drawable.divider_decorator)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        // The divider is added only if the drawable resolves; otherwise the list has no
        // separators.
        divider?.let {
            itemDecoration.setDrawable(it)
            findViewById<RecyclerView>(ViewIds.rvGradient).addItemDecoration(itemDecoration)
        }
        // The gradients arrive later through showGradients, which also picks the default
        // background.
        presenter.loadGradients()
        findViewById<NoteView>(ViewIds.nvNote).addTextWatcher(noteTextWatcher)
        // Sets the counter from any existing text, because the watcher reacts only to later edits.
        findViewById<TextView>(ViewIds.tvCounter).text =
                "${findViewById<NoteView>(ViewIds.nvNote).getTextLength()} / 750"
    }

    /**
     * If the crop view fails to draw, a dialog that cannot be cancelled offers only OK, and OK
     * closes the screen.
     */
    private fun setupCropErrorHandler() {
        findViewById<CropView>(ViewIds.icvCropImage).setDoOnDrawError {
            AlertDialog.Builder(this, R.style.DefaultAlertDialog).apply {
                setTitle(R.string.story_player_crop_image_failed_title)
                setMessage(getString(R.string.story_player_crop_image_failed_message))
                setPositiveButton(R.string.alert_ok_button) { _, _ -> finish() }
                setCancelable(false)
            }.create().show()
        }
    }

    /**
     * With the remote cropping flag on, the image goes into the crop view; with it off, the image
     * is shown in a plain ImageView.
     */
    private fun showImageStory(story: NavigationParams.FileStory) {
        if (featureConfigHelper.isStoryImageCroppingEnabled()) {
            findViewById<FrameLayout>(ViewIds.flCropImageContainer).show()

            try {
                storyCropUtil.setupCropView(findViewById(ViewIds.icvCropImage), story.file)
            } catch (iae: IllegalArgumentException) {
                AppLogger.logError(ContentCreationActivity::class.java.simpleName,
                                   RuntimeException("file is not an image"))
                finish()
            }
        } else {
            findViewById<ImageView>(ViewIds.ivPhotoView).show()
            findViewById<ImageView>(ViewIds.ivPhotoView).loadFile(story.file)
        }
        // Runs on both paths, so the video and note panels are always hidden for image stories.
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).hide()
        findViewById<ConstraintLayout>(ViewIds.clCreateNote).hide()
    }

    private fun showVideoStory(story: NavigationParams.FileStory) {
        findViewById<ConstraintLayout>(ViewIds.clCreateNote).hide()
        // Loads a blurred copy of the file into the photo view without changing that view's
        // visibility.
        findViewById<ImageView>(ViewIds.ivPhotoView).loadBlurredFile(story.file)
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).show()
        // Binding to the activity lifecycle lets the player react to lifecycle events; the URI is
        // built from the file's absolute path.
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).bindLifecycle(lifecycle)
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).setVideoURI(Uri.parse(story.file.absolutePath))
        findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
    }

    /**
     * The order of checks matters: a FileStory with a video track would also match the image
     * branch, so the video check must come first.
     */
    private fun setupListeners() {
        if (storyType is NavigationParams.FileStory &&
            mediaUtils.hasVideoTrack((storyType as NavigationParams.FileStory).file)) {
            showVideoStory(storyType as NavigationParams.FileStory)
        } else if (storyType is NavigationParams.FileStory) {
            showImageStory(storyType as NavigationParams.FileStory)
        } else if (storyType is NavigationParams.NavigationSource) {
            showNoteCreation()
        }
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            deleteStoryFile()
            finish()
        }
        // The insets listener is attached to the root layout, so keyboard changes reach
        // applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.clStoryPreview)
        ) { v, insets ->
            applyWindowInsets(v, insets)
        }
    }

    override fun setToggleSelected(toggleItem: Boolean) {
        findViewById<ContentCreationToggle>(ViewIds.toggleContentType).setToggled(toggleItem)
    }

    override fun dismissMessage() {
        // Both supertypes declare this method, so the qualifier picks the ContentCreationView
        // default.
        super<ContentCreationView>.dismissMessage()
    }

    override fun setNetworkConnected(isConnected: Boolean) {
        // The presenter learns the new state first, then the banner inside flNetworkMessage is
        // updated.
        presenter.onNetworkConnectionChanged(isConnected)
        updateNetworkMessage(isConnected,
                             getNetworkMessageContainer())
    }

    override fun showNoteEmptyWarning() {
        showToast(R.string.create_note_type_something_warning)
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun showAddTagWarning() {
        showToast(R.string.story_preview_add_tag_to_continue)
    }

    override fun setContentTypeToggleShown(shown: Boolean) {
        findViewById<ContentCreationToggle>(ViewIds.toggleContentType).setVisibleIf(shown)
    }

    override fun injectDependencies() {
        App.getComponent().inject(this)
    }

    override fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showScreen(screen: PreviewField) {
        // A labelRes of 0 means "keep the current title" and skips setting the text.
        screen.labelRes.takeIf {
            it != 0
        }?.let {
            findViewById<TextView>(ViewIds.tvTitle).text = getString(screen.labelRes)
        }
        // && binds tighter than ||, so the title shows in STORY_CREATION only while the crop
        // container is hidden, and always in NOTE_CREATION.
        findViewById<TextView>(ViewIds.tvTitle).setShown(
            screen == PreviewField.STORY_CREATION
                    && !findViewById<FrameLayout>(ViewIds.flCropImageContainer).isVisible
                    || screen == PreviewField.NOTE_CREATION)
        findViewById<ImageView>(ViewIds.ivBack).setShown(screen == PreviewField.NOTE_CREATION)
    }

    override fun getNetworkMessageContainer() = findViewById<FrameLayout>(ViewIds.flNetworkMessage)

    override fun dismissLoading() {
        super<ContentCreationView>.dismissLoading()
    }

    /**
     * The base handling always runs; an ApiError also gets its inner error shown through
     * showError.
     */
    override fun showErrorMessage(error: ErrorInfo) {
        super.showErrorMessage(error)
        (error as? ApiError)?.let {
            showError(it.error, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 900 with RESULT_OK and a non-null Intent is handled; a missing
        // thumbnail path extra is ignored.
        if (requestCode == 900
            && resultCode == Activity.RESULT_OK
            && data != null) {
            data.extras?.apply {
                getString("KEY_SELECTED_THUMBNAIL_PATH")
                    ?.let { presenter.onThumbnailSelected(File(it)) }
            }
        }
        // Called for every result so the base class still receives it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // navigateUp returns false when the nested flow has nothing to pop, and a null host counts
        // as false; only then does the activity handle back and delete the story file.
        if (!(navHostFragment?.navController?.navigateUp() ?: false)) {
            // not navigated
            super.onBackPressed()
            deleteStoryFile()
        }
    }

    /**
     * setContentView must come before any view lookup, and storyType must be set before
     * setupListeners and initialize read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_creation)
        (intent?.extras?.get("StoryPreviewFileToUploadKey") as? NavigationParams)?.let {
            storyType = it
        } ?: run {
            finish()
            return
        }
        // A missing purpose defaults to UNIVERSAL, but an extra of another type would throw
        // ClassCastException at this cast.
        val purpose = (intent?.extras?.get("StoryPreviewPurposeKey") as PreviewMode?
            ?: PreviewMode.UNIVERSAL)
        // Installed before setupListeners, because showImageStory may prepare the crop view there.
        setupCropErrorHandler()
        findViewById<ContentCreationToggle>(ViewIds.toggleContentType).setItemSelectedListener(toggleListener)
        setupListeners()
        presenter.initialize(storyType,
                             purpose,
                             findViewById<NoteView>(ViewIds.nvNote).getText(),
                             selectedGradient)

        // commitNow attaches the fragment at once, so its navController is ready for setGraph on
        // the next line.
        if (navHostFragment == null) {
            navHostFragment = NavHostFragment().also {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.containerFragmentsFlow, it)
                transaction.commitNow()
                it.navController.setGraph(R.xml.story_preveiw_flow_nav)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // this may be null here; the video is resumed only for file stories that have a video
        // track.
        with(storyType as? NavigationParams.FileStory) {
            if (this?.file != null && mediaUtils.hasVideoTrack(this.file)) {
                findViewById<VideoPlayerView>(ViewIds.vwVideoView).play()
            }
        }
    }

    override fun onStop() {
        // Hides the keyboard before the activity stops.
        KeyboardHelper.hideKeyboard(this)
        super.onStop()
    }

    /**
     * The first item becomes the default background, so an empty list throws
     * NoSuchElementException from first().
     */
    override fun showGradients(gradients: List<GradientItem>) {
        selectedGradient = gradients.first().background
        presenter.onGradientChanged(selectedGradient)
        findViewById<NoteView>(ViewIds.nvNote).setBackgroundResource(gradients.first().background.resId)
        gradientAdapter.setItems(gradients)
    }

    override fun setContentTypes(types: List<PickerItem.ItemKind>) {
        findViewById<ContentCreationToggle>(ViewIds.toggleContentType).setContentTypes(types)
        // With a single content type there is nothing to switch, so the toggle is disabled.
        if (types.size == 1) {
            findViewById<ContentCreationToggle>(ViewIds.toggleContentType).disableToggle()
        }
    }

    /**
     * There are three submit routes: a cropped image when the cropping flag is on and the file has
     * no video track, the raw file otherwise, and a captured bitmap for notes.
     */
    override fun submitStory(isVip: Boolean) {
        storyType.takeIf { it is NavigationParams.FileStory }?.let {
            if (featureConfigHelper.isStoryImageCroppingEnabled()
                && !mediaUtils.hasVideoTrack((storyType as NavigationParams.FileStory).file)) {
                val file = (storyType as NavigationParams.FileStory).file
                // The !! throws if the crop view has no crop data yet.
                val cropData = findViewById<CropView>(ViewIds.icvCropImage).getCropData()!!
                presenter.submitCroppedStory(isVip,
                                             file,
                                             cropData,
                                             storyCropUtil.getSampleSize(findViewById<CropView>(ViewIds.icvCropImage)))
            } else {
                presenter.submitFileStory(isVip,
                                          (storyType as NavigationParams.FileStory).file)
            }
        } ?: run {
            // A note is submitted as a bitmap captured from the NoteView; if capture returns null,
            // the failure is logged and nothing is submitted.
            val bitmap = captureBitmap(findViewById<NoteView>(ViewIds.nvNote))
            bitmap?.let {
                presenter.submitNoteBitmap(bitmap)
            } ?: AppLogger.logError(RuntimeException("error create bitmap"))
        }
    }

    companion object IntentFactory {
        /**
         * The extra keys must match the ones onCreate reads; passing null params makes the
         * activity finish straight away.
         */
        fun createIntent(context: Context, params: NavigationParams?, purpose: PreviewMode): Intent {
            return Intent(context, ContentCreationActivity::class.java).apply {
                putExtra("StoryPreviewFileToUploadKey", params)
                putExtra("StoryPreviewPurposeKey", purpose)
            }
        }
    }

}
