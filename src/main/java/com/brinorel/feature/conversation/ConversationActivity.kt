package com.brinorel.feature.conversation

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.brinorel.App
import com.brinorel.SystemShareManager
import com.brinorel.ViewIds
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.conversation.ConversationAdapter.ConversationAction
import com.brinorel.feature.conversation.inject.AudioPlayer
import com.brinorel.feature.conversation.item.ChatAction
import com.brinorel.feature.conversation.item.InteractionItem
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.conversation.voicerecord.RecordListener
import com.brinorel.feature.conversation.voicerecord.VoiceRecorder
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.feed.content.BaseMediaPickerActivity.WorkflowType
import com.brinorel.feed.content.ValidationResult
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.modelcenter.R
import com.brinorel.presentation.model.CreatedThreadViewModel
import com.brinorel.ui.view.conversation.ConversationInputField
import com.brinorel.ui.view.conversation.ConversationRecyclerView
import com.brinorel.ui.view.dialog.MessageDialog
import com.brinorel.ui.view.priceselector.ConversationMessagePriceSelector
import com.brinorel.ui.visibility.Loyalty
import java.io.File
import javax.inject.Inject

/**
 * A thread's conversation; opened on a thread, or on a member when there is none yet (the first
 * message then creates the thread).
 */
class ConversationActivity : BaseMediaPickerActivity<ConversationContract.Presenter>(), ConversationView {

    @Inject
    lateinit var mediaUtils: MediaFileInspector

    @Inject
    lateinit var systemShareManager: SystemShareManager

    @Inject
    lateinit var voiceMemoPlayer: AudioPlayer

    @Inject
    lateinit var voiceRecorder: VoiceRecorder

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    private lateinit var adapter: ConversationAdapter
    private lateinit var recommended: RecommendedViewModel

    /** The thread once known: from the intent, or created by the first message. */
    private var threadId: Int? = null

    /** A file shared into a message from another app, taken before the presenter resets the share. */
    private var sharedFile: File? = null

    private val recyclerView get() = findViewById<ConversationRecyclerView>(R.id.rvConversation)
    private val inputField get() = findViewById<ConversationInputField>(R.id.cifInput)
    private val input get() = inputField.findViewCached(ViewIds.etInput) as EditText

    override fun getNetworkMessageView(): FrameLayout = findViewById(R.id.flNetworkMessage)

    override fun injectDependencies() {
        App.AppComponentProvider.getComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation)
        val memberNick = intent.getStringExtra(IntentFactory.EXTRA_MEMBER_NICK)
        val memberId = intent.getIntExtra(IntentFactory.EXTRA_MEMBER_ID, 0)
        threadId = intent.getIntExtra(IntentFactory.EXTRA_THREAD_ID, 0).takeIf { it != 0 }
        recommended = RecommendedViewModel(memberId, memberNick, null, null, null, threadId)
        findViewById<TextView>(R.id.tvTitle).text = memberNick
        findViewById<View>(R.id.ivClose).setOnClickListener { finish() }
        voiceMemoPlayer.attachLifecycle(lifecycle)

        adapter = ConversationAdapter(voiceMemoPlayer, ::onAction)
        recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        recyclerView.addItemDecoration(ThreadSectionDecoration())
        recyclerView.adapter = adapter

        inputField.findViewCached(ViewIds.tvSend).setOnClickListener { sendText() }
        inputField.findViewCached(ViewIds.ivCamera).setOnClickListener { createMediaPickerDialog(WorkflowType.CONVERSATION) }
        inputField.listener = object : ConversationInputField.RecordListener {
            override fun onRecordStarted() = voiceRecorder.requestPermissionAndRecord(this@ConversationActivity)
            override fun onRecordSent() = voiceRecorder.stopRecording()
            override fun onRecordStopped(isDeleted: Boolean) = voiceRecorder.cancelRecording()
        }
        voiceRecorder.listener = object : RecordListener {
            override fun onRecordReset() = inputField.resetRecordingUi()
            override fun onRecordError(resId: Int?) {
                inputField.resetRecordingUi()
                resId?.let { showMessage(getString(it)) }
            }
            override fun onRecordStarted() = Unit
            override fun onRecordSaved(path: String) = sendMedia(File(path), ConversationItem.MediaType.AUDIO)
            override fun onPermissionDenied() = inputField.resetRecordingUi()
        }

