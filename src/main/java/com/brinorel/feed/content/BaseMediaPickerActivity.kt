/*
 * Offers a chooser for taking a photo, recording a video, picking from the gallery or starting
 * note creation, then runs the chosen action behind a runtime permission check. Each action is
 * encoded as a request code made by OR-ing a workflow bit, an action bit and a marker bit (1 for
 * permission requests, 2 for activity results). That code travels from the chooser through the
 * permission callback to the camera or document picker and back into onActivityResult. Captured or
 * picked media ends up in capturedFile, and subclasses get the outcome through onMediaResult and
 * onCaptureCancelled. One-time video length alerts are tracked in user preferences.
 */
package com.brinorel.feed.content

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.brinorel.core.PermissionManager
import com.brinorel.common.base.BaseActivity2
import com.brinorel.audio.Logger
import com.brinorel.audio.uriToFile
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.core.files.FileManager
import com.brinorel.session.UserPreferences
import com.brinorel.core.presenter.PresenterCallbacks
import com.brinorel.feature.videocall.VideoCallManager
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.appendMessage
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setVisible
import org.openapitools.client.models.StoryItemTypeEnumDTO
import java.io.File
import java.io.IOException
import javax.inject.Inject

abstract class BaseMediaPickerActivity<T : PresenterCallbacks> : BaseActivity2<T>() {

    /**
     * Each workflow owns one bit, separate from the action and marker bits in the companion (1, 2,
     * 4, 8, 16, 1024), so a workflow can be OR-ed into a request code and read back.
     */
    enum class WorkflowType(val flag: Int) {
        STORY(32),
        CONTENT(64),
        CONVERSATION(128),
        HIGHLIGHT(256),
        UNIVERSAL(512),
        HIGHLIGHT_ADD_ITEM(2048),
        PROFILE_PICTURE(4096),
        MAGAZINE_CONTEST(8192),
        CONVERSATION_PREMIUM(16384),
        STORY_PREMIUM(32768),
        HIGHLIGHT_PREMIUM(65536);

        companion object WorkflowLookup {
            /**
             * The first set bit in this order wins, so a code carrying both STORY and CONTENT
             * resolves to STORY. HIGHLIGHT_ADD_ITEM, PROFILE_PICTURE and UNIVERSAL have no branch
             * of their own, so 4096, 2048 or a code with no workflow bit such as 8 all resolve to
             * UNIVERSAL.
             */
            fun fromFlags(flags: Int): WorkflowType = when {
                flags and STORY.flag != 0 -> STORY
                flags and STORY_PREMIUM.flag != 0 -> STORY_PREMIUM
                flags and CONTENT.flag != 0 -> CONTENT
                flags and CONVERSATION.flag != 0 -> CONVERSATION
                flags and CONVERSATION_PREMIUM.flag != 0 -> CONVERSATION_PREMIUM
                flags and HIGHLIGHT.flag != 0 -> HIGHLIGHT
                flags and HIGHLIGHT_PREMIUM.flag != 0 -> HIGHLIGHT_PREMIUM
                flags and MAGAZINE_CONTEST.flag != 0 -> MAGAZINE_CONTEST
                else -> UNIVERSAL
            }

            /**
             * Lets callers write WorkflowType[flags] as shorthand for fromFlags.
             */
            operator fun get(flags: Int): WorkflowType = fromFlags(flags)
        }
    }

    @Inject
    lateinit var sharedPreferencesHelper: UserPreferences

    @Inject
    lateinit var appInformation: AppInformation

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    lateinit var mediaValidator: MediaValidator

    @Inject
    lateinit var storyNavigator: StoryNavigator

    @Inject
    lateinit var videoCallManager: VideoCallManager

    @Inject
    lateinit var permissionManager: PermissionManager

    @Inject
    lateinit var fileManager: FileManager

    /**
     * Story type passed to the last createMediaPickerDialog call; getAcceptedMimeTypes narrows the
     * gallery filter to it when it is set.
     */
    private var selectedStoryType: StoryItemTypeEnumDTO? = null
    /**
     * Target of the latest capture or gallery copy, set by launchCapture before the camera starts
     * and by saveSelectedMedia; null after a failed file creation.
     */
    protected var capturedFile: File? = null

