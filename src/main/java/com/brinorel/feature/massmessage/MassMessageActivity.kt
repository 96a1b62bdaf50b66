/*
 * Hosts a multi-step mass message flow around one media file passed in the start intent. onCreate
 * previews the file as a muted, looping video or as an image, then puts the first step in place
 * through MassMessageNavigator. The step callbacks move the flow forward: a chosen duration starts
 * the upload and opens the template chooser, a chosen template is stored and the recipient list is
 * added, and a recipient choice asks the presenter to send. The presenter answers through
 * finishWithResult or one of the two failure dialogs, whose retry buttons call submitMedia or
 * sendMessage again.
 */
package com.brinorel.feature.massmessage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import com.brinorel.image.loadFile
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseActivity2
import com.brinorel.di2.InjectionComponent
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.dialog.MessageDialog
import kotlinx.android.synthetic.main.activity_mass_message.*
import java.io.File
import javax.inject.Inject

class MassMessageActivity : BaseActivity2<MassMessageContract.Presenter>(), MassMessageView {

    companion object IntentFactory {

        /**
         * The file goes in as a Serializable extra under the same key string that onCreate reads
         * back, so both places must keep that key identical.
         */
        fun createIntent(context: Context, file: File): Intent =
                Intent(context, MassMessageActivity::class.java).also {
                    it.putExtra("MyStoryFileToUploadKey", file)
                }
    }

    /**
     * Both injected fields are lateinit and are read in onCreate, so injectDependencies must run
     * before then, or the read throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mediaUtils: MediaFileInspector

    @Inject
    lateinit var massMessageNavigator: MassMessageNavigator

    /**
     * Read from the intent in every onCreate, including after recreation; it is null when the
     * extra is missing.
     */
    override var uploadFile: File? = null
        private set

    /**
     * Stays null until onDurationSelected, so submitMedia does nothing before a duration is
     * chosen.
     */
    private var selectedDuration: Double? = null

    /**
     * The cast throws ClassCastException if the holder's component is not an InjectionComponent.
     */
    override fun injectDependencies() {
        (ComponentHolder.component as InjectionComponent).inject(this)
    }

    override fun getNetworkMessageContainer(): FrameLayout {
        return flNotificationContainer
    }

    /**
     * Otherwise the cancel dialog asks first, and only its positive button runs the default back
     * handling.
     */
    override fun onBackPressed() {
        // When a back callback is enabled the default back handling runs and
        // a video preview restarts afterwards.
        if (onBackPressedDispatcher.hasEnabledCallbacks())
            super.onBackPressed().also { playVideoIfVideo() }
        else
            showCancelDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mass_message)

        // Only a missing extra gives null here; an extra of another type makes the cast throw.
        val file = intent?.extras?.get("MyStoryFileToUploadKey") as File?
        uploadFile = file
        if (file != null) {
            if (mediaUtils.hasVideoTrack(file)) {
                ViewUtils.hide(ivUploadPreview)
                ViewUtils.show(vwVideoView)
                // The shared listener mutes the player and sets it to loop each time a newly set
                // URI finishes preparing.
                vwVideoView.setOnPreparedListener(MutedLoopingListener.instance)
                playVideo(file)
            } else {
                ViewUtils.hide(vwVideoView)
                ViewUtils.show(ivUploadPreview)
                val uploadFile = ivUploadPreview.loadFile(file)

                // Nothing to preview: leave the screen
                if (uploadFile == null)
                    finish()
            }
        } else {
            finish()
        }