        sharedFile = systemShareManager.sharedFile
            .takeIf { systemShareManager.shareMode == SystemShareManager.ShareMode.MESSAGE && systemShareManager.error == null }
        presenter.sendMedia(null, recommended)
        memberId.takeIf { it != 0 }?.let { presenter.setConversationName(it.toString()) }
        val knownThread = threadId
        if (knownThread != null) presenter.scrollToPosition(knownThread) else presenter.subscribeMessages(recommended)
        presenter.restoreMediaMessages(recommended)
    }

    /** The shared file is priced and sent once the presenter is created and follows its senders. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        sharedFile?.let { sendWithPrice(it, mediaTypeOf(it)) }
        sharedFile = null
    }

    override fun onPause() {
        presenter.loadMessages(input.text.toString(), recommended)
        super.onPause()
    }

    /** Sends the typed text; blank text sends nothing. */
    private fun sendText() {
        val text = input.text.toString()
        if (text.isBlank()) return
        input.setText("")
        if (threadId != null) presenter.loadDraft(text) else presenter.saveDraft(text, recommended)
    }

    /**
     * Sends a picked, shared or recorded file at [price] (free unless picked with a price): its
     * processing starts at once, and the message with its upload follows (into a new thread when
     * there is none yet).
     */
    private fun sendMedia(file: File, type: ConversationItem.MediaType, price: Double = 0.0) {
        presenter.sendMediaFile(file, type, recommended)
        if (threadId != null) presenter.sendVoiceMessage(file, price, type)
        else presenter.sendVoiceMessageWithCallback(file, price, type, recommended)
    }

    /** A video when the file has a video track, else a picture. */
    private fun mediaTypeOf(file: File) =
        if (mediaUtils.hasVideoTrack(file)) ConversationItem.MediaType.VIDEO else ConversationItem.MediaType.IMAGE

    /**
     * Asks the photo's or video's price (free, or one of the performer's for its type, as its
     * validation allows), then sends it.
     */
    private fun sendWithPrice(file: File, type: ConversationItem.MediaType, allowFree: Boolean = true, allowPaid: Boolean = true) {
        val priceSelector = ConversationMessagePriceSelector(this).apply { initialize(type, allowFree, allowPaid) }
        AlertDialog.Builder(this).setView(priceSelector)
            .setPositiveButton(R.string.conversation_send) { _, _ -> sendMedia(file, type, priceSelector.getSelectedValue()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The media picker's photo, video or gallery file, checked against the messenger's free and
     * premium limits (a picture has only the free ones): priced as either allows, or refused with
     * what failed.
     */
    override fun onMediaResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val file = capturedFile?.takeIf { resultCode == Activity.RESULT_OK } ?: return
        val type = mediaTypeOf(file)
        val free = mediaValidator.resolveValidationResult(file, WorkflowType.CONVERSATION, type)
        val premium = if (type == ConversationItem.MediaType.VIDEO) {
            mediaValidator.resolveValidationResult(file, WorkflowType.CONVERSATION_PREMIUM, type)
        } else free
        if (free is ValidationResult.Valid || premium is ValidationResult.Valid) {
            sendWithPrice(file, type, free is ValidationResult.Valid, premium is ValidationResult.Valid)
            return
        }
        val errors = listOf(WorkflowType.CONVERSATION to free, WorkflowType.CONVERSATION_PREMIUM to premium)
            .filter { it.second !is ValidationResult.Valid }.take(if (type == ConversationItem.MediaType.VIDEO) 2 else 1)
            .joinToString("\n") { mediaValidator.getErrorMessage(file, it.first, it.second) }
        MessageDialog(
            this, getString(R.string.media_picker_invalid_media_format_error_title), errors,
            positiveText = getString(R.string.alert_ok_button), showNegative = false
        ).show()
    }

    private fun onAction(action: ConversationAction) {
        when (action) {
            is ConversationAction.PositionAction -> presenter.onStoryClicked(action.position)
            is ConversationAction.PlaybackAction -> presenter.onPermissionResult(action)
            is ConversationAction.RecordingAction -> presenter.onMediaSelected(action)
            is ConversationAction.ItemAction -> showActions(action.item)
            is ConversationAction.ReplyAction -> presenter.resendMessage(action.item, recommended)
            is ConversationAction.TextAction -> presenter.retryMessage(action.item, recommended)
            ConversationAction.ClearAction -> recyclerView.scrollEnabled = false
            ConversationAction.RefreshAction -> recyclerView.scrollEnabled = true
            ConversationAction.LoadMore -> presenter.refresh()
            ConversationAction.ScrollToBottom -> scrollToBottom()
            // The placeholder's file stays with the pending message it was made for.
            is ConversationAction.ReplaceFile -> Unit
        }
    }

    /** The message's actions (copy, delete, report, unsend), as the message offers them. */
    private fun showActions(item: ConversationItem) {
        val actions = item.buildActions(remoteConfigManager)
        if (actions.isEmpty()) return
        val titles = actions.map {
            getString(
                when (it) {
                    is ChatAction.CopyAction -> R.string.conversation_action_copy
                    is ChatAction.DeleteAction -> R.string.conversation_action_delete
                    is ChatAction.ReportAction -> R.string.conversation_action_report
                    is ChatAction.UnsendAction -> R.string.conversation_action_unsend
                }
            )
        }.toTypedArray()
        AlertDialog.Builder(this).setItems(titles) { _, which ->
            when (val action = actions[which]) {
                is ChatAction.CopyAction -> getSystemService(ClipboardManager::class.java)
                    .setPrimaryClip(ClipData.newPlainText(null, action.text))
                is ChatAction.DeleteAction -> presenter.deleteMessage(action.item)
                is ChatAction.ReportAction -> presenter.markMessageRead(action.item)
                is ChatAction.UnsendAction -> presenter.cancelMessage(action.item)
            }
        }.show()
    }

    override fun scrollToBottom() {
        if (adapter.itemCount > 0) recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /** The first page, newest first as the server gives it; shown oldest at the top. */
    override fun prependMessages(messages: List<ConversationItem>, showMore: Boolean) {
        adapter.prependMessages(messages.reversed(), showMore)
        scrollToBottom()
    }

    /** An older page, newest first; it goes above the messages shown. */
    override fun appendMessages(messages: List<ConversationItem>, showMore: Boolean) =
        adapter.prependMessages(messages.reversed(), showMore)

    override fun showMessageStatus(item: ConversationItem, recipientId: Int?) = adapter.addItem(item)

    /** A message whose state changed, or one the socket reports sent. */
    override fun showMessageFailed(message: ConversationItem) =
        if (message is ConversationItem.TextItem) adapter.updateTextMessage(message) else adapter.addItem(message)

    override fun updateMessageProgress(message: ConversationItem, progress: Int) = adapter.updateProgress(message, progress)

    override fun updateMessageState(messageId: Int, state: ConversationItem.SendStatus) =
        adapter.updateUploadStatus(messageId, state)

    /** A message deleted, unsent or reported: it leaves the list. */
    override fun onMessageDeleted(message: ConversationItem) = adapter.removeMessage(message)

    override fun showMessageSent(message: ConversationItem) = adapter.removeMessage(message)

    /** A message gone by its id (deleted on the server, or failed and sent again). */
    override fun scrollToPosition(position: Int) = adapter.removeMessageById(position)

    override fun clearInput() = input.setText("")

    /** The saved draft goes back into the input. */
    override fun showTitle(conversationName: String) = input.setText(conversationName)

    /** The first message created the thread; later messages go to it. */
    override fun showAttachment(data: ThreadViewModel) {
        threadId = data.id
    }

    override fun showConversationList(items: List<InteractionItem>) {
        findViewById<TextView>(R.id.tvInteractions).apply {
            text = items.joinToString("\n") { "${it.dateTime}  ${it.interaction}" }
            visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun showMenu(items: Loyalty) {
        val badge = items.resId()
        findViewById<ImageView>(R.id.ivLoyalty).apply {
            visibility = if (badge == null) View.GONE else View.VISIBLE
            badge?.let { setImageResource(it) }
        }
    }

    /** The socket reconnects: shown as the network message until it is back. */
    override fun showRecording() = setNetworkMessageVisible(true)

    override fun hideRecording() = setNetworkMessageVisible(false)

    override fun showEmptyState() = setNetworkMessageVisible(false)

    override fun showRetryPrompt() = setNetworkMessageVisible(true)

    override fun showLoading() {
        findViewById<View>(R.id.pbLoading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.pbLoading).visibility = View.GONE
    }

    /** Builds the intents that open the conversation. */
    object IntentFactory {

        const val EXTRA_THREAD_ID = "thread_id"
        const val EXTRA_MEMBER_ID = "member_id"
        const val EXTRA_MEMBER_NICK = "member_nick"

        private fun intent(context: Context) = Intent(context, ConversationActivity::class.java)

        fun threadIntent(context: Context, thread: ThreadViewModel): Intent = intent(context)
            .putExtra(EXTRA_THREAD_ID, thread.id)
            .putExtra(EXTRA_MEMBER_ID, thread.partnerId)
            .putExtra(EXTRA_MEMBER_NICK, thread.partnerName)

        /** A thread known by its id and its member's nick, as a notification names it. */
        fun threadIdIntent(context: Context, threadId: Int, memberNick: String): Intent = intent(context)
            .putExtra(EXTRA_THREAD_ID, threadId)
            .putExtra(EXTRA_MEMBER_NICK, memberNick)

        fun recommendedIntent(context: Context, recommended: RecommendedViewModel): Intent = intent(context)
            .putExtra(EXTRA_THREAD_ID, recommended.threadId)
            .putExtra(EXTRA_MEMBER_ID, recommended.id)
            .putExtra(EXTRA_MEMBER_NICK, recommended.userName)

        fun withMemberIntent(context: Context, memberId: Int, memberNick: String): Intent = intent(context)
            .putExtra(EXTRA_MEMBER_ID, memberId)
            .putExtra(EXTRA_MEMBER_NICK, memberNick)

        fun forMemberIntent(context: Context, memberId: Int, memberNick: String): Intent =
            withMemberIntent(context, memberId, memberNick)

        fun createdThreadIntent(context: Context, createdThread: CreatedThreadViewModel, memberId: Int): Intent =
            intent(context)
                .putExtra(EXTRA_THREAD_ID, createdThread.threadId)
                .putExtra(EXTRA_MEMBER_ID, memberId)
                .putExtra(EXTRA_MEMBER_NICK, createdThread.memberNick)
    }

    companion object {
        val factory = IntentFactory
    }
}