    /**
     * Runs only when the chooser is cancelled, for example by back press or an outside touch, and
     * not when an option is tapped.
     */
    protected open fun onCaptureCancelled() {}

    /**
     * Called from onActivityResult for every matching result, after any gallery copy; resultCode
     * is passed through without being checked.
     */
    protected open fun onMediaResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    protected fun createMediaPickerDialog(workflow: WorkflowType, requiredStoryType: StoryItemTypeEnumDTO? = null) {
        if (videoCallManager.isOngoingCall()) {
            showOngoingCallAlert()
            return
        }

        val baseFlags = workflow.flag
        // Stored before the NOTE shortcut so a later gallery pick filters by this type; passing
        // null clears an earlier restriction.
        selectedStoryType = requiredStoryType

        if (requiredStoryType == StoryItemTypeEnumDTO.NOTE) {
            launchStoryCreation(baseFlags or WORKFLOW_AUDIO)
            return
        }

        val pickerDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(R.layout.component_alert_dialog_action_chooser)
        }

        val imageItem = pickerDialog.findViewById<View>(R.id.clTakePhoto)
        val videoItem = pickerDialog.findViewById<View>(R.id.clRecordVideo)
        val galleryItem = pickerDialog.findViewById<View>(R.id.clGallery)
        val noteItem = pickerDialog.findViewById<View>(R.id.clNote)

        // The option handlers below call dismiss, which does not fire this listener.
        pickerDialog.setOnCancelListener { onCaptureCancelled() }

        imageItem.setOnClickListener {
            pickerDialog.dismiss()
            // 4 is REQUEST_IMAGE_CAPTURE; for STORY this gives 32 or 4 = 36.
            launchCapture(baseFlags or 4)
        }

        galleryItem.setOnClickListener {
            pickerDialog.dismiss()
            launchGalleryPicker(baseFlags or PICK_MEDIA)
        }

        videoItem.setOnClickListener {
            pickerDialog.dismiss()
            launchCapture(baseFlags or REQUEST_VIDEO_CAPTURE)
        }

        noteItem.setOnClickListener {
            pickerDialog.dismiss()
            launchStoryCreation(baseFlags or WORKFLOW_AUDIO)
        }

