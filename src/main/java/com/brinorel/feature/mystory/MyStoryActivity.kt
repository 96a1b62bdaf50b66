/*
 * Plays the user's own stories, lets them add a story or delete the one on screen, and shows each
 * item's upload, review or expiry state in the info label. The presenter drives it: onCreate
 * starts its observers and requests either one story or a list, and results come back through
 * showStoryList, showStoryItem, showMessage and showSuccess. The inherited stories list and
 * currentStoryIndex are the shared state. Changes to the list are mirrored onto the progress bar
 * so that segment positions keep matching list indexes.
 */
package com.brinorel.feature.mystory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.emoji.widget.EmojiAppCompatTextView
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.feed.content.ValidationResult
import com.brinorel.story.player.StoryPlayerActivity2
import com.brinorel.story.player.StoryItemBase.StoryItemStatus
import com.brinorel.feature.mystory.highlight.MyStoryItemModel as MyStoryItem
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.CountdownHelper
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.helpers.setExtendedClickListener
import com.brinorel.ui.view.storyprogressbar.StoriesProgressView
import com.brinorel.common.base.AlertDialogModel
import com.brinorel.image.loadUrl
import com.brinorel.audio.AppLogger
import org.threeten.bp.OffsetDateTime
import xyz.schwaab.avvylib.AvatarView
import java.util.concurrent.TimeUnit

class MyStoryActivity : StoryPlayerActivity2<MyStoryContract.Presenter, MyStoryItem>(), MyStoryView {

    /**
     * Stays null until showMessage reports the profile picture URL, and the add button ignores
     * taps while it is null.
     */
    private var hasProfilePicture: Boolean? = null

    /**
     * Pauses playback while the dialog is open. Cancelling the dialog or pressing cancel resumes
     * it. Confirming goes to deleteCurrentStory, which reloads the current index instead of
     * resuming.
     */
    private fun showDeleteDialog() {
        pauseStory()
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.DefaultAlertDialog)
        alertDialogBuilder.setTitle(getString(R.string.story_delete_highlight_alert_title))
        alertDialogBuilder.setMessage(getString(R.string.story_delete_story_item_alert_message))
        alertDialogBuilder.setOnCancelListener { resumeStory() }
        alertDialogBuilder.setPositiveButton(getString(R.string.alert_ok_button)) { dialog, _ ->
            dialog.dismiss(); deleteCurrentStory()
        }
        alertDialogBuilder.setNegativeButton(getString(R.string.alert_cancel_button)) { dialog, _ ->
            dialog.dismiss(); resumeStory()
        }

