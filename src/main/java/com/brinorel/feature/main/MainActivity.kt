/*
 * Runs the main tabbed screen as the view side of MainContract.Presenter: a five-position
 * TabLayout bound to a ViewPager, a header whose buttons change with the selected tab, a column of
 * upload status rows, and a set of alert dialogs. Selecting a tab calls the matching show*UiState
 * method and icon updater, and the presenter sends state back through the overridden view methods.
 * Feature flags for camera, mass message and contest are kept in fields so that Home or Profile
 * can apply them again when reselected. Media that is picked or shared from outside arrives in
 * onMediaResult. There, bit flags in the request code choose a workflow, and the file is checked
 * against a basic and a premium rule set before it is saved, uploaded, shared or rejected with an
 * alert. onCreate must run first: it binds the views, builds the tabs and registers the broadcast
 * receiver that onDestroy unregisters.
 */
package com.brinorel.feature.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.SystemShareManager
import com.brinorel.SystemShareManager.ShareMode
import com.brinorel.audio.AppLogger
import com.brinorel.audio.selectIf
import com.brinorel.common.base.AlertDialogModel
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.feature.live.streaming.engine.NanoStreamUtils
import com.brinorel.feature.main.membersinjection.MainMenuDialog
import com.brinorel.feature.main.membersinjection.MenuItem2
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.feed.content.BaseMediaPickerActivity.WorkflowType
import com.brinorel.feed.content.ValidationResult
import com.brinorel.image.ContextChecker
import com.brinorel.image.loadUrl
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.work.DataLoader.UploadState as UploadStatus
import com.brinorel.modelcenter.R
import com.brinorel.notificationhistory.NotificationHistoryFragment
import com.brinorel.ui.helpers.animateVisibility
import com.brinorel.ui.helpers.fadeVisibility
import com.brinorel.ui.helpers.getCompatDrawable
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setTabIcon
import com.brinorel.ui.helpers.setTabTouchListener
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.notification.UploadNotificationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_main.*
import org.openapitools.client.models.StoryItemTypeEnumDTO
import java.io.File
import javax.inject.Inject
import kotlin.math.abs