        // On a fresh start this runs even when finish() was called above, so the first step is still committed.
        if (savedInstanceState == null)
            // On recreation the fragment manager restores the current step itself, so the first
            // step is put in place only on a fresh start.
            massMessageNavigator.showRecipientPicker(supportFragmentManager)
    }

    override fun setProgressVisible(visible: Boolean) {
        showLoading(visible)
    }

    override fun sendToRecipients(excludedRecipients: List<Int>) {
        presenter.sendMessageExcluding(excludedRecipients)
    }

    override fun onTemplateSelected(template: String) {
        presenter.setTemplate(template)
        // Stops the preview while the recipient list slides over it; pressing back from that list
        // calls playVideoIfVideo, which restarts it.
        vwVideoView.stopPlayback()
        massMessageNavigator.showRecipientList(supportFragmentManager)
    }

    override fun onDurationSelected(duration: Double) {
        // Kept here so that a retry after a failed upload can resubmit the same duration.
        selectedDuration = duration
        submitMedia()
        // The upload runs while the template chooser is shown, and the presenter joins its result
        // with the later recipient choice.
        massMessageNavigator.showTemplateChooser(supportFragmentManager)
    }

    override fun playVideoIfVideo() {
        val file = uploadFile
        if (file != null && mediaUtils.hasVideoTrack(file))
            playVideo(file)
    }

    /****************************** Error dialogs ****************************/

    override fun showUploadFailedDialog() {
        // The dialog cannot be cancelled, so the user must either retry, which uploads again with
        // the stored file and duration, or discard and finish.
        MessageDialog(this,
                title = getString(R.string.upload_failed_general),
                message = getString(R.string.mass_message_content_upload_failed),
                positiveText = getString(R.string.mass_message_content_upload_retry),
                negativeText = getString(R.string.alert_discard_button),
                onPositiveClick = this::retrySubmit,
                onNegativeClick = this::close).apply {
            setCancelable(false)
            show()
        }
    }

    override fun showSendFailedDialog() {
        // Retry resends the presenter's stored draft without uploading the file again.
        MessageDialog(this,
                getString(R.string.mass_message_send_message_failed_title),
                getString(R.string.mass_message_send_message_failed_description),
                positiveText = getString(R.string.mass_message_content_upload_retry),
                negativeText = getString(R.string.alert_discard_button),
                onPositiveClick = this::sendMessage,
                onNegativeClick = this::close).apply {
            setCancelable(false)
            show()
        }
    }

    override fun showCancelDialog() {
        // Discard calls the default back handling directly rather than this class's override, so
        // the dialog does not open again.
        MessageDialog(this,
                title = getString(R.string.mass_message_cancel_alert_title),
                message = getString(R.string.mass_message_cancel_alert_message),
                positiveText = getString(R.string.alert_discard_button),
                onPositiveClick = { super.onBackPressed() }).show()
    }

    /****************************** Helper methods ****************************/

    override fun finishWithResult() {
        // RESULT_OK tells the caller the message was sent; the presenter calls this only when a
        // send succeeds.
        setResult(Activity.RESULT_OK)
        close()
    }

    private fun playVideo(file: File) {
        // Stopping first ends any running playback before the new URI is set, so repeated calls
        // start the video again from the beginning.
        vwVideoView.stopPlayback()
        vwVideoView.setVideoURI(Uri.parse(file.absolutePath))
        vwVideoView.start()
    }

    private fun submitMedia() {
        val file = uploadFile
        val duration = selectedDuration
        // If either value is missing, the call is skipped silently. For example, a retry before
        // any duration was chosen does nothing.
        if (file != null && duration != null)
            presenter.setAttachment(file, duration)
    }

    fun sendMessage() {
        presenter.sendMessage()
    }

    fun retrySubmit() {
        submitMedia()
    }

    fun close() {
        finish()
    }

    /****************************** Listeners ****************************/

    private class MutedLoopingListener private constructor() : MediaPlayer.OnPreparedListener {


        /**
         * The video plays silently behind the steps and starts over when it reaches the end.
         */
        override fun onPrepared(player: MediaPlayer) {
            player.isLooping = true
            player.setVolume(0f, 0f)
        }

        companion object {

            /**
             * A single shared instance is enough because the listener holds no state.
             */
            val instance: MutedLoopingListener = MutedLoopingListener()
        }

    }


}
