/*
 * Drives a content creation preview screen: it takes a file or note source, decides which content
 * kinds can be picked, and uploads either a single story item or a highlight with a story item and
 * custom thumbnail. The draft is a StoryDraft shared through contentCreationConnector's states
 * stream. push sends it out, and the subscription made in create writes every emitted draft back
 * into state. Screen changes and connector events toggle view controls, and a Reset event starts
 * the highlight submission. storyType is only set by initialize or restoreState, and saveState and
 * restoreState persist storyType and the draft under fixed keys.
 */
package com.brinorel.feature.influencery.mystory.preview

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import com.brinorel.FileManager
import com.brinorel.image.ResourceProvider
import com.brinorel.audio.AppLogger
import com.brinorel.audio.selectIf
import com.brinorel.base.util.toInt
import com.brinorel.common.base.AlertDialogModel
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.LimitReachedError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.crop.model.CropData
import com.brinorel.feature.influencery.mystory.preview.model.CreateHighlightParams
import com.brinorel.feature.influencery.mystory.preview.model.PickerItem
import com.brinorel.feature.influencery.mystory.preview.model.PreviewEvent
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.feature.influencery.mystory.preview.model.PreviewMode
import com.brinorel.feature.influencery.mystory.preview.model.StoryDraft
import com.brinorel.feature.influencery.mystory.preview.domain.CreateHighlightUseCase
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.mystory.highlight.CreateHighlightMapper
import com.brinorel.feed.content.MediaTypeSupport
import com.brinorel.feed.content.MediaValidator
import com.brinorel.highlight.model.StoryItemThumbnailRequest
import com.brinorel.highlight.usecase.UploadCustomPreviewImageUseCase
import com.brinorel.feed.story.item.mapper.GradientMapper
import com.brinorel.feed.story.item.model.GradientBackground
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.storyhighlight.CreateStoryItemUseCase
import com.brinorel.feed.story.item.usecase.params.CreateStoryItemParams
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.modelcenter.R
import com.brinorel.ui.ImageCropper
import com.brinorel.ui.image.BitmapUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.openapitools.client.models.CreateStoryItemRequestDTO
import org.openapitools.client.models.StoryItemNoteDTO
import org.openapitools.client.models.StoryItemPrivacyEnumDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryPrivacyEnumDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO

/**
 * contentCreationConnector carries the states, screens, events and itemTypes streams, and this
 * presenter both publishes to them and listens on them.
 */
