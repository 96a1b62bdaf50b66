/*
 * Plays the user's own story items, or the items of one highlight, with owner controls to delete
 * an item, edit or delete a highlight, and add new media. onCreate reads the extras written by the
 * companion intent builders and picks highlight mode or story mode from highlightId. It then
 * builds optionActions and asks the presenter for either one item or a list filtered by type. The
 * presenter answers through showStories and showStory, which fill the inherited stories list and
 * the progress bar; loadStory records mediaUrl and the status text for the current index. Every
 * confirmation dialog pauses playback, and cancelling it resumes playback.
 */
package com.brinorel.feature.influencery.mystory.storyplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView

import com.brinorel.App
import com.brinorel.R
import com.brinorel.common.base.AlertDialogModel
import com.brinorel.image.loadUrl
import com.brinorel.audio.AppLogger
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.core.data.model.story.StoryItemModel
import com.brinorel.feed.content.BaseMediaPickerActivity.WorkflowType
import com.brinorel.feed.content.ValidationResult
import com.brinorel.story.player.StoryItemBase.StoryItemStatus
import com.brinorel.story.player.StoryPlayerActivity2
import com.brinorel.feature.influencery.managehighlight.ManageHighlightActivity
import com.brinorel.feature.influencery.managehighlight.model.HighlightVM
import com.brinorel.ui.helpers.CountdownHelper
import com.brinorel.ui.helpers.enable
import com.brinorel.ui.helpers.gone
import com.brinorel.ui.helpers.setExtendedClickListener
import com.brinorel.ui.helpers.visible
import com.brinorel.ui.view.storyprogressbar.StoriesProgressView

import org.openapitools.client.models.StoryItemTypeEnumDTO

import xyz.schwaab.avvylib.AvatarView