        // The note option starts hidden, and only the story variant branch below can show it
        // again.
        noteItem.hide()
        when (workflow) {
            WorkflowType.CONTENT -> videoItem.hide()
            WorkflowType.STORY, WorkflowType.STORY_PREMIUM, WorkflowType.UNIVERSAL -> {
                // Only this remote-config variant filters options by requiredStoryType. For
                // example, VIDEO shows video and gallery and hides photo and note, while null
                // shows all four.
                if (featureConfigHelper.getProfilePageVariant() == "oneof_profile_page_with_my_story_categories_and_highlights") {
                    imageItem.setVisible(requiredStoryType == null || requiredStoryType == StoryItemTypeEnumDTO.IMAGE)
                    videoItem.setVisible(requiredStoryType == null || requiredStoryType == StoryItemTypeEnumDTO.VIDEO)
                    galleryItem.setVisible(requiredStoryType == null || requiredStoryType == StoryItemTypeEnumDTO.IMAGE || requiredStoryType == StoryItemTypeEnumDTO.VIDEO)
                    noteItem.setVisible(requiredStoryType == null || requiredStoryType == StoryItemTypeEnumDTO.NOTE)
                }
            }
            WorkflowType.HIGHLIGHT, WorkflowType.HIGHLIGHT_PREMIUM -> {
                imageItem.hide()
                noteItem.hide()
            }
            WorkflowType.PROFILE_PICTURE -> {
                videoItem.hide()
                noteItem.hide()
            }
            else -> {}
        }
        pickerDialog.show()
    }

    private fun showOngoingCallAlert() {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.live_ongoing_call_title_dialog)
            .setMessage(R.string.video_call_your_camera_is_being_used)
            .setPositiveButton(R.string.alert_ok_button, NoOpClickListener)
            .create().show()
    }

    /**
     * Asks for camera and storage permission with the code flags or 1. If a prompt is needed,
     * onRequestPermissionsResult calls this again with that code. Once permission is granted, the
     * REQUEST_VIDEO_CAPTURE bit selects video over photo.
     */
    private fun launchCapture(flags: Int) {
        permissionManager.checkAndRequestPermissions(this, flags or REQUIRE_PERMISSION, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            val action = if (flags and REQUEST_VIDEO_CAPTURE != 0) {
                // On the first video capture for a workflow group an alert is shown instead. Its
                // OK or cancel calls launchCapture again, and by then the preference is set, so
                // this returns false.
                if (showWorkflowAlertIfNeeded(WorkflowType.fromFlags(flags))) return@checkAndRequestPermissions
                MediaStore.ACTION_VIDEO_CAPTURE
            } else MediaStore.ACTION_IMAGE_CAPTURE

            val cameraIntent = Intent(action)
            // With no app able to handle the camera intent, nothing starts and capturedFile keeps
            // its old value.
            if (cameraIntent.resolveActivity(packageManager) != null) {
                val tempFile: File? = try {
                    fileManager.createTempMediaFile(flags)
                } catch (ex: IOException) {
                    Logger.logException(RuntimeException("Error occurred while creating the File"))
                    null
                }
                // A failed temp file leaves capturedFile null and skips the launch, so the camera
                // never runs without an output target.
                capturedFile = tempFile
                capturedFile?.let { file ->
                    val photoURI = FileProvider.getUriForFile(this, "${appInformation.getPackageName()}.fileprovider", file)
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    if (action == MediaStore.ACTION_VIDEO_CAPTURE) {
                        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mediaValidator.getMaxVideoDuration(WorkflowType.fromFlags(flags)))
                    }
                    // The result code drops the permission bit and adds ACTIVITY_RESULT. For
                    // example, a STORY photo retried with code 37 starts with 36 or 2 = 38.
                    startActivityForResult(cameraIntent, ACTIVITY_RESULT or flags.removeRequestFlags())
                }
            }
        }
    }

    /**
     * Same permission round trip as launchCapture but for storage only; then opens the document
     * picker.
     */
    protected fun launchGalleryPicker(flags: Int) {
        permissionManager.checkAndRequestPermissions(this, flags or REQUIRE_PERMISSION, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // CONTENT accepts images only, and HIGHLIGHT and MAGAZINE_CONTEST accept videos only.
            // HIGHLIGHT_PREMIUM and the rest use getAcceptedMimeTypes.
            val mimeTypes = when (WorkflowType.fromFlags(flags)) {
                WorkflowType.CONTENT -> arrayOf("image/*")
                WorkflowType.HIGHLIGHT, WorkflowType.MAGAZINE_CONTEST -> arrayOf("video/*")
                else -> getAcceptedMimeTypes()
            }
            startActivityForResult(createDocumentPickerIntent(mimeTypes), ACTIVITY_RESULT or flags.removeRequestFlags())
        }
    }

    private fun getAcceptedMimeTypes(): Array<String> {
        // One pattern built from the stored story type's value replaces the image and video pair.
        selectedStoryType?.let { storyType -> return Array(1) { "${storyType.value}/*" } }
        return arrayOf("image/*", "video/*")
    }

    /**
     * Flags may not directly match, need to go through all combinations
     */
    private fun matchesWorkflowFlags(flags: Int, requestCode: Int): Boolean {
        // True only when requestCode equals flags plus exactly one action bit and one workflow
        // bit. For example, ACTIVITY_RESULT with PICK_MEDIA and STORY matches 2 or 16 or 32 = 50,
        // but a code carrying two workflow bits never matches.
        val baseFlags = listOf(PICK_MEDIA, REQUEST_IMAGE_CAPTURE, REQUEST_VIDEO_CAPTURE, WORKFLOW_AUDIO)
        for (baseFlag in baseFlags) {
            for (workflow in WorkflowType.values()) {
                if ((flags or baseFlag or workflow.flag) == requestCode) {
                    return true
                }
            }
        }
        return false
    }

    // Strips the permission or result marker bit from a request code
    private fun Int.removeRequestFlags(): Int = when {
        // Only one marker is removed, and the permission bit takes precedence; xor clears it
        // because the bit is known to be set. So 37 becomes 36, 38 becomes 36, and 36 stays 36.
        this and REQUIRE_PERMISSION != 0 -> this xor REQUIRE_PERMISSION
        this and ACTIVITY_RESULT != 0 -> this xor ACTIVITY_RESULT
        else -> this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Codes not built by this class pass through without being handled here.
        if (matchesWorkflowFlags(ACTIVITY_RESULT, requestCode)) {
            // Gallery picks are copied into a local file before the subclass is notified; captures
            // have already written to capturedFile.
            if (requestCode and PICK_MEDIA != 0) {
                saveSelectedMedia(requestCode, intent?.data)
            }
            onMediaResult(requestCode, resultCode, intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The granted code still carries REQUIRE_PERMISSION, so it is matched with that marker and
        // passed back unchanged; each launcher ORs the bit in again, which changes nothing.
        permissionManager.handleGrantResults(grantResults) {
            if (it is PermissionManager.PermissionAction.PermissionGranted) {
                if (matchesWorkflowFlags(REQUIRE_PERMISSION, requestCode)) {
                    // The audio bit is checked before the gallery bit, and any other code is
                    // treated as a capture.
                    if (requestCode and WORKFLOW_AUDIO != 0) {
                        launchStoryCreation(requestCode)
                    } else if (requestCode and PICK_MEDIA != 0) {
                        launchGalleryPicker(requestCode)
                    } else {
                        launchCapture(requestCode)
                    }
                }
            }
        }
    }

    /**
     * Copies the picked content into a new file whose type comes from the resolver. A null Uri
     * leaves capturedFile unchanged; a copy failure deletes the previous capturedFile and sets it
     * to null.
     */
    private fun saveSelectedMedia(flags: Int, fileUri: Uri?) {
        fileUri?.let {
            var file: File? = null
            try {
                val mediaFile = fileManager.createMediaFile(flags, contentResolver.getType(it))
                contentResolver.uriToFile(it, mediaFile)
                file = mediaFile
            } catch (ex: IOException) {
                Logger.logException(RuntimeException("Error occurred while creating the File"))
                capturedFile?.delete()
            }
            capturedFile = file
        }
    }

    /**
     * Returns true when it showed a one-time alert, which aborts the current capture. Workflows
     * without a group of their own, such as CONTENT, use the universal preference.
     */
    private fun showWorkflowAlertIfNeeded(workflow: WorkflowType): Boolean {
        when (workflow) {
            WorkflowType.STORY, WorkflowType.STORY_PREMIUM -> {
                if (!sharedPreferencesHelper.videoDurationShownForStory) {
                    showStoryValidationAlert(workflow)
                    return true
                }
            }
            WorkflowType.CONVERSATION, WorkflowType.CONVERSATION_PREMIUM -> {
                if (!sharedPreferencesHelper.videoDurationShownForConversation) {
                    showConversationValidationAlert(workflow)
                    return true
                }
            }
            WorkflowType.HIGHLIGHT, WorkflowType.HIGHLIGHT_PREMIUM -> {
                if (!sharedPreferencesHelper.videoDurationShownForHighlightItem) {
                    showHighlightValidationAlert(workflow)
                    return true
                }
            }
            else -> {
                if (!sharedPreferencesHelper.videoDurationShownForUniversal) {
                    showStoryAndHighlightValidationAlert(workflow)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Both OK and cancel relaunch video capture with only the workflow bit and
     * REQUEST_VIDEO_CAPTURE, so any other bits of the original code are dropped.
     */
    private fun showAlertDialog(msg: String, workflow: WorkflowType) {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.video_length_alert_title)
            .setMessage(msg)
            .setOnCancelListener { launchCapture(workflow.flag or REQUEST_VIDEO_CAPTURE) }
            .setPositiveButton(R.string.alert_ok_button) { _, _ -> launchCapture(workflow.flag or REQUEST_VIDEO_CAPTURE) }
            .create().show()
    }

    private fun showConversationValidationAlert(workflow: WorkflowType) {
        val validation = featureConfigHelper.getMessengerMediaValidation()
        val free = validation?.freeVideoValidation
        val premium = validation?.premiumVideoValidation
        val msgBuilder = StringBuilder()
        msgBuilder.appendMessage(getString(R.string.validation_error_for_free_content))
        msgBuilder.appendMessage(getString(R.string.video_length_alert_messenger, free?.durationMinSec, free?.durationMaxSec))
        msgBuilder.appendMessage(getString(R.string.validation_error_for_premium_content))
        msgBuilder.appendMessage(getString(R.string.video_length_alert_messenger, premium?.durationMinSec, premium?.durationMaxSec))
        showAlertDialog(msgBuilder.toString(), workflow)
        // This is set right after show, so the relaunched capture skips the alert.
        sharedPreferencesHelper.videoDurationShownForConversation = true
    }

    private fun showHighlightValidationAlert(workflow: WorkflowType) {
        val free = featureConfigHelper.getHighlightItemValidation()?.freeVideoValidation
        val premium = featureConfigHelper.getHighlightItemValidation()?.premiumVideoValidation
        // The string takes free min and max, then premium min and max.
        showAlertDialog(getString(R.string.video_length_alert_highlight, free?.durationMinSec, free?.durationMaxSec, premium?.durationMinSec, premium?.durationMaxSec), workflow)
        sharedPreferencesHelper.videoDurationShownForHighlightItem = true
    }

    private fun showStoryValidationAlert(workflow: WorkflowType) {
        val storyItemValidation = featureConfigHelper.getStoryItemValidation()
        showAlertDialog(getString(R.string.video_length_alert_stories, storyItemValidation?.videoMinDuration, storyItemValidation?.videoMaxDuration), workflow)
        sharedPreferencesHelper.videoDurationShownForStory = true
        // In production, seeing the story alert also suppresses the universal alert.
        if (appInformation.isProduction()) {
            sharedPreferencesHelper.videoDurationShownForUniversal = true
        }
    }

    private fun showStoryAndHighlightValidationAlert(workflow: WorkflowType) {
        val storyItemValidation = featureConfigHelper.getStoryItemValidation()
        // Production shows only the story limits and also marks the story alert as seen; otherwise
        // a combined story and highlight message is shown.
        if (appInformation.isProduction()) {
            showAlertDialog(getString(R.string.video_length_alert_stories, storyItemValidation?.videoMinDuration, storyItemValidation?.videoMaxDuration), workflow)
            sharedPreferencesHelper.videoDurationShownForStory = true
        } else {
            val highlightItemValidation = featureConfigHelper.getHighlightItemValidation()
            val free = highlightItemValidation?.freeVideoValidation
            val premium = highlightItemValidation?.premiumVideoValidation
            showAlertDialog(getString(R.string.video_length_alert_story_highlight, storyItemValidation?.videoMinDuration, storyItemValidation?.videoMaxDuration, free?.durationMinSec, free?.durationMaxSec, premium?.durationMinSec, premium?.durationMaxSec), workflow)
        }
        // This is set on both paths, so the universal alert appears only once.
        sharedPreferencesHelper.videoDurationShownForUniversal = true
    }

    /**
     * After storage permission, opens the creation screen for the decoded workflow. A retry after
     * a prompt comes back here only when flags carry WORKFLOW_AUDIO, because
     * onRequestPermissionsResult dispatches on that bit.
     */
    fun launchStoryCreation(flags: Int) {
        permissionManager.checkAndRequestPermissions(this, flags or REQUIRE_PERMISSION, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            when (WorkflowType.fromFlags(flags)) {
                WorkflowType.STORY, WorkflowType.STORY_PREMIUM -> storyNavigator.openStoryCreation(this@BaseMediaPickerActivity, NavigationParams.NavigationSource.PREVIOUS_CONTEXT)
                WorkflowType.HIGHLIGHT, WorkflowType.HIGHLIGHT_PREMIUM -> storyNavigator.openHighlightCreation(this@BaseMediaPickerActivity, NavigationParams.NavigationSource.PREVIOUS_CONTEXT)
                else -> storyNavigator.openGeneralCreation(this@BaseMediaPickerActivity, NavigationParams.NavigationSource.PREVIOUS_CONTEXT)
            }
        }
    }

    companion object {
        /**
         * These action and marker bits must stay disjoint from every WorkflowType flag so that
         * request codes can be decoded.
         */
        const val REQUEST_IMAGE_CAPTURE = 4
        const val REQUEST_VIDEO_CAPTURE = 8
        const val PICK_MEDIA = 16
        const val REQUIRE_PERMISSION = 1
        const val ACTIVITY_RESULT = 2
        const val WORKFLOW_AUDIO = 1024

        /**
         * The intent accepts any type, narrows the choice through EXTRA_MIME_TYPES and asks for
         * local content only.
         */
        fun createDocumentPickerIntent(mimeTypes: Array<String>): Intent =
            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            }
    }
}