class ContentCreationPresenter constructor(
    private val createStoryItemUseCase: CreateStoryItemUseCase,
    private val influenceryCreateHighlightWithStoryItemUseCase: CreateHighlightUseCase,
    private val highlightThumbnailUploadUseCase: UploadCustomPreviewImageUseCase,
    private val viewErrorMapper: ViewErrorMapper,
    private val mediaUtils: MediaFileInspector,
    private val mediaValidator: MediaValidator,
    private val mediaMetadataRetriever: MediaMetadataRetriever,
    private val fileManager: FileManager,
    private val gradientMapper: GradientMapper,
    private val createHighlightMapper: CreateHighlightMapper,
    private val resourceResolver: ResourceProvider,
    private val mainNavigator: MainNavigator,
    private val contentCreationConnector: MainView,
    private val storyCropUtil: ImageCropper
) : ContentCreationContract.Presenter() {

    companion object {
        /**
         * Used as the log tag for the SecurityException warning when saving a bitmap.
         */
        private val TAG: String = ContentCreationPresenter::class.java.simpleName
    }

    /**
     * Replaced on every emission of the connector's states stream; also changed in place by
     * onMediaFileSelected and initialize before being pushed again.
     */
    private var state: StoryDraft = StoryDraft()
    /**
     * Stays null until initialize or restoreState runs, and while it is null or not a FileStory,
     * submitStory returns without doing anything.
     */
    private var storyType: NavigationParams? = null
    /**
     * Read when capturing a bitmap, when deciding Publish or Close, and as the note text;
     * saveState does not persist it.
     */
    private var caption: String? = null
    private var noteData: GradientBackground? = null
    /**
     * Blocks a second start in both submitStory and uploadStory; it is set to true only just
     * before createStoryItemUseCase runs and cleared only in that use case's error handler.
     */
    private var isUploadInProgress: Boolean = false

    /**
     * Pushes the current draft before any subscription is made, then listens to states, screens
     * and events for as long as the disposables live.
     */
    override fun create() {
        push(state)

        addDisposable(contentCreationConnector.states().subscribe {
            state = it
        })

        addDisposable(contentCreationConnector.screens().subscribe {
            view?.setScreen(it)

            when (it) {
                PreviewField.STORY_CREATION,
                PreviewField.NOTE_CREATION,
                PreviewField.POST_DESCRIPTION -> {
                    view?.setShareToggleVisible(true)
                    // Submit is enabled only when at least two kinds are offered, so [STORY]
                    // leaves it disabled and [STORY, POST] enables it.
                    val itemCount = state.items?.size.toInt()
                    view?.setSubmitEnabled(itemCount > 1)
                }

                PreviewField.TAG_SELECTOR -> {
                    view?.setShareToggleVisible(false)
                }

                else -> {
                    // Other screens only disable submit; share toggle visibility keeps whatever
                    // value it had before.
                    view?.setSubmitEnabled(false)
                }
            }
        })

        addDisposable(contentCreationConnector.events().subscribe { event ->
            when (event) {
                is PreviewEvent.Next -> {
                    // Next disables the primary action and Save enables it again.
                    view?.setPrimaryActionEnabled(false)
                }

                is PreviewEvent.Save -> {
                    view?.setPrimaryActionEnabled(true)
                }

                is PreviewEvent.Back -> {
                    view?.goBack()
                }

                is PreviewEvent.Reset -> {
                    // Reset is the only trigger of submitStory, and so of the highlight upload
                    // path.
                    submitStory()
                }

                else -> Unit
            }
        })
    }

    /**
     * Runs a two-step upload. First the highlight use case creates the highlight and its story
     * item from the media and thumbnail files. Its returned item then goes, with the same
     * thumbnail file, to the custom preview upload. Only when both steps succeed does the view
     * hide loading and open home.
     */
    private fun createHighlightWithStoryItem(
        type: StoryItemTypeEnumDTO,
        mediaFile: File,
        title: String,
        caption: String,
        coverId: String,
        privacy: StoryPrivacyEnumDTO,
        price: Float?,
        thumbs: File?
    ) {
        // Dismiss is emitted before any request is built, and every failure path below answers it
        // with Confirm.
        emitUploadStart()
        val createStoryItemRequest = createHighlightMapper.createStoryItemRequest(type, coverId, "", null)
        // Price is kept only for EXCLUSIVE privacy, so FREE with price 5.0 sends null.
        val createHighlightRequest = createHighlightMapper.createHighlightRequest(
            title = title,
            description = caption,
            visibility = privacy,
            price = price.takeIf { privacy == StoryPrivacyEnumDTO.EXCLUSIVE },
            mediaType = type
        )
        // Duration in seconds is read only for files with a video track; images send 0.
        val videoDuration = if (mediaUtils.hasVideoTrack(mediaFile)) {
            mediaUtils.getVideoDurationSeconds(mediaFile)
        } else {
            0
        }
        // Without a thumbnail file no request is made, and a generic UseCaseError is mapped into
        // an alert instead.
        if (thumbs != null) {
            influenceryCreateHighlightWithStoryItemUseCase.updateParams(CreateHighlightParams(
                createStoryItemRequest = createStoryItemRequest,
                createHighlightRequest = createHighlightRequest,
                mediaFile = mediaFile,
                thumbnailFile = thumbs,
                videoDuration = videoDuration
            ))
            // The completion handler assumes the result carries data, because it dereferences it
            // with !! before building the thumbnail upload.
            addDisposable(influenceryCreateHighlightWithStoryItemUseCase.execute(
                onComplete = {
                    val responseBody = it.data!!
                    val requestBody = UpdateInfluencerHighlightItemMediaRequestBodyDTO(
                        mediaType = UpdateInfluencerHighlightItemMediaRequestBodyDTO.MediaType.IMAGE
                    )
                    highlightThumbnailUploadUseCase.updateParams(StoryItemThumbnailRequest(
                        storyItem = responseBody,
                        customThumbnailFile = thumbs,
                        requestBody = requestBody
                    ))
                    addDisposable(highlightThumbnailUploadUseCase.execute(
                        onComplete = {
                            view?.let { view ->
                                view.hideLoading()
                                // Hiding loading and navigating both sit inside view?.let, so when
                                // no view is attached at completion neither happens.
                                mainNavigator.openHome(view.context)
                            }
                        },
                        onError = {
                            emitUploadFailure()
                            view?.hideLoading()
                            view?.showAlert(viewErrorMapper.map(it))
                        }
                    ))
                },
                onError = {
                    emitUploadFailure()
                    if (it is LimitReachedError) {
                        view?.let { view ->
                            val title = resourceResolver.getString(R.string.premium_highlight_upload_limit_reached_alert_title)
                            // When the error carries no limit, 100 is shown in the message.
                            val message = resourceResolver.getFormattedString(R.string.premium_highlight_upload_limit_reached_alert_message, it.limit ?: 100)
                            view.showAlert(AlertDialogModel(title, message))
                        }
                    } else {
                        view?.showAlert(viewErrorMapper.map(it))
                    }
                }
            ))
        } else {
            // Confirm is emitted inside view?.let here, so with no view attached the failure event
            // is not sent.
            view?.let { view ->
                emitUploadFailure()
                view.showAlert(viewErrorMapper.map(UseCaseError()))
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a temp file named "note-" plus current millis.
     * It returns null if creating or writing throws IOException or SecurityException. With no view
     * or no external pictures directory, File.createTempFile falls back to the default temp
     * directory.
     */
    private fun saveBitmapToTempFile(bitmap: Bitmap): File? {
        var file: File? = null
        try {
            val photoFile = File.createTempFile(
                "note-" + System.currentTimeMillis(),
                ".jpg",
                view?.context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )

            // use closes the stream even if compress or flush throws.
            FileOutputStream(photoFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            // Assigned only after the write finishes, so an exception during writing leaves the
            // result null.
            file = photoFile
        } catch (e: IOException) {
            AppLogger.error("StoryPreviewPresenter", "Error during the file opening or writing", e)
        } catch (e: SecurityException) {
            AppLogger.warn(TAG, "Error during the file creation")
        }

        return file
    }

    /**
     * state.file later becomes the highlight thumbnail in submitStory, so selecting a file here
     * changes what that upload sends.
     */
    override fun onMediaFileSelected(file: File) {
        state.file = file
        push(state)
    }

    /**
     * Saves a frame taken at one third of the video as the draft's file. Duration metadata is in
     * milliseconds and getFrameAtTime takes microseconds. For example, 9000 ms gives 9000 * 1000 /
     * 3 = 3,000,000 µs, which is 3 s. The saved frame goes through onMediaFileSelected, so it is
     * pushed as state.file.
     */
    private fun extractVideoThumbnail(mediaFile: File?) {
        if (null != mediaFile) {
            mediaMetadataRetriever.setDataSource(mediaFile.absolutePath)
            // Missing or absent duration metadata gives 0, so the first frame is requested.
            val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            // Frame at a third of the video, in microseconds
            val timeStamp = duration * 1000 / 3

            val frame = mediaMetadataRetriever.getFrameAtTime(timeStamp)
            frame?.let {
                val resultFile = BitmapUtils.saveToFile(it, fileManager.getTempDirectory())
                resultFile?.let(::onMediaFileSelected)
            }
        }
    }

    /**
     * Emits Retry first, then uploads the bitmap as a free story only when a caption exists. A
     * failed save or an empty caption ends with Discard, so the loading state is cleared.
     */
    override fun onBitmapCaptured(bitmap: Bitmap) {
        emitShareToggle(partnersOnly = false)
        if (!caption.isNullOrEmpty()) {
            saveBitmapToTempFile(bitmap)?.let {
                uploadStory(shareWithFreeOnly = false, croppedImage = it, null, null)
            } ?: emitLoading(false)
        } else {
            view?.showEmptyCaptionError()
            emitLoading(false)
        }
    }

    override fun showGradientPicker() {
        view?.showGradientPicker(gradientMapper.gradients())
    }

    /**
     * For file sources, it stores validation results and, for video, extracts a thumbnail before
     * resolving kinds, because resolveContentTypes reads state.location. It then sets items and
     * media and pushes the draft once more.
     */
    override fun initialize(
        storyType: NavigationParams,
        purpose: PreviewMode,
        caption: String?,
        noteData: GradientBackground?
    ) {
        this.storyType = storyType
        this.caption = caption
        this.noteData = noteData
        if (storyType is NavigationParams.FileStory) {
            state.location = mediaValidator.buildValidationResults(storyType.file)
            if (mediaUtils.hasVideoTrack(storyType.file)) {
                extractVideoThumbnail(storyType.file)
            }
        }
        val contentTypes = resolveContentTypes(storyType, purpose, state.location)
        state.items = contentTypes
        state.media = storyType
        view?.setContentTypes(contentTypes)
        push(state)
    }

    /**
     * The first matching branch wins. Note sources always get NOTE and files without video always
     * get STORY. Otherwise purpose and support decide: UNIVERSAL with story false and post true
     * gives [POST], and both true gives [STORY, POST]. A null validation result falls through to
     * the final [STORY].
     */
    private fun resolveContentTypes(storyType: NavigationParams, purpose: PreviewMode, videoValidation: MediaTypeSupport?): List<PickerItem.ItemKind> {
        return if (storyType is NavigationParams.NavigationSource) {
            listOf(PickerItem.ItemKind.NOTE)
        } else if (storyType is NavigationParams.FileStory && !mediaUtils.hasVideoTrack(storyType.file)) {
            listOf(PickerItem.ItemKind.STORY)
        } else if (purpose == PreviewMode.CREATE_STORY && videoValidation?.supportsStory() == true) {
            listOf(PickerItem.ItemKind.STORY)
        } else if (purpose == PreviewMode.CREATE_VIDEO_POST && videoValidation?.supportsPost() == true) {
            listOf(PickerItem.ItemKind.POST)
        } else if (purpose == PreviewMode.UNIVERSAL && videoValidation?.supportsStory() != true && videoValidation?.supportsPost() == true) {
            listOf(PickerItem.ItemKind.POST)
        } else if (purpose == PreviewMode.UNIVERSAL && videoValidation?.supportsStory() == true && videoValidation.supportsPost() != true) {
            listOf(PickerItem.ItemKind.STORY)
        } else if (purpose == PreviewMode.UNIVERSAL && videoValidation?.supportsStory() == true && videoValidation.supportsPost() == true) {
            listOf(PickerItem.ItemKind.STORY, PickerItem.ItemKind.POST)
        } else {
            listOf(PickerItem.ItemKind.STORY)
        }
    }

    /**
     * Each of these relays forwards a view action as a connector event without touching the draft.
     */
    override fun onToggleChanged(partnersOnly: Boolean) {
        contentCreationConnector.events().onNext(PreviewEvent.OnConnectionChanged(partnersOnly))
    }

    override fun onAddTagsClicked() {
        contentCreationConnector.events().onNext(PreviewEvent.Refresh)
    }

    override fun onIndexSelected(index: Int) {
        contentCreationConnector.events().onNext(PreviewEvent.KeyboardOpened(index))
    }

    /**
     * Each caption change immediately recomputes whether Publish or Close is emitted.
     */
    override fun setCaption(caption: String?) {
        this.caption = caption
        updateSubmitEnabled()
    }

    /**
     * The chosen kind is sent on the itemTypes stream rather than stored in the draft.
     */
    override fun selectContentType(selectedType: PickerItem.ItemKind) {
        contentCreationConnector.itemTypes().onNext(selectedType)
    }

    /**
     * Used only for the gradient colors of a note request in uploadStory.
     */
    override fun setNoteData(noteData: GradientBackground?) {
        this.noteData = noteData
    }

    /**
     * Publish requires both a cover and a non-empty caption, so a cover with caption "" emits
     * Close.
     */
    private fun updateSubmitEnabled() {
        if (state.cover != null && caption.isNullOrEmpty().not()) {
            contentCreationConnector.events().onNext(PreviewEvent.Publish)
        } else {
            contentCreationConnector.events().onNext(PreviewEvent.Close)
        }
    }

    private fun isNoteType() = storyType is NavigationParams.NavigationSource

    /**
     * Builds the highlight upload from the FileStory source and the draft. It returns silently
     * while an upload is in progress or when the source is not a file.
     */
    private fun submitStory() {
        if (isUploadInProgress) return

        val navigation = (storyType as? NavigationParams.FileStory) ?: return
        val file = navigation.file
        val type = when {
            isNoteType() -> StoryItemTypeEnumDTO.NOTE
            mediaUtils.hasVideoTrack(file) -> StoryItemTypeEnumDTO.VIDEO
            else -> StoryItemTypeEnumDTO.IMAGE
        }

        val cover = state.cover
        if (cover != null) {
            // Missing title and description become empty strings, missing privacy becomes FREE,
            // and the thumbnail is whatever state.file holds.
            val title = state.title.orEmpty()
            val caption = state.description.orEmpty()
            val coverId = cover.id()
            val privacy = state.privacy ?: StoryPrivacyEnumDTO.FREE
            val price = state.price
            val thumbs = state.file
            createHighlightWithStoryItem(type, file, title, caption, coverId, privacy, price?.toFloat(), thumbs)
        } else {
            // Without a cover, it emits Confirm to end the upload state and shows the upload
            // error.
            emitUploadFailure()
            view?.showUploadError()
        }
    }

    /**
     * Uploads one story item under the draft's cover. The image is re-cropped only when crop data
     * and a face index are both given. The type is derived from the possibly cropped file.
     */
    override fun uploadStory(shareWithFreeOnly: Boolean, croppedImage: File, validationResult: CropData?, detectedFaceIndex: Int?) {
        if (isUploadInProgress) return
        var adjustedImage = croppedImage
        emitShareToggle(shareWithFreeOnly)

        val cover = state.cover

        if (cover != null) {
            if (validationResult != null && detectedFaceIndex != null) {
                adjustedImage = storyCropUtil.cropImage(croppedImage, validationResult, detectedFaceIndex)
            }

            val type = when {
                isNoteType() -> StoryItemTypeEnumDTO.NOTE
                mediaUtils.hasVideoTrack(adjustedImage) -> StoryItemTypeEnumDTO.VIDEO
                else -> StoryItemTypeEnumDTO.IMAGE
            }
            val request = CreateStoryItemParams(
                createStoryItemRequest = CreateStoryItemRequestDTO(
                    type = type,
                    storyCoverIds = listOf(cover.id()),
                    privacy = selectIf(shareWithFreeOnly, StoryItemPrivacyEnumDTO.SUBSCRIPTION_ONLY, StoryItemPrivacyEnumDTO.FREE),
                    note = if (isNoteType()) StoryItemNoteDTO(caption, noteData?.colors()) else null
                ),
                mediaFile = adjustedImage,
                duration = if (mediaUtils.hasVideoTrack(adjustedImage)) {
                    mediaUtils.getVideoDurationSeconds(adjustedImage)
                } else {
                    6
                }
            )
            // The flag is set only after the request is built; onComplete closes the view without
            // clearing it.
            isUploadInProgress = true
            createStoryItemUseCase.updateParams(request)
            val disposable = createStoryItemUseCase.execute(
                onComplete = {
                    view?.close()
                },
                onError = { error ->
                    emitLoading(shareWithFreeOnly)
                    if (error is LimitReachedError) {
                        view?.let { view ->
                            val title = resourceResolver.getString(R.string.story_upload_limit_reached_alert_title)
                            val message = resourceResolver.getFormattedString(R.string.story_upload_limit_reached_alert_message, error.limit ?: 100)
                            view.showAlert(AlertDialogModel(title, message))
                        }
                    } else {
                        view?.showAlert(viewErrorMapper.map(error))
                    }
                    isUploadInProgress = false
                })

            // If execute returns null, control falls through to the same failure tail as a missing
            // cover.
            if (disposable != null) {
                addDisposable(disposable)
                return
            }
        }

        // Reached when there is no cover or no disposable. emitLoading(shareWithFreeOnly) sends
        // Pause for true and Discard for false.
        emitLoading(shareWithFreeOnly)
        view?.showUploadError()
    }

    /**
     * Dismiss marks an upload start, and Confirm below marks its failure.
     */
    private fun emitUploadStart() {
        contentCreationConnector.events().onNext(PreviewEvent.Dismiss)
    }

    private fun emitUploadFailure() {
        contentCreationConnector.events().onNext(PreviewEvent.Confirm)
    }

    /**
     * partnersOnly true emits Loading, and false emits Retry.
     */
    private fun emitShareToggle(partnersOnly: Boolean) {
        if (partnersOnly) {
            contentCreationConnector.events().onNext(PreviewEvent.Loading)
        } else {
            contentCreationConnector.events().onNext(PreviewEvent.Retry)
        }
    }

    private fun emitLoading(active: Boolean) {
        if (active) {
            contentCreationConnector.events().onNext(PreviewEvent.Pause)
        } else {
            contentCreationConnector.events().onNext(PreviewEvent.Discard)
        }
    }

    /**
     * Publishes the draft, and the states subscription in create writes it back into state.
     */
    private fun push(state: StoryDraft) {
        contentCreationConnector.states().onNext(state)
    }

    /**
     * Reads the keys written by saveState; a missing draft becomes a fresh StoryDraft, which is
     * pushed so that subscribers update. caption and noteData are not restored.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        storyType = savedInstanceState.getParcelable("STORY_TYPE_PARAM")
        state = savedInstanceState.getParcelable("STATE_PARAM") ?: StoryDraft()
        push(state)
    }

    /**
     * Writes storyType and the draft under the same keys restoreState reads.
     */
    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putParcelable("STORY_TYPE_PARAM", storyType)
        outState.putParcelable("STATE_PARAM", state)
    }
}