class StoryPlayerActivity :
    StoryPlayerActivity2<StoryPlayerContract.Presenter, StoryItemModel>(), StoryPlayerView {

    /**
     * Zero means story mode and a positive value means highlight mode. showStories may replace a
     * zero with the highlightId of the first loaded item.
     */
    private var highlightId: Int = 0
    /**
     * URL of the item most recently shown by loadStory. It stays null until the first load and is
     * handed to ManageHighlightActivity when the highlight is edited.
     */
    private var mediaUrl: String? = null
    /**
     * Assigned in both branches of onCreate. It is read only from onOptionsClick, where the index
     * chosen in the dialog selects an entry, so list order is display order.
     */
    private lateinit var optionActions: List<OptionAction>

    /**
     * One menu row: a key, the label shown in the dialog, and the action run when the row is
     * picked.
     */
    data class OptionAction(val key: OptionKey, val text: String, val action: () -> Unit) {
        enum class OptionKey { EDIT_HIGHLIGHT, DELETE_HIGHLIGHT, DELETE_ITEM, CANCEL }
    }

    override fun injectDependencies() {
        App.AppComponentProvider.component().inject(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt returns 0 for a missing key; the elvis only covers a missing intent or missing
        // extras.
        highlightId = intent?.extras?.getInt("StoryPlayerHighlightIdKey") ?: 0
        // A missing key yields null through the nullable cast, but a value of another type would
        // throw here.
        val currentStoryItemType =
            intent?.extras?.get("StoryPreviewStoryTypeKey") as StoryItemTypeEnumDTO?
        val startStoryId = intent?.extras?.getInt("START_STORY_ID") ?: 0
        val storyItemId = intent?.extras?.getInt("KEY_STORY_ITEM_ID") ?: 0

        // Runs before optionActions is assigned, which works because the listeners only read it
        // when clicked.
        setupButtons(currentStoryItemType)

        // Calls the presenter's pause hook and then its resume hook, in that order, before any
        // load request is sent.
        presenter.onPause()
        presenter.onResume()

        if (highlightId > 0) {
            // Taps on the click regions are consumed without any action
            findViewById<View>(R.id.vTouchAreaPrevious).setOnClickListener { }
            findViewById<View>(R.id.vTouchAreaNext).setOnClickListener { }

            // In highlight mode the delete button shows a three-dots icon, and its click opens
            // onOptionsClick instead of the delete confirmation.
            findViewById<ImageView>(R.id.ivDelete).setImageDrawable(
                resourceResolver.getDrawable(com.brinorel.modelcenter.R.drawable.ic_three_dots_horizontal)
            )
            findViewById<StoriesProgressView>(R.id.spvProgressBar).gone()
            optionActions = listOf(
                OptionAction(
                    OptionAction.OptionKey.EDIT_HIGHLIGHT,
                    getString(com.brinorel.modelcenter.R.string.story_highlight_edit_highlight),
                    {
                        // Passes the mediaUrl of the item currently shown, or null if nothing has
                        // loaded yet.
                        ManageHighlightActivity.start(highlightId, mediaUrl, this)
                    },
                ),
                OptionAction(
                    OptionAction.OptionKey.DELETE_HIGHLIGHT,
                    getString(com.brinorel.modelcenter.R.string.story_highlight_delete_highlight),
                    { onDeleteHighlight() },
                ),
            )
        } else {
            findViewById<ImageView>(R.id.ivDelete).setImageDrawable(
                resourceResolver.getDrawable(com.brinorel.modelcenter.R.drawable.ic_delete_story)
            )
            findViewById<StoriesProgressView>(R.id.spvProgressBar).visible()
            // The delete button only shows this list if showStories later adopts a positive
            // highlightId, because its click checks highlightId at click time.
            optionActions = listOf(
                OptionAction(
                    OptionAction.OptionKey.DELETE_ITEM,
                    getString(com.brinorel.modelcenter.R.string.my_story_delete_from_story),
                    { onDeleteItemClick() },
                ),
                OptionAction(
                    OptionAction.OptionKey.CANCEL,
                    getString(com.brinorel.modelcenter.R.string.cancel),
                    { resumeStory() },
                )
            )
        }
        // A single item id takes precedence, and the highlight id, type and start id are then not
        // sent to the presenter.
        if (storyItemId != 0) {
            presenter.onStoryEnded(storyItemId)
        } else {
            presenter.onItemTypeChanged(highlightId, currentStoryItemType, startStoryId)
        }
    }

    override fun showToast(profilePicture: String) {
        // Loads the given URL into the avatar view, falling back to the profile placeholder.
        findViewById<AvatarView>(R.id.ivAvatar).loadUrl(
            profilePicture,
            placeholder = com.brinorel.modelcenter.R.drawable.profile_placeholder
        )
    }

    private fun setupButtons(currentStoryItemType: StoryItemTypeEnumDTO?) {
        // The branch is decided on each click, so it follows any highlightId adopted after setup.
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            if (highlightId > 0) {
                onOptionsClick()
            } else {
                onDeleteItemClick()
            }
        }
        // Unlike the delete click, the enabled state is fixed here from the highlightId known at
        // creation: fully enabled at alpha 1 in story mode, disabled at alpha 0.24 otherwise.
        when (highlightId) {
            0 -> {
                findViewById<ImageView>(R.id.ivAdd).enable(true, 1f)
            }
            else -> {
                findViewById<ImageView>(R.id.ivAdd).enable(false, 0.24f)
            }
        }
        findViewById<ImageView>(R.id.ivAdd).setExtendedClickListener(com.brinorel.modelcenter.R.dimen.size_8pt) {
            // Playback is paused before the picker opens so the current item does not advance
            // underneath it.
            pauseStory()
            // The range covers every positive id, so 0 and any negative value fall through to
            // STORY.
            val workflowType = when (highlightId) {
                in 1..Int.MAX_VALUE -> {
                    WorkflowType.HIGHLIGHT
                }
                else -> {
                    WorkflowType.STORY
                }
            }
            createMediaPickerDialog(workflowType, currentStoryItemType)
        }
    }

    private fun formatCreatedAt(storyItem: StoryItemModel): String {
        // When createdAt is null, a RuntimeException is built only to be logged, never thrown, and
        // the info text becomes empty.
        return storyItem.createdAt?.let { CountdownHelper.formatDate(it, resourceResolver) } ?: run {
            val exception = RuntimeException("createdAt was null in StoryPlayerActivity")
            AppLogger.Logger.d(exception)
            ""
        }
    }

    override fun close() {
        finish()
    }

    override fun getNetworkMessageContainer(): FrameLayout {
        return findViewById(R.id.flNetworkMessage)
    }

    override fun setNetworkMessageVisible(visible: Boolean) {
        // Intentionally left empty
    }

    /**
     * The player finishes here instead of starting over.
     */
    override fun onComplete() {
        finish()
    }

    override fun showHighlightMenu(highlight: HighlightVM) {
        // The highlight argument is not read; the only effect is revealing the empty-highlight
        // text.
        findViewById<TextView>(R.id.tvEmptyHighlight).visible()
    }

    private fun showMediaErrors(
        firstType: WorkflowType,
        secondType: WorkflowType,
        firstResult: ValidationResult,
        secondResult: ValidationResult,
    ) {
        // Only called when both results are invalid, so in practice the message is two lines
        // joined by one newline. A valid first result would make the message start with the
        // newline.
        val errorMessage = StringBuilder()
        if (firstResult is ValidationResult.Invalid) {
            errorMessage.append(
                mediaValidator.getVideoErrorMessage(
                    firstType,
                    firstResult,
                ),
            )
        }
        if (secondResult is ValidationResult.Invalid) {
            errorMessage.append("\n")
            errorMessage.append(
                mediaValidator.getVideoErrorMessage(
                    secondType,
                    secondResult,
                ),
            )
        }
        val alert = AlertDialogModel(
            getString(com.brinorel.modelcenter.R.string.media_picker_invalid_media_format_error_title),
            errorMessage.toString(),
        )
        showAlertDialog(alert)
    }

    override fun onMediaResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Bitwise test: request codes 2, 3 or 6 pass because bit value 2 is set, while 1 or 4 do
        // not.
        if (resultCode == RESULT_OK &&
            requestCode and 2 != 0
        ) {
            // capturedFile comes from the media-picker base class; it is read once into a local so
            // the null check holds.
            val file = capturedFile
            if (file != null) {
                // Each file is checked against a regular type and a premium type. For example,
                // highlightId 0 gives STORY and STORY_PREMIUM, while highlightId 7 gives HIGHLIGHT
                // and HIGHLIGHT_PREMIUM.
                val firstType = when (highlightId) {
                    0 -> WorkflowType.STORY
                    else -> WorkflowType.HIGHLIGHT
                }
                val secondType = when (highlightId) {
                    0 -> WorkflowType.STORY_PREMIUM
                    else -> WorkflowType.HIGHLIGHT_PREMIUM
                }
                val firstResult = mediaValidator.resolveValidationResult(file, firstType)
                val secondResult = mediaValidator.resolveValidationResult(file, secondType)

                // Passing either check is enough to share the file with the current highlightId,
                // so 0 shares to the story.
                if (firstResult is ValidationResult.Valid || secondResult is ValidationResult.Valid) {
                    presenter.onShareRequested(NavigationParams.LocalFile(file), highlightId)
                } else {
                    showMediaErrors(
                        firstType = firstType,
                        secondType = secondType,
                        firstResult = firstResult,
                        secondResult = secondResult,
                    )
                    // Delete invalid file
                    file.delete()
                }
            } else {
                // A null file is only logged; the user sees nothing.
                val exception = RuntimeException("No File")
                AppLogger.Logger.d(exception)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 100 with an OK result closes the player; every other result goes to the
        // base class.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * For example, with item ids [5, 9, 12], a storyId of 9 gives index 1. A storyId of 4, 0 or
     * less keeps the current currentStoryIndex.
     */
    private fun findStartIndex(storyId: Int): Int {
        // Handle start at story ID
        // Find the index of [storyId] and start from there.
        val foundIndex = if (storyId > 0) {
            stories.indexOfFirst { it.id == storyId }
        } else {
            -1
        }
        return if (foundIndex >= 0) {
            foundIndex
        } else {
            currentStoryIndex
        }
    }

    override fun showStories(myStoryItems: List<StoryItemModel>, startStoryId: Int) {
        if (highlightId == 0) {
            // A highlightId that is already set is never overwritten, and an empty list leaves it
            // at 0.
            highlightId = myStoryItems.firstOrNull()?.highlightId ?: 0
        }
        // Replaces the whole list so the progress bar and the indexes match the presenter's data.
        stories.clear()
        stories.addAll(myStoryItems)

        // Setup progress bar
        findViewById<StoriesProgressView>(R.id.spvProgressBar).setStories(stories)
        findViewById<StoriesProgressView>(R.id.spvProgressBar).setStoriesListener(this)
        if (stories.isEmpty()) {
            // The second argument is passed as true with the empty-list message.
            showError("You have no stories at the moment. Upload one now!", true)
        } else {
            // currentStoryIndex must be set before loadStory so later index checks refer to the
            // item on screen.
            currentStoryIndex = findStartIndex(startStoryId)
            loadStory(currentStoryIndex)
        }
    }

    override fun onCurrentStoryUpdated(storyItem: StoryItemModel) {
        // A missing media URL shows the failed text whatever the status says.
        if (storyItem.mediaUrl == null) {
            findViewById<EmojiAppCompatTextView>(R.id.tvInfo).text =
                getString(com.brinorel.modelcenter.R.string.story_status_failed)
        } else {
            // This when is an expression, so adding a StoryItemStatus constant will not compile
            // until it gets a branch here.
            findViewById<EmojiAppCompatTextView>(R.id.tvInfo).text = when (storyItem.status) {
                StoryItemStatus.UPLOADING -> getString(com.brinorel.modelcenter.R.string.story_status_uploading)
                StoryItemStatus.FAILED,
                StoryItemStatus.MWH_FAILED,
                -> getString(com.brinorel.modelcenter.R.string.story_status_failed)
                StoryItemStatus.PROCESSING -> getString(com.brinorel.modelcenter.R.string.story_status_processing)
                StoryItemStatus.PENDING -> getString(com.brinorel.modelcenter.R.string.story_status_pending)
                StoryItemStatus.REJECTED -> getString(com.brinorel.modelcenter.R.string.story_status_rejected)
                StoryItemStatus.APPROVED -> formatCreatedAt(storyItem)
            }
        }
    }

    override fun loadStory(index: Int) {
        // The base load runs first; the index access below throws if index is outside stories.
        super.loadStory(index)

        val storyItem = stories[index]
        // Keeps mediaUrl in step with the visible item for the edit-highlight action.
        mediaUrl = storyItem.mediaUrl

        val tag = storyItem.tag
        // A blank tag hides the view instead of showing empty text.
        if (tag.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvTag).gone()
        } else {
            findViewById<TextView>(R.id.tvTag).text = storyItem.tag
            findViewById<TextView>(R.id.tvTag).visible()
        }

        onCurrentStoryUpdated(storyItem)
    }

    override fun showUserName(performerName: String) {
        findViewById<EmojiAppCompatTextView>(R.id.tvName).text = performerName
    }

    override fun showLoading() {
        findViewById<ConstraintLayout>(R.id.clLoading).visible()
    }

    override fun hideLoading() {
        // Shows a delete-video error alert whose positive button opens the support-chat dialog.
        // Cancel does nothing, and clLoading is not changed here.
        AlertDialog.Builder(this, com.brinorel.modelcenter.R.style.DefaultAlertDialog).apply {
            setTitle(com.brinorel.modelcenter.R.string.subscription_delete_video_error_title)
            setMessage(com.brinorel.modelcenter.R.string.subscription_delete_video_error_description)
            setPositiveButton(com.brinorel.modelcenter.R.string.subscription_delete_video_error_support_button) { _, _ ->
                showSupportChatDialog()
            }
            setNegativeButton(com.brinorel.modelcenter.R.string.cancel, null)
        }.create().show()
    }

    override fun withUploadingStatus(
        storyItem: StoryItemModel,
        status: StoryItemStatus,
    ): StoryItemModel {
        // Copies the item, changing only the status.
        return storyItem.copy(
            status = status,
        )
    }

    override fun showStory(storyItem: StoryItemModel) {
        // Works as an upsert by id: unknown ids are appended to both the list and the progress
        // bar, and known ids are replaced at the same index.
        val existingItem = stories.firstOrNull { it.id == storyItem.id }
        if (existingItem == null) {
            stories.add(storyItem)
            findViewById<StoriesProgressView>(R.id.spvProgressBar).addStory(storyItem)
        } else {
            val index = stories.indexOf(existingItem)
            stories[index] = storyItem
            findViewById<StoriesProgressView>(R.id.spvProgressBar).updateStory(
                index,
                storyItem,
            )
            // Status and info text are refreshed only when the replaced item is the one on screen.
            if (currentStoryIndex == index) {
                showStoryStatus(storyItem)
                onCurrentStoryUpdated(storyItem)
            }
        }
    }

    override fun retryUpload(storyItemModel: StoryItemModel) {
        super.retryUpload(storyItemModel)
        // After the base retry, the presenter is told the item id and its highlightId.
        presenter.onProgress(
            storyItemModel.id,
            storyItemModel.highlightId,
        )
    }

    private fun showSupportChatDialog() {
        val builder = AlertDialog.Builder(this, com.brinorel.modelcenter.R.style.DefaultAlertDialog).apply {
            setTitle(com.brinorel.modelcenter.R.string.support_chat_alert_title)
            setMessage(com.brinorel.modelcenter.R.string.support_chat_alert_body)
            setNegativeButton(com.brinorel.modelcenter.R.string.cancel, null)
            // Confirming hands off to presenter.onReportStory.
            setPositiveButton(com.brinorel.modelcenter.R.string.support_chat_enter) { _, _ ->
                presenter.onReportStory()
            }
        }
        builder.create().show()
    }

    private fun onDeleteHighlight() {
        // Reached from the options list, whose dialog is already dismissed by picking a row, so
        // this dialog now owns resuming playback.
        pauseStory()
        val builder = AlertDialog.Builder(this, com.brinorel.modelcenter.R.style.DefaultAlertDialog).apply {
            setTitle(getString(com.brinorel.modelcenter.R.string.story_delete_highlight_alert_title))
            setMessage(getString(com.brinorel.modelcenter.R.string.story_delete_highlight_alert_message))
            setOnCancelListener {
                resumeStory()
            }
            // Confirming leaves playback paused and asks the presenter to act on the whole
            // highlight by its id.
            setPositiveButton(getString(com.brinorel.modelcenter.R.string.alert_ok_button)) { dialog, _ ->
                dialog.dismiss()
                presenter.selectStory(highlightId)
            }
            setNegativeButton(getString(com.brinorel.modelcenter.R.string.alert_cancel_button)) { dialog, _ ->
                dialog.dismiss()
                resumeStory()
            }
        }
        builder.show()
    }

    /**
     * Picking a row dismisses the dialog without firing the cancel listener, so each action
     * handles resuming itself. The edit action does not resume.
     */
    private fun onOptionsClick() {
        pauseStory()
        val builder = AlertDialog.Builder(this, com.brinorel.modelcenter.R.style.DefaultAlertDialog).apply {
            val items = optionActions.map { it.text }.toTypedArray()
            setItems(items) { _, which ->
                optionActions[which].action()
            }
            setOnCancelListener {
                resumeStory()
            }
        }
        builder.show()
    }

    private fun onDeleteItemClick() {
        pauseStory()
        val builder = AlertDialog.Builder(this, com.brinorel.modelcenter.R.style.DefaultAlertDialog).apply {
            // The highlight-deletion title is reused, paired with the item-deletion message.
            setTitle(getString(com.brinorel.modelcenter.R.string.story_delete_highlight_alert_title))
            setMessage(getString(com.brinorel.modelcenter.R.string.story_delete_story_item_alert_message))
            setOnCancelListener {
                resumeStory()
            }
            setPositiveButton(getString(com.brinorel.modelcenter.R.string.alert_ok_button)) { dialog, _ ->
                dialog.dismiss()
                deleteStoryItem()
            }
            setNegativeButton(getString(com.brinorel.modelcenter.R.string.alert_cancel_button)) { dialog, _ ->
                dialog.dismiss()
                resumeStory()
            }
        }
        builder.show()
    }

    private fun deleteStoryItem() {
        // An empty list has lastIndex -1, so any index fails the check and the player closes.
        if (currentStoryIndex >= 0 && currentStoryIndex <= stories.lastIndex) {
            val story = stories[currentStoryIndex]
            // Sends the item id, its storyId and the current highlightId. The loading overlay then
            // stays visible until the presenter responds.
            presenter.selectItem(story.id, story.storyId, highlightId)
            findViewById<ConstraintLayout>(R.id.clLoading).visible()
        } else {
            close()
        }
    }

    /**
     * Each builder fills only the extras its mode needs, and onCreate treats any extra that is
     * absent as 0 or null.
     */
    companion object {
        /**
         * Builds an [Intent] to start [StoryPlayerActivity] for the stories of [type],
         * starting at [storyId].
         */
        fun storyIntent(
            context: Context,
            type: StoryItemTypeEnumDTO,
            storyId: Int?,
        ): Intent {
            // No highlight id is set, so onCreate starts in story mode and seeks storyId through
            // findStartIndex.
            val intent = Intent(context, StoryPlayerActivity::class.java)
            intent.putExtra("StoryPreviewStoryTypeKey", type)
            intent.putExtra("START_STORY_ID", storyId)
            return intent
        }

        /**
         * No start id is set, so playback of the highlight starts at the current index.
         */
        fun highlightIntent(
            context: Context,
            highlightId: Int,
            mediaTypeRestritcion: StoryItemTypeEnumDTO,
        ): Intent {
            val intent = Intent(context, StoryPlayerActivity::class.java)
            intent.putExtra("StoryPlayerHighlightIdKey", highlightId)
            intent.putExtra("StoryPreviewStoryTypeKey", mediaTypeRestritcion)
            return intent
        }

        /**
         * Carries only the item id, which makes onCreate take the single-item branch.
         */
        fun storyItemIntent(
            context: Context,
            storyItemId: Int,
        ): Intent {
            val intent = Intent(context, StoryPlayerActivity::class.java)
            intent.putExtra("KEY_STORY_ITEM_ID", storyItemId)
            return intent
        }
    }
}