        alertDialogBuilder.show()
    }

    /**
     * Asks the presenter to delete the story on screen and removes it locally without waiting for
     * the result. Once the list is empty nothing is reloaded, and showSuccess closes the screen in
     * that case. Otherwise the progress bar is rebuilt and the index is clamped. Deleting index 2
     * of 3 stories leaves size 2, so the index drops to 1. Deleting index 0 keeps 0, which now
     * points at the former second story.
     */
    private fun deleteCurrentStory() {
        if (stories.isEmpty()) return

        presenter.deleteStory(stories[currentStoryIndex].id)

        stories.removeAt(currentStoryIndex)
        if (stories.isEmpty()) return

        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).setStories(stories)

        if (currentStoryIndex > stories.size - 1)
            currentStoryIndex -= 1

        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).startFrom(currentStoryIndex)
        loadStory(currentStoryIndex)
    }

    /**
     * Only positive ids are searched. An id of 0 or below, or one that is not in the list, falls
     * back to the current index.
     */
    private fun findStoryIndexById(storyId: Int): Int {
        if (storyId > 0)
            stories.indexOfFirst { it.id == storyId }.apply {
                if (this >= 0) return this
            }
        return currentStoryIndex
    }

    private fun setupListeners2() {

        // ivDelete
        findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
            showDeleteDialog()
        }

        // ivAdd
        findViewById<ImageView>(ViewIds.ivAdd).let { addButton ->

            addButton.setExtendedClickListener(R.dimen.size_8pt) {

                pauseStory()

                // A null flag skips the whole tap, so nothing opens before the profile picture
                // state is known.
                hasProfilePicture?.let { hasProfilePicture ->

                    if (hasProfilePicture.not() && featureConfigHelper.isEditProfilePictureEnabled()) {
                        // The warning appears only when the account has no picture and editing
                        // pictures is enabled. Otherwise the picker opens straight away.
                        showProfilePictureWarning()
                    } else {
                        createMediaPickerDialog(BaseMediaPickerActivity.WorkflowType.STORY)
                    }
                }
            }
        }
    }

    /**
     * "Not now" continues to the story picker, and the positive button opens the profile picture
     * page through ACTION_VIEW. Cancelling the dialog resumes playback.
     */
    private fun showProfilePictureWarning() {
        val builder = AlertDialog.Builder(this, R.style.DefaultAlertDialog)
        builder.setTitle(R.string.profile_picture_missing_warning_title)
        builder.setMessage(R.string.profile_picture_missing_warning_body)
        builder.setNegativeButton(R.string.profile_picture_missing_warning_not_now) { _, _ ->
            createMediaPickerDialog(BaseMediaPickerActivity.WorkflowType.STORY)
        }
        builder.setPositiveButton(R.string.profile_picture_missing_warning_go_to_profile_photos) { _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://portal.example/en/profile/profile-picture")
            startActivity(intent)
        }

        builder.setOnCancelListener {
            resumeStory()
        }
        builder.create().show()
    }

    /**
     * Rebuilds the creation time from the remaining lifetime, because the countdown helper takes a
     * start time. With the 86400 s window and 3600.9 s left, the fraction is dropped and the story
     * counts as created 82800 s (23 hours) ago. Zero or negative remaining time hides the label.
     */
    private fun showExpiryInfo(expiresInSeconds: Double) {
        if (expiresInSeconds > 0) {
            val createdTime = OffsetDateTime.now()
                .minusSeconds(STORY_EXPIRY_SECONDS - expiresInSeconds.toLong())
            findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo).text =
                CountdownHelper.format(createdTime, resourceResolver)
            ViewUtils.show(findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo))
        } else {
            ViewUtils.hide(findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo))
        }
    }

    override fun onMediaResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only successful results whose request code has the bit worth 2 set. The infix
        // and is evaluated before the != comparison.
        if (resultCode == Activity.RESULT_OK && requestCode and 2 != 0) {

            // If there is no captured file, the case is only logged: no dialog is shown and
            // nothing is uploaded.
            capturedFile?.let {

                // The file is accepted if it passes either the regular or the premium story rules.
                // The error text is built from the regular result only.
                val resultStory = mediaValidator.resolveValidationResult(it, BaseMediaPickerActivity.WorkflowType.STORY)
                val resultStoryPremium = mediaValidator.resolveValidationResult(it, BaseMediaPickerActivity.WorkflowType.STORY_PREMIUM)

                if(resultStory !is ValidationResult.Valid && resultStoryPremium !is ValidationResult.Valid) {

                    val title = getString(R.string.media_picker_invalid_media_format_error_title)
                    val message = mediaValidator.getErrorMessage(it, BaseMediaPickerActivity.WorkflowType.STORY, resultStory)

                    showDialog(AlertDialogModel(title, message))

                    // The rejected capture is deleted before returning, so it is never handed to
                    // the presenter.
                    it.delete()
                    return
                }

                presenter.uploadStory(it)

            } ?: AppLogger.Logger.d(RuntimeException("No File"))
        }
    }

    override fun injectDependencies() {
        App.appComponent.inject(this)
    }

    /**
     * This method is empty, so loading-state changes from the presenter leave this screen
     * unchanged.
     */
    override fun setLoadingVisible(loading: Boolean) {
    }

    override fun getNetworkMessageView(): FrameLayout {
        return findViewById(ViewIds.flNetworkMessage)
    }

    override fun onShowLoading() {
        // Delegates to the MyStoryView implementation rather than to the activity superclass.
        super<MyStoryView>.onShowLoading()
    }

    override fun onRetry() {
        super<MyStoryView>.onRetry()
    }

    /**
     * Replaces the whole list and resets the progress bar and its listener first, so even an empty
     * result clears the old segments. An empty list shows an error and returns before loadStory,
     * which would fail when indexing into it. A null selectedStoryId keeps the current index.
     */
    override fun showStoryList(myStoryItems: List<MyStoryItem>, selectedStoryId: Int?) {

        with(this.stories) {
            clear()
            addAll(myStoryItems)
        }

        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).setStories(stories)
        findViewById<StoriesProgressView>(ViewIds.spvProgressBar).setStoriesListener(this)

        if (stories.size < 1) {
            showError("You have no stories at the moment. Upload one now!", true)
            return
        }

        if (selectedStoryId != null) {
            currentStoryIndex = findStoryIndexById(selectedStoryId)
        }

        loadStory(currentStoryIndex)
    }

    override fun showMessage(urlProfilePicture: String) {
        // A blank URL counts as no picture. The flag is set before the avatar is loaded.
        hasProfilePicture = urlProfilePicture.isNullOrBlank().not()
        urlProfilePicture?.let {
            findViewById<AvatarView>(ViewIds.ivAvatar).loadUrl(it, placeholder = R.drawable.profile_placeholder)
        }
    }

    /**
     * The superclass loads the item first, and then the info label is overwritten with this
     * story's status. The index must be within stories.
     */
    override fun loadStory(index: Int) {

        super.loadStory(index)

        val story = stories[index]

        showStoryStatus(story)
    }

    /**
     * Updates or inserts by id. A known id replaces the item in place and refreshes its progress
     * segment, and the status label is redrawn only when that item is on screen. An unknown id is
     * appended to the end of both the list and the progress bar.
     */
    override fun showStoryItem(storyItem: MyStoryItem) {

        val targetStoryItem = stories.firstOrNull { item ->
            item.id == storyItem.id
        }

        if (targetStoryItem != null) {
            val index = stories.indexOf(targetStoryItem)
            stories[index] = storyItem

            findViewById<StoriesProgressView>(ViewIds.spvProgressBar).updateStory(index, storyItem)

            if(currentStoryIndex == index){
                showStoryStatus(storyItem)
            }
        }
        else {
            stories.add(storyItem)

            findViewById<StoriesProgressView>(ViewIds.spvProgressBar).addStory(storyItem)
        }
    }

    /**
     * Missing content always reads as failed, whatever the status.
     */
    override fun showStoryStatus(storyItem: MyStoryItem) {
        if(storyItem.content == null) {
            findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo).text = getString(R.string.story_status_failed)
        }
        else{
            // Uploading, failed, processing and rejected each set their text and return, so only
            // other statuses reach the expiry countdown. A null expiresIn leaves the label as it
            // was.
            when (storyItem.status) {

                StoryItemStatus.UPLOADING -> {
                    findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo).text = getString(R.string.story_status_uploading)
                    return
                }

                StoryItemStatus.FAILED -> {
                    findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo).text = getString(R.string.story_status_failed)
                    return
                }

                StoryItemStatus.PROCESSING -> {
                    findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo).text = getString(R.string.story_status_processing)
                    return
                }

                StoryItemStatus.REJECTED -> {
                    findViewById<EmojiAppCompatTextView>(ViewIds.tvInfo).text = getString(R.string.story_status_rejected)
                    return
                }

                else -> {
                }
            }

            storyItem.expiresIn
                ?.let { expiresInSeconds ->
                    showExpiryInfo(expiresInSeconds)
                }
        }
    }

    /**
     * After the superclass retries the upload, the presenter is told the story was viewed.
     */
    override fun retryUpload(storyItemModel: MyStoryItem) {
        super.retryUpload(storyItemModel)

        presenter.markStoryViewed(storyItemModel.id)
    }

    /**
     * Playback was paused when the add button was tapped, so it resumes here if capture is
     * cancelled.
     */
    override fun onCaptureCancelled() {
        super.onCaptureCancelled()

        resumeStory()

    }

    /**
     * Completion only closes the screen; playback does not restart from the first story.
     */
    override fun onComplete() {
        finish()
    }

    /**
     * Returns a copy that differs from the given item only in its status.
     */
    override fun withUploadingStatus(
        storyItem: MyStoryItem,
        status: StoryItemStatus,
    ): MyStoryItem {
        return storyItem.copy(
            status = status
        )
    }

    override fun showErrorMessage(performerName: String) {
        findViewById<EmojiAppCompatTextView>(ViewIds.tvName).text = performerName
    }

    /**
     * Closes the screen only when no stories remain, which is how deleting the last story ends it.
     */
    override fun showSuccess() {
        if (stories.isEmpty()) {
            finish()
        }
    }

    /**
     * getInt returns 0 for an absent key, so 0 means "not given" for both ids. The observers start
     * before the first load. A selected story is loaded on its own with the delete button hidden.
     * Otherwise the list is loaded from the first-story id, which is 0 when none was passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val selectedStoryId = this.intent?.extras?.getInt(KEY_STORY_ITEM_ID) ?: 0
        val initialStoryIdList = this.intent?.extras?.getInt(KEY_FIRST_STORY_ITEM_ID) ?: 0

        setupListeners2()

        findViewById<TextView>(ViewIds.tvTag).background = null

        presenter.observeStories()
        presenter.observeProfilePicture()

        if (selectedStoryId != 0) {
            presenter.loadStoryById(selectedStoryId)
            ViewUtils.hide(findViewById<ImageView>(ViewIds.ivDelete))
        } else {
            presenter.loadStoriesFrom(initialStoryIdList)
        }
    }

    /**
     * Each factory sets at most one of the two extras. createIntent sets neither, which onCreate
     * treats as loading the list from id 0.
     */
    companion object Launcher {

        private const val KEY_STORY_ITEM_ID = "KEY_STORY_ITEM_ID"
        private const val KEY_FIRST_STORY_ITEM_ID = "KEY_FIRST_STORY_ITEM_ID"
        /**
         * 86400 seconds, the full lifetime against which showExpiryInfo measures the remaining
         * time.
         */
        private val STORY_EXPIRY_SECONDS = TimeUnit.HOURS.toSeconds(24)
        fun createIntent(context: Context): Intent {
            return Intent(context, MyStoryActivity::class.java)
        }

        fun createIntentForStory(context: Context, storyItemId: Int): Intent {
            val intent = createIntent(context)
            intent.putExtra(KEY_STORY_ITEM_ID, storyItemId)
            return intent
        }

        fun createIntentForFirstStory(context: Context, firstStoryItemId: Int): Intent {
            val intent = createIntent(context)
            intent.putExtra(KEY_FIRST_STORY_ITEM_ID, firstStoryItemId)
            return intent
        }
    }
}