class MainActivity :
    BaseMediaPickerActivity<MainContract.Presenter>(),
    MainView,
    MainRefreshListener {
    /**
     * Header views are lateinit and are assigned in onCreate by findViewById. Any method that
     * touches them before onCreate throws.
     */
    private lateinit var notificationHistoryFilterView: ImageView
    private lateinit var contestView: ImageView

    private lateinit var cameraView: ImageView
    private lateinit var menuView: ImageView
    private lateinit var threadsLogoView: ImageView
    private lateinit var massMessageView: ImageView
    private lateinit var uploadStatusesContainer: LinearLayout

    /**
     * The adapter is created lazily from supportFragmentManager the first time setupTabs reads it.
     */
    private val pagerAdapter by lazy { MainPagerAdapter(supportFragmentManager) }
    /**
     * This view is nullable, so every use goes through ?. and the screen still works if the layout
     * lacks tvProfileName.
     */
    private var profileNameView: TextView? = null

    /**
     * The receiver is registered in onCreate and unregistered in onDestroy. Both calls must stay
     * paired on the same instance.
     */
    private lateinit var highlightUpdateReceiver: HighlightUpdateReceiver

    /**
     * Holds the current "connecting" message so it can be cancelled before a new one is shown. The
     * field is null when no message is on screen.
     */
    private var pushSubscriptionDialog: de.keyboardsurfer.android.widget.crouton.Crouton? = null

    @Inject
    lateinit var mediaUtils: MediaFileInspector

    @Inject
    lateinit var pushStatusManager: ContextChecker

    @Inject
    lateinit var nanoStreamUtils: NanoStreamUtils

    @Inject
    lateinit var systemShareManager: SystemShareManager

    /**
     * The menu dialog is built on first use. Back handling, the profile long-press and the header
     * menu button all share this one instance.
     */
    private val menuDialogInstance: MainMenuDialog by lazy { MainMenuDialog(this) }

    /**
     * These flags remember what the presenter enabled. showHomeUiState and showProfileUiState read
     * them, because the views can only be shown while their tab is current. Camera and mass
     * message start as false, so both stay hidden until the presenter enables them.
     */
    private var _showContestEntryPoint: Boolean = false
    private var _showCameraEntryPoint: Boolean = false
    private var _showMassMessageEntryPoint: Boolean = false

    companion object {
        /**
         * These are tab positions in tlNavigation after setupWithViewPager. Every getTabAt lookup
         * and every when branch in the tab listener depends on them.
         */
        private const val TAB_INDEX_HOME = 0
        private const val TAB_INDEX_STATISTICS = 1
        private const val TAB_INDEX_CAMERA = 2
        private const val TAB_INDEX_NOTIFICATIONS = 3
        private const val TAB_INDEX_PROFILE = 4

        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java)

        /**
         * The url is stored under the "url" extra. Passing null still adds the key, with a null
         * value.
         */
        fun createIntentWithUrl(context: Context, url: String?): Intent {
            val intent = createIntent(context)
            intent.putExtra("url", url)
            return intent
        }

        /** Opened from a push message; the message's id goes with it. */
        fun newPushIntent(context: Context, pushId: String?): Intent = createIntent(context).putExtra("pushId", pushId)

        fun newTaskIntent(context: Context, clearAllTasks: Boolean): Intent =
            createIntent(context).putExtra("clearAllTasks", clearAllTasks)

        /**
         * onCreate reads the "openProfile" extra and selects the Profile tab when it is true.
         */
        fun createIntentWithProfile(context: Context, showProfile: Boolean): Intent {
            val intent = createIntent(context)
            intent.putExtra("openProfile", showProfile)
            return intent
        }
    }

    override fun injectDependencies() {
        App.AppComponentProvider.getAppComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below. setupTabs then needs the
        // bound pager and tab layout.
        setContentView(R.layout.activity_main)

        notificationHistoryFilterView = findViewById(R.id.ivNotificationHistoryFilter)
        contestView = findViewById(R.id.ivContest)
        cameraView = findViewById(R.id.ivCamera)
        menuView = findViewById(R.id.ivMenu)
        threadsLogoView = findViewById(R.id.ivLogoThreads)
        profileNameView = findViewById(R.id.tvProfileName)
        uploadStatusesContainer = findViewById(R.id.llUploadStatusesContainer)
        massMessageView = findViewById(R.id.ivMassMessage)

        // The menu listener is wired before any tab can open the dialog.
        setupActionListener()
        setupTabs()

        // Applies the Home header first, matching the pager's initial page. The contest flag is
        // still false here, but Home hides the contest button anyway.
        showHomeUiState()

        _showContestEntryPoint = featureConfigHelper.isContestEnabled()
        contestView.setOnClickListener {
            presenter.openAwards()
        }
        notificationHistoryFilterView.setOnClickListener {
            presenter.openNotificationHistoryFilters()
        }

        cameraView.setOnClickListener {
            openStoryMediaPicker()
        }
        massMessageView.setOnClickListener {
            presenter.openMassMessage()
        }

        menuView.setOnClickListener { menuDialogInstance.show() }

        // A missing extra reads as false, so a plain createIntent opens on Home.
        intent?.extras?.run {
            if (getBoolean("openProfile")) {
                selectProfileTab()
            }
        }

        highlightUpdateReceiver = HighlightUpdateReceiver()
        registerReceiver(highlightUpdateReceiver, IntentFilter("HIGHLIGHT_UPDATE_ACTION"))

        // This check runs on every onCreate, so the license warning can show again each time the
        // activity is recreated.
        showNanoLicenseDialog()
    }

    override fun onDestroy() {
        // The progress bar is hidden before teardown so that no loading state outlives the screen.
        hideLoading()
        unregisterReceiver(highlightUpdateReceiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes the menu dialog if it is open. Only a second press reaches the default
        // back handling.
        if (menuDialogInstance.isShowing()) {
            menuDialogInstance.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun showLoadingIndeterminate() {
        pbLoadingMain.isIndeterminate = true
        pbLoadingMain.show()
    }

    override fun setLoadingProgress(progress: Int) {
        // Switches to determinate mode and sets the value but does not show the bar. The bar
        // becomes visible only after showLoadingIndeterminate.
        pbLoadingMain.isIndeterminate = false
        pbLoadingMain.progress = progress
    }

    override fun hideLoading() {
        // Resets the bar to indeterminate, so the next showLoadingIndeterminate starts without a
        // stale progress value.
        pbLoadingMain.isIndeterminate = true
        pbLoadingMain.hide()
    }

    override fun setMenuLoading(isLoading: Boolean) {
        // Forwards the flag as the visibility of the change-account entry in the menu dialog.
        menuDialogInstance.setChangeAccountVisible(isLoading)
    }

    override fun setNetworkMessageVisible(visible: Boolean) {
        updateNetworkMessage(visible, flNetworkMessage)
    }

    override fun setProfileImage(profilePicture: String?) {
        // An empty or null picture removes the custom view, so the tab falls back to a plain
        // drawable icon. Otherwise the profile layout is inflated once and then reused on later
        // calls.
        tlNavigation.getTabAt(TAB_INDEX_PROFILE)?.run {
            if (profilePicture.isNullOrEmpty()) {
                customView = null
            } else {
                if (customView == null) {
                    setCustomView(R.layout.component_navigation_tab_profile)
                }
                customView?.findViewById<ImageView>(R.id.civProfile)?.let {
                    it.loadUrl(
                        url = profilePicture,
                        placeholder = R.drawable.profile_placeholder,
                        errorDrawable = R.drawable.profile_placeholder
                    )
                }
            }
            // The icon is refreshed with the tab's current selection. This follows the mode set
            // above: a drawable icon when there is no custom view, a ring background when there is
            // one.
            updateProfileTabIcon(this, isSelected)
            menuDialogInstance.loadPerformerPicture(profilePicture)
        }
    }

    override fun setProfileName(profileName: String) {
        profileNameView?.text = profileName
        menuDialogInstance.setPerformerName(profileName)
    }

    override fun setNotificationUnreadVisible(visible: Boolean) {
        // Unread is only shown while another tab is selected and visible is true; a false
        // call never hides the dot, which hideNotificationUnread does.
        if (tlNavigation.selectedTabPosition != TAB_INDEX_NOTIFICATIONS && visible) {
            val tab = tlNavigation.getTabAt(TAB_INDEX_NOTIFICATIONS)
            tab?.customView?.findViewById<View>(ViewIds.vUnread)?.show()
        }
    }

    override fun hideNotificationUnread() {
        val tab = tlNavigation.getTabAt(TAB_INDEX_NOTIFICATIONS)
        tab?.customView?.findViewById<View>(ViewIds.vUnread)?.hide()
    }

    override fun setHomeUnreadVisible(visible: Boolean) {
        // Showing sets a red circle background on the Home tab's unread view. Hiding selects the
        // Profile tab with indicator update set to false and then clears that background. In both
        // cases the whole Home tab view, the parent of the custom view, is animated to the
        // requested visibility over 0.3 seconds.
        val tab = tlNavigation.getTabAt(TAB_INDEX_HOME)
        val customView = tab?.customView
        val homeTabView = customView?.parent as View

        if (!visible) {
            tlNavigation.selectTab(
                tlNavigation.getTabAt(TAB_INDEX_PROFILE),
                false
            )
            tlNavigation
                ?.getTabAt(TAB_INDEX_HOME)
                ?.customView
                ?.findViewById<View>(ViewIds.vUnread)
                ?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            tlNavigation
                ?.getTabAt(TAB_INDEX_HOME)
                ?.customView
                ?.findViewById<View>(ViewIds.vUnread)
                ?.background = getCompatDrawable(R.drawable.circle_red)
        }

        homeTabView.animateVisibility(
            visibility = visible,
            durationSec = 0.3f
        )
    }

    override fun setHomeUnreadDotVisible(visible: Boolean) {
        // Unlike setHomeUnreadVisible, this method only toggles the dot. If the Home custom view
        // or the dot is missing, it logs an error instead of failing.
        val unreadDot =
            tlNavigation
                ?.getTabAt(TAB_INDEX_HOME)
                ?.customView
                ?.findViewById<View>(ViewIds.vUnread)
        if (unreadDot != null) {
            unreadDot.setVisible(visible)
        } else {
            AppLogger.logError("MainActivity", RuntimeException("custom view for TAB_INDEX_HOME is null"))
        }
    }

    override fun setCameraEnabled(isEnabled: Boolean) {
        // The flag is stored first, so switching back to Home later applies it. The view changes
        // now only if Home is the current page.
        _showCameraEntryPoint = isEnabled
        if (vpPager.currentItem == TAB_INDEX_HOME) {
            cameraView.setVisible(isEnabled)
        }
    }

    /**
     * Every show*UiState method calls this before hiding threadsLogoView, so the logo ends up
     * visible only in the Home state. onStop also calls it when leaving the screen.
     */
    private fun showLogoIfHomePage() {
        if (vpPager.currentItem == TAB_INDEX_HOME) {
            threadsLogoView.show()
        }
    }

    @SuppressLint("WrongConstant")
    override fun showPushSubscriptionConnecting() {
        // Cancels any earlier message so that at most one is kept in pushSubscriptionDialog.
        dismissPushSubscriptionDialog()

        pushSubscriptionDialog =
            de.keyboardsurfer.android.widget.crouton.Crouton
                .makeText(
                    this,
                    getString(R.string.push_subscription_connecting_status),
                    getNetworkMessageStyle(),
                    getNetworkMessageContainer()
                ).apply {
                    // The message gets a click listener that does nothing, so tapping it has no
                    // effect.
                    setOnClickListener(NoOpViewClickListener)
                    val config =
                        de.keyboardsurfer.android.widget.crouton.Configuration
                            .Builder()
                            .apply {
                                // -1 keeps the message shown until it is dismissed
                                setDuration(-1)
                                setInAnimation(R.anim.abc_slide_in_top)
                                setOutAnimation(R.anim.abc_slide_out_top)
                            }.build()

                    setConfiguration(config)
                    show()
                }
    }

    override fun showPushSubscriptionError() {
        // The "connecting" message is removed before the error alert replaces it.
        dismissPushSubscriptionDialog()

        AlertDialog
            .Builder(this)
            .setTitle(R.string.push_subscription_error_alert_title)
            .setMessage(R.string.push_subscription_error_alert_description)
            .setNegativeButton(R.string.alert_support_chat_button) { _, _ ->
                presenter.openPushErrorSupportChat()
            }.setPositiveButton(R.string.alert_retry_button) { _, _ ->
                presenter.retryPushSubscription()
            }.setOnCancelListener {
                // Cancelling the alert (back or outside tap) also calls loadNotifications; a
                // button press does not trigger it a second time.
                presenter.retryPushSubscription()
            }.show()
    }

    override fun dismissPushSubscriptionDialog() {
        // Cancel and clear. A second call finds null and does nothing.
        pushSubscriptionDialog?.cancel()
        pushSubscriptionDialog = null
    }

    override fun getNetworkMessageContainer(): FrameLayout = flNetworkMessage

    /**
     * The negative button has no listener, so it only closes the dialog. Logout happens only from
     * the positive button.
     */
    override fun showLogoutDialog() {
        AlertDialog
            .Builder(this, R.style.LogoutAlertDialog)
            .setTitle(R.string.logout_confirmation_title)
            .setMessage(R.string.logout_confirmation_body)
            .setNegativeButton(R.string.alert_cancel_button, null)
            .setPositiveButton(R.string.alert_ok_button) { _, _ ->
                presenter.logout()
            }.create()
            .show()
    }

    /**
     * This variant warns that an upload is still running. Its positive button logs out the same
     * way as showLogoutDialog.
     */
    override fun showLogoutInProgressDialog() {
        AlertDialog
            .Builder(this, R.style.LogoutAlertDialog)
            .setTitle(R.string.logout_confirmation_upload_in_progress_title)
            .setMessage(R.string.logout_confirmation_upload_in_progress_body)
            .setNegativeButton(R.string.logout_confirmation_upload_in_progress_button_stay, null)
            .setPositiveButton(R.string.logout_confirmation_upload_in_progress_button_logout) { _, _ ->
                presenter.logout()
            }.create()
            .show()
    }

    override fun showStudioLoginDialog() {
        AlertDialog
            .Builder(this)
            .setTitle(R.string.studio_login_alert_title)
            .setMessage(R.string.studio_login_alert_description)
            .setPositiveButton(R.string.alert_ok_button, NoOpStudioLoginDialogListener)
            .create()
            .show()
    }

    override fun showStoryDeletedMessage() {
        val messageStringResId = R.string.story_deleted_successfully
        showMessage(getString(messageStringResId))
    }

    /**
     * Both icon updaters run on every start because they can fade the Notifications icon or the
     * Statistics tab out. This keeps them matched to the lazily read feature flags.
     */
    override fun onStart() {
        super.onStart()
        updateNotificationIcon()
        updateStatisticsTabIcon()
    }

    override fun onStop() {
        super.onStop()
        showLogoIfHomePage()
    }

    override fun onUploadStatusChanged(status: UploadStatus<MediaItem>) {
        // An upload error shows the network message and a load in progress hides it. Success
        // leaves the message as it is.
        when (status) {
            is UploadStatus.Success<*> -> { /* no-op */ }
            is UploadStatus.Error<*> -> {
                updateNetworkMessage(true, flNetworkMessage)
            }
            is UploadStatus.Loading<*> -> {
                updateNetworkMessage(false, flNetworkMessage)
            }
        }
    }

    override fun addUploadItem(item: MediaStoryItemPack) {
        // Builds a row marked as failed. Its retry callback sends the event's media, position and
        // privacy back to presenter.publishStory. Other event types are ignored.
        val view: (MediaItem) -> UploadNotificationView = { mediaItem ->
            UploadNotificationView(this).apply {
                bindUpload(
                    mediaItem = mediaItem,
                    position = item.itemId,
                    privacy = item.price,
                    callback = { event ->
                        if (event is UploadNotificationView.UploadEvent.RetryEvent) {
                            presenter.publishStory(
                                mediaItem = event.mediaItem,
                                position = event.position,
                                privacy = event.privacy
                            )
                        }
                    },
                    isFailed = true
                )
            }
        }
        // Index 0 puts the newest row at the top of the container.
        uploadStatusesContainer.addView(
            view(item.mediaItem),
            0
        )
    }

    override fun addUploadStatusView(item: MediaItem) {
        // Status rows are also inserted at index 0, above older ones.
        val uploadStatus = UploadNotificationView(this).apply { bindUpload(item) }
        uploadStatusesContainer.addView(uploadStatus, 0)
    }

    override fun showMassMessageFollowerAlert() {
        AlertDialog
            .Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.mass_message_not_enough_follower_alert_title)
            .setMessage(getString(R.string.mass_message_not_enough_follower_alert_description))
            .setPositiveButton(
                R.string.mass_message_limit_acknowledge,
                DismissMassMessageFollowerListener
            ).create()
            .show()
    }

    override fun showMassMessageLimitAlert(daysLeft: Int) {
        AlertDialog
            .Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.mass_message_limit_alert_title)
            .setMessage(getString(R.string.mass_message_limit_alert_description, daysLeft))
            .setPositiveButton(
                R.string.mass_message_limit_acknowledge,
                DismissMassMessageLimitListener
            ).create()
            .show()
    }

    override fun setMassMessageEnabled(isEnabled: Boolean) {
        _showMassMessageEntryPoint = isEnabled
        if (vpPager.currentItem == TAB_INDEX_HOME) {
            massMessageView.setVisible(isEnabled)
        }
    }

    fun openHighlightMediaPicker() {
        createMediaPickerDialog(WorkflowType.HIGHLIGHT)
    }

    fun openStoryMediaPickerForType(storyType: StoryItemTypeEnumDTO) {
        createMediaPickerDialog(WorkflowType.STORY, storyType)
    }

    override fun openConversationMediaPicker() {
        createMediaPickerDialog(WorkflowType.CONVERSATION)
    }

    override fun openMediaPickerDialog() {
        // The presenter receives a reference to createMediaPickerDialog and decides which workflow
        // to open it with.
        presenter.selectFragmentForPage(::createMediaPickerDialog)
    }

    override fun showStatisticsUnavailableDialog() {
        AlertDialog
            .Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.statistics_unavailable_dialog_title)
            .setMessage(R.string.statistics_unavailable_dialog_description)
            .setPositiveButton(R.string.alert_ok_button, NoOpStatisticsDialogListener)
            .create()
            .show()
    }

    override fun showStatisticsPerformerUnavailableDialog() {
        AlertDialog
            .Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.statistics_unavailable_dialog_title)
            .setMessage(R.string.statistics_performer_unavailable_dialog_description)
            .setPositiveButton(R.string.alert_ok_button, NoOpStatisticsPerformerListener)
            .create()
            .show()
    }

    override fun handleShareResult() {
        // Profile is selected first, so the result or error appears over that tab.
        selectProfileTab()
        if (systemShareManager.error != null) {
            showAlertDialog(
                alertMessage =
                    AlertDialogModel(
                        title = getString(R.string.share_media_general_error_title),
                        message = getString(R.string.share_media_general_error_description)
                    )
            )
        } else {
            val requestCode = systemShareManager.shareTargetId
            // A null target id with no error means there is nothing to process, and the method
            // ends after the tab switch.
            if (requestCode != null) {
                // The shared file is fed through the normal picker path as an OK result;
                // onMediaResult reads the file from the share manager.
                onMediaResult(
                    requestCode = requestCode,
                    resultCode = Activity.RESULT_OK,
                    data = null
                )
            }
        }
    }

    override fun setNotificationHistoryFilterActivated(activated: Boolean) {
        notificationHistoryFilterView.isActivated = activated
    }

    override fun setMassMessageVisible(visible: Boolean) {
        massMessageView.fadeVisibility(visible = visible)
    }

    override fun setMenuDialogEnabled(infoAndNewsEnabled: Boolean) {
        menuDialogInstance.setInfoAndNewsVisible(infoAndNewsEnabled)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // returning from the mass messaging screen
        if (requestCode == 457 &&
            resultCode == Activity.RESULT_OK
        ) {
            sendNotificationView.showThenHide()
        }
    }

    override fun onMediaResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Cancelled or failed picks are dropped before any file handling.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // While a share is pending the file comes from the share manager rather than the picker, so
        // it replaces capturedFile before the null check below.
        if (systemShareManager.shareMode != ShareMode.DISABLED) {
            capturedFile = systemShareManager.sharedFile
        }

        // The request code is a bit set. Each flag is tested by masking, so (flag and requestCode)
        // != 0 is true when that workflow's bit is set. One code can set several bits at once.
        val isPremiumContent = WorkflowType.HIGHLIGHT.flag and requestCode != 0
        val isPremiumStory = WorkflowType.STORY.flag and requestCode != 0
        val isContest = WorkflowType.MAGAZINE_CONTEST.flag and requestCode != 0

        val file = capturedFile

        // With no captured file, the failure is logged and nothing is validated or uploaded.
        if (file == null) {
            AppLogger.logException(RuntimeException("No File"))
            return
        }

        // Conversation media skips validation entirely and goes straight to presenter.saveFile.
        if (WorkflowType.CONVERSATION.flag and requestCode != 0) {
            presenter.saveFile(file)
            return
        }

        val errorTitle = getString(R.string.media_picker_invalid_media_format_error_title)

        // The basic workflow is looked up from the whole request code. The premium workflow is
        // STORY_PREMIUM when the STORY bit is set and HIGHLIGHT_PREMIUM otherwise.
        val basicWorkflowType = WorkflowType[requestCode]

        val premiumWorkFlowType =
            selectIf(
                condition = isPremiumStory,
                trueValue = WorkflowType.STORY_PREMIUM,
                falseValue = WorkflowType.HIGHLIGHT_PREMIUM
            )
        // The same file is validated twice, once per rule set. It counts as acceptable when either
        // result is Valid.
        val basicResult = mediaValidator.resolveValidationResult(file, basicWorkflowType)
        val premiumResult = mediaValidator.resolveValidationResult(file, premiumWorkFlowType)

        // Files with a video track go to handleMultipleMediaResult. Files without one are uploaded
        // directly when the CONTENT bit is set, and otherwise go to handleSingleMediaResult.
        if (mediaUtils.hasVideoTrack(file)) {
            handleMultipleMediaResult(
                basicResult,
                premiumResult,
                isContest,
                file,
                errorTitle,
                isPremiumContent,
                isPremiumStory
            )
        } else {
            if (requestCode and WorkflowType.CONTENT.flag != 0) {
                presenter.uploadFile(file)
            } else {
                handleSingleMediaResult(basicResult, premiumResult, file, errorTitle, isPremiumContent, isPremiumStory)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTabs() {
        // Keeps up to five pages on each side of the current one alive, so pages at indices 0 to 4
        // are not destroyed when switching tabs.
        vpPager.offscreenPageLimit = 5
        vpPager.adapter = pagerAdapter
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views and icons must be
        // set after this call or they would be lost.
        tlNavigation.setupWithViewPager(vpPager)

        val customTabHomeView = LayoutInflater.from(this).inflate(R.layout.component_navigation_tab_home, null)
        tlNavigation.getTabAt(TAB_INDEX_HOME)?.customView = customTabHomeView
        customTabHomeView.findViewById<ImageView>(ViewIds.ivHomeIcon).setImageResource(R.drawable.ic_message_selected)

        tlNavigation.setTabIcon(TAB_INDEX_CAMERA, R.drawable.ic_add_photo_icon)
        tlNavigation.setTabIcon(TAB_INDEX_PROFILE, R.drawable.ic_profile_unselected)
        tlNavigation.setTabIcon(TAB_INDEX_STATISTICS, R.drawable.ic_statistics_inactive)

        // The Notifications tab reuses the Home tab layout. The same ivHomeIcon and vUnread ids
        // therefore work for both tabs.
        val customTabNotificationsView = LayoutInflater.from(this).inflate(R.layout.component_navigation_tab_home, null)
        customTabNotificationsView?.findViewById<ImageView>(ViewIds.ivHomeIcon)?.setImageResource(R.drawable.ic_notification_inactive)
        tlNavigation.getTabAt(TAB_INDEX_NOTIFICATIONS)?.customView = customTabNotificationsView
        updateNotificationIcon()
        updateStatisticsTabIcon()

        // A finger lift without statistics access is consumed, so the tab is never selected and
        // the presenter shows the unavailable dialog instead. With access, returning false lets
        // normal selection happen.
        tlNavigation.setTabTouchListener(TAB_INDEX_STATISTICS) { _, event ->
            if (event.action == MotionEvent.ACTION_UP && !canSeeStatistics) {
                presenter.showStatisticsUnavailable()
                return@setTabTouchListener true
            }
            return@setTabTouchListener false
        }

        // The same gate as Statistics, except that the dialog is shown directly rather than
        // through the presenter.
        tlNavigation.setTabTouchListener(TAB_INDEX_NOTIFICATIONS) { _, event ->
            if (event.action == MotionEvent.ACTION_UP && !notificationsEnabled) {
                showNotificationHistoryUnavailableDialogInternal()
                return@setTabTouchListener true
            }
            return@setTabTouchListener false
        }

        // Only the lift is consumed, and it opens the picker. Because the lift never reaches the
        // tab, the Camera tab is never selected and the current page stays.
        tlNavigation.setTabTouchListener(TAB_INDEX_CAMERA) { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> openMediaPickerDialog()
                else -> return@setTabTouchListener false
            }
            return@setTabTouchListener true
        }

        // The check runs on every event of the gesture. Once the time since touch-down exceeds the
        // system long-press timeout, the menu opens and that event is consumed. A short tap
        // returns false and selects the tab as usual.
        tlNavigation.setTabTouchListener(TAB_INDEX_PROFILE) { _, event ->
            if (event.eventTime - event.downTime > ViewConfiguration.getLongPressTimeout()) {
                menuDialogInstance.show()
                return@setTabTouchListener true
            }
            return@setTabTouchListener false
        }

        tlNavigation.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting Notifications refreshes the first NotificationHistoryFragment found.
            // Reselecting any other tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tab.position == TAB_INDEX_NOTIFICATIONS) {
                    supportFragmentManager.fragments
                        .filterIsInstance<NotificationHistoryFragment>()
                        .firstOrNull()
                        ?.refreshNotifications()
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab change asks the presenter to refresh performer data before the header
                // is switched.
                onRefresh()
                when (tab.position) {
                    TAB_INDEX_HOME -> {
                        showHomeUiState()
                        val customView = tab.customView
                        val logo = customView?.findViewById<ImageView>(ViewIds.ivHomeIcon)
                        logo?.setImageResource(R.drawable.ic_message_selected) ?: run {
                            AppLogger.logError("MainActivity", RuntimeException("custom view for TAB_INDEX_HOME is null"))
                        }
                    }

                    TAB_INDEX_PROFILE -> {
                        showProfileUiState()
                        updateProfileTabIcon(tab, true)
                        presenter.onProfileTabSelected()
                    }

                    TAB_INDEX_NOTIFICATIONS -> {
                        updateNotificationTabIcon(tab, true)
                        showNotificationHistoryUiState()
                    }

                    TAB_INDEX_STATISTICS -> {
                        showStatisticsUiState()
                        tab.setIcon(R.drawable.ic_statistics_active)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    TAB_INDEX_HOME -> {
                        val customView = tab.customView
                        val logo = customView?.findViewById<ImageView>(ViewIds.ivHomeIcon)
                        logo?.setImageResource(R.drawable.ic_message_deselected) ?: run {
                            AppLogger.logError("MainActivity", RuntimeException("custom view for TAB_INDEX_HOME is null"))
                        }
                    }

                    TAB_INDEX_NOTIFICATIONS -> updateNotificationTabIcon(tab, false)
                    TAB_INDEX_PROFILE -> updateProfileTabIcon(tab, false)
                    TAB_INDEX_STATISTICS -> tab.setIcon(R.drawable.ic_statistics_inactive)
                }
            }
        })
    }

    /**
     * The value is computed once per activity instance. A later change to the feature flag or to
     * the performer is not picked up until the activity is recreated. A missing performer counts
     * as no access.
     */
    private val canSeeStatistics by lazy {
        when {
            !featureConfigHelper.isStatisticsDashboardEnabled() -> false
            else -> sharedPreferencesHelper.performer2?.canSeeStatistics ?: false
        }
    }

    /**
     * This flag is also read only once per activity instance, at its first use.
     */
    private val notificationsEnabled by lazy { featureConfigHelper.isNotificationHistoryEnabled() }

    private fun handleMultipleMediaResult(
        basicResult: ValidationResult,
        premiumResult: ValidationResult,
        isContest: Boolean,
        file: File,
        errorTitle: String,
        isPremiumContent: Boolean,
        isPremiumStory: Boolean
    ) {
        // The file is deleted and rejected only when neither rule set accepts it. The message
        // joins the basic and premium error texts for whichever results are Invalid.
        if (basicResult !is ValidationResult.Valid && premiumResult !is ValidationResult.Valid) {
            file.delete()
            val errorMessage =
                StringBuilder().apply {
                    if (basicResult is ValidationResult.Invalid) {
                        append(
                            mediaValidator
                                .getErrorMessage(
                                    file = file, workflow =
                                        if (isPremiumContent) WorkflowType.HIGHLIGHT else WorkflowType.STORY,
                                    validationResult = basicResult
                                )
                        )
                    }
                    if (premiumResult is ValidationResult.Invalid) {
                        append("\n")
                        append(
                            mediaValidator
                                .getErrorMessage(
                                    file = file, workflow =
                                        if (isPremiumContent) {
                                            WorkflowType.HIGHLIGHT_PREMIUM
                                        } else {
                                            WorkflowType.STORY_PREMIUM
                                        },
                                    validationResult = premiumResult
                                )
                        )
                    }
                }.toString()
            showAlertDialog(AlertDialogModel(errorTitle, errorMessage))
        } else {
            // A valid contest file is not shared here; nothing further happens in this method.
            if (!isContest) {
                presenter.shareFile(file, isPremiumContent, isPremiumStory)
            }
        }
    }

    private fun handleSingleMediaResult(
        basicResult: ValidationResult,
        premiumResult: ValidationResult,
        file: File,
        errorTitle: String,
        isPremiumContent: Boolean,
        isPremiumStory: Boolean
    ) {
        // Unlike the video path, a rejected file is kept, and only the basic result's error text
        // is shown.
        if (basicResult !is ValidationResult.Valid &&
            premiumResult !is ValidationResult.Valid
        ) {
            val errorMessage =
                mediaValidator
                    .getErrorMessage(file,
                        if (isPremiumContent) WorkflowType.HIGHLIGHT else WorkflowType.STORY,
                        basicResult
                    )
            showAlertDialog(AlertDialogModel(errorTitle, errorMessage))
        } else {
            presenter.shareFile(file, isPremiumContent, isPremiumStory)
        }
    }

    private fun selectProfileTab() {
        tlNavigation.getTabAt(TAB_INDEX_PROFILE)?.select()
    }

    fun openStoryMediaPicker() {
        createMediaPickerDialog(WorkflowType.STORY)
    }

    /**
     * Notifications state: only the filter button and the title are visible, and the title text is
     * replaced with the notification history heading.
     */
    private fun showNotificationHistoryUiState() {
        showLogoIfHomePage()
        cameraView.hide()
        threadsLogoView.hide()
        contestView.hide()
        notificationHistoryFilterView.show()
        profileNameView?.run {
            show()
            text = getString(R.string.notification_history_title)
        }
        menuView.hide()
        massMessageView.hide()
    }

    /**
     * Profile state: shows the menu button and the profile name, and shows the contest button only
     * if it was enabled in onCreate.
     */
    private fun showProfileUiState() {
        showLogoIfHomePage()
        cameraView.hide()
        threadsLogoView.hide()
        contestView.setVisible(_showContestEntryPoint)
        profileNameView?.show()
        menuView.show()
        notificationHistoryFilterView.hide()
        massMessageView.hide()
    }

    /**
     * Statistics state: only the title is shown, with the text set to the statistics label.
     */
    private fun showStatisticsUiState() {
        showLogoIfHomePage()
        cameraView.hide()
        threadsLogoView.hide()
        contestView.hide()
        notificationHistoryFilterView.hide()
        profileNameView?.run {
            show()
            text = getString(R.string.statistics)
        }
        menuView.hide()
        massMessageView.hide()
    }

    /**
     * Home state: logo shown, title hidden. Camera and mass message follow the flags the presenter
     * last set.
     */
    private fun showHomeUiState() {
        showLogoIfHomePage()
        cameraView.setVisible(_showCameraEntryPoint)
        threadsLogoView.show()
        contestView.hide()
        notificationHistoryFilterView.hide()
        profileNameView?.hide()
        menuView.hide()
        massMessageView.setVisible(_showMassMessageEntryPoint)
    }

    private fun updateNotificationIcon() {
        val tab = tlNavigation.getTabAt(TAB_INDEX_NOTIFICATIONS)
        tab
            ?.customView
            ?.findViewById<ImageView>(ViewIds.ivHomeIcon)
            ?.run {
                // When notifications are disabled, the icon fades out and is reset to the inactive
                // drawable. Otherwise it only fades in.
                if (notificationsEnabled) {
                    fadeVisibility(visible = true)
                } else {
                    fadeVisibility(visible = false)
                    setImageResource(R.drawable.ic_notification_inactive)
                }
            }
    }

    private fun updateNotificationTabIcon(
        tab: TabLayout.Tab,
        isSelected: Boolean
    ) {
        tab.customView
            ?.findViewById<ImageView>(ViewIds.ivHomeIcon)
            ?.run {
                // Selecting the tab also clears its unread dot, so the dot never stays on the
                // active tab.
                val iconRes =
                    if (isSelected) {
                        hideNotificationUnread()
                        R.drawable.ic_notification_active
                    } else {
                        R.drawable.ic_notification_inactive
                    }
                setImageResource(iconRes)
            }
    }

    private fun updateProfileTabIcon(
        tab: TabLayout.Tab,
        isSelected: Boolean
    ) {
        // A tab without a custom view swaps drawables. A tab with the picture layout instead marks
        // selection with a ring on flIconContainer.
        if (tab.customView == null) {
            val iconRes = if (isSelected) R.drawable.ic_profile_selected else R.drawable.ic_profile_unselected
            tab.setIcon(iconRes)
        } else {
            tab.customView?.findViewById<FrameLayout>(R.id.flIconContainer)?.run {
                if (isSelected) {
                    setBackgroundResource(R.drawable.circle_stroke_black)
                } else {
                    setBackground(null)
                }
            }
        }
    }

    private fun updateStatisticsTabIcon() {
        val tab = tlNavigation.getTabAt(TAB_INDEX_STATISTICS)
        tab?.run {
            // The whole tab view is faded, not just the icon, so users without statistics access
            // do not see the tab.
            if (canSeeStatistics) {
                tab.view.fadeVisibility(visible = true)
            } else {
                tab.view.fadeVisibility(visible = false)
                tab.setIcon(R.drawable.ic_statistics_inactive)
            }
        }
    }

    private fun showNanoLicenseDialog() {
        if (appInformation.isNanoEnabled()) {
            val daysLeft = nanoStreamUtils.licenseDaysLeft
            if (daysLeft != null) {
                // The dialog appears only within 30 days of expiry. For example, 12 gives the
                // "expires" text with 12, 0 gives "expires today", and -3 gives the "expired" text
                // with 3. A null count or 31 and above shows nothing.
                if (daysLeft <= 30) {
                    val message =
                        when {
                            daysLeft > 0 -> {
                                getString(
                                    R.string.nano_license_dialog_expires,
                                    daysLeft
                                )
                            }
                            daysLeft < 0 -> {
                                getString(
                                    R.string.nano_license_dialog_expired,
                                    abs(daysLeft)
                                )
                            }
                            else -> {
                                getString(R.string.nano_license_dialog_expires_today)
                            }
                        }

                    val alertDialogBuilder =
                        AlertDialog
                            .Builder(
                                this,
                                R.style.DefaultAlertDialog
                            ).apply {
                                setTitle(R.string.nano_license_dialog_title)
                                setMessage(message)
                                setPositiveButton(
                                    R.string.alert_ok_button,
                                    null
                                )
                                setIcon(R.drawable.ic_outline_warning)
                            }.create()

                    alertDialogBuilder.show()
                }
            }
        }
    }

    private fun setupActionListener() {
        // Each menu choice goes to the presenter. The support chat is the exception: it asks for
        // confirmation first.
        menuDialogInstance.listener = { menuItem ->
            when (menuItem) {
                MenuItem2.InfoAndNews -> {
                    presenter.openNews()
                }
                MenuItem2.Logout -> {
                    presenter.requestLogout()
                }
                MenuItem2.Settings2 -> {
                    presenter.openSettings()
                }
                MenuItem2.ChangeAccount -> {
                    presenter.openChangeAccount()
                }
                MenuItem2.TermsAndConditions -> {
                    presenter.openTermsAndConditions()
                }
                MenuItem2.OnlineSupportChat -> {
                    showSupportChatDialogInternal()
                }
                MenuItem2.ReferFriend -> {
                    presenter.openReferFriend()
                }
            }
        }
    }

    private fun showSupportChatDialogInternal() {
        AlertDialog
            .Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.support_chat_alert_title)
            .setMessage(R.string.support_chat_alert_body)
            .setNegativeButton(R.string.cancel, NoOpSupportChatDialogListener)
            .setPositiveButton(R.string.support_chat_enter) { _, _ ->
                presenter.openSupportChat()
            }.create()
            .show()
    }

    private fun showNotificationHistoryUnavailableDialogInternal() {
        AlertDialog
            .Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.notification_history_unavailable_dialog_title)
            .setMessage(R.string.notification_history_unavailable_dialog_description)
            .setPositiveButton(R.string.alert_ok_button, NoOpNotificationUnavailableListener)
            .create()
            .show()
    }

    override fun onRefresh() {
        presenter.refreshPerformer()
    }

    /**
     * This is an inner class so that onReceive can reach clContent and getString on the activity.
     */
    inner class HighlightUpdateReceiver : BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            // Only the matching action shows the Snackbar. The constructor's duration is then
            // replaced by 2500 ms before show.
            if ("HIGHLIGHT_UPDATE_ACTION" == intent?.action) {
                Snackbar
                    .make(
                        clContent,
                        getString(R.string.edit_highlight_update_status_info),
                        -0x1
                    ).apply {
                        duration = 2500
                        show()
                    }
            }
        }
    }

    /**
     * This listener does nothing. AlertDialog still closes itself when the button is pressed.
     */
    private object NoOpSupportChatDialogListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialogInterface: DialogInterface,
            i: Int
        ) {
            // no-op
        }
    }

    private object NoOpNotificationUnavailableListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialogInterface: DialogInterface,
            i: Int
        ) {
            // no op
        }
    }

    private object NoOpStatisticsDialogListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialogInterface: DialogInterface,
            i: Int
        ) { // no-op
        }
    }

    private object NoOpStatisticsPerformerListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialogInterface: DialogInterface,
            i: Int
        ) { // no-op
        }
    }

    private object NoOpViewClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // no-op
        }
    }

    private object NoOpStudioLoginDialogListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialogInterface: DialogInterface?,
            which: Int
        ) {
            // no op
        }
    }

    /**
     * Dismisses the dialog explicitly when its button is pressed.
     */
    private object DismissMassMessageLimitListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
        }
    }

    private object DismissMassMessageFollowerListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
        }
    }
}
