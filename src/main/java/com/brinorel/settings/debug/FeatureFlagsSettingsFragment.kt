/*
 * A debug screen that shows feature-flag switches, a profile-page variant spinner and a story crop
 * ratio, all filled from RemoteConfigManager, and writes the chosen values into a Paper Book. Each
 * bound switch queues a closure in pendingActions, and that closure reads the switch only when it
 * runs, so nothing is written until the button calls saveSettings. saveAndRestart then asks
 * MainNavigator to restart the app and ends the process. The injected fields must be set in
 * onCreate before onViewCreated reads them. Three entries open dialogs that show remote config
 * JSON, and one navigates to another flag screen.
 */
package com.brinorel.settings.debug

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.brinorel.audio.ComponentHolder
import com.brinorel.config.RemoteConfigManager
import com.brinorel.data.model.Dimension
import com.brinorel.navigation.MainNavigator
import com.brinorel.settings.R
import com.brinorel.settings.debug.widget.FeatureConfigSwitch
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.ui.view.navigation.NavigationItem
import io.paperdb.Book
import javax.inject.Inject

class FeatureFlagsSettingsFragment : Fragment() {

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    lateinit var mainNavigator: MainNavigator

    @Inject
    lateinit var book: Book

    // Writes of the switch states, run when the settings are applied
    private val pendingActions = mutableListOf<() -> Unit>()

    /**
     * Injects the lateinit fields before super.onCreate, so they are set before any later
     * lifecycle step reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (ComponentHolder.component as SettingsFragmentInjector).injectFeatureFlagsSettings(this)
        super.onCreate(savedInstanceState)
        // Starts from an empty queue, so only switches bound by the next onViewCreated get
        // written.
        pendingActions.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feature_flags_settings, container, false)
    }

    /**
     * Binding order matters only in that every switch must be bound before the user can press the
     * button, because saveSettings replays just the closures queued by then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each key is used twice: by isFeatureEnabled for the initial state and by book.write on
        // save, so a view id and its key string must stay paired.
        bindFeatureSwitch(requireView().findViewById(R.id.fcsUnsend), "unsend_feature_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsNewsAndInfo), "news_feature_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsVipShowEnabled), "vip_show_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsGoLive), "go_live_feature_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsTransactionsEnabled), "transaction_list_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsEditProfileSettings), "edit_profile_picture_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsEditProfileWebSettings), "edit_profile_picture_only_web_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsSaveVideoBackupEnabled), "debug_video_backup_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsLiveOrientationChange), "live_streaming_orientation_change_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsInfluenceryDailyAwards), "influencery_daily_awards_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsDailyAwardsPriceRewardsEnabled), "daily_awards_price_rewards_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsAwardsRequirementScreen), "awards_requirement_screen_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsSharedGoLiveEnabled), "shared_live_feature_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsStatisticsDashboard), "statistics_dashboard_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsNotificationHistory), "notification_history_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsSharedLiveInvite), "shared_live_invite_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsNextLiveSessionScheduler), "next_live_session_scheduler")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsPrivateGames), "private_games_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsSecurityKeyboardChecker), "security_keyboard_checker_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsMassMessagingEnabled), "mass_messaging_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsSubscriptionModel), "subscription_model_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsEncryptCache), "security_encrypted_cache_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsIncomeGroups), "statistics_income_level_box_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsMemberChatAreaEnabled), "member_chat_area_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsMultiPrivate), "multiprivate_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsPrivatePriceSettings), "private_price_settings_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsReferralMenuItem), "referral_menu_item_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsBeMyFanMemberReferralEnabled), "bemyfan_member_referral_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsMultiLiveRotation), "multi_live_rotation_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsSupportChatEnabled), "support_chat_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsHotShowEnabled), "hot_show_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsGoLiveActionRequestsEnabled), "go_live_action_requests_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsStoryCroppingEnabled), "story_image_cropping_enabled")
        bindFeatureSwitch(requireView().findViewById(R.id.fcsMultiLiveBattleEnabled), "multi_live_battle_enabled")

        requireView().findViewById<Button>(R.id.btSetAndRestart).setOnClickListener {
            saveAndRestart()
        }

        // saveSettings reads the spinner's selectedItem, so the adapter has to be installed here
        // before the button can be pressed.
        setupProfileSpinner()

        requireView().findViewById<NavigationItem>(R.id.niPretenceFeatureFlags)
                .setOnClickListener {
                    findNavController()
                            .navigate(R.id.action_featureFlagsSettingsFragment_to_pretenceFeatureFlagFragment)
                }

        // The JSON is read once, when the view is created, so a dialog shows the config as it was
        // at that moment and not at click time.
        bindInfoDialog(requireView().findViewById(R.id.niRemoteConversionViewer), featureConfigHelper.getMediaConversionJson())
        bindInfoDialog(requireView().findViewById(R.id.niRemoteLiveStreamingViewer), featureConfigHelper.getLiveStreamingConfigJson())
        bindInfoDialog(requireView().findViewById(R.id.niRemoteValidationViewer), featureConfigHelper.getMediaValidationJson())

        // Prefills the crop fields; for example, a stored Dimension(4, 5) shows "4" and "5".
        val dimension = featureConfigHelper.getStoryCropAspectRatio()
        requireView().findViewById<EditText>(R.id.etStoryCropWidth).setText(dimension.width.toString())
        requireView().findViewById<EditText>(R.id.etStoryCropHeight).setText(dimension.height.toString())
    }

    /**
     * The queued closures hold the switches of this view, so clearing them here stops a recreated
     * view from also saving the states of destroyed switches.
     */
    override fun onDestroyView() {
        pendingActions.clear()
        super.onDestroyView()
    }

    /**
     * The closure captures the switch rather than its current value, so the value written is the
     * one shown when saveSettings runs.
     */
    private fun bindFeatureSwitch(featureSwitch: FeatureConfigSwitch, key: String) {
        featureSwitch.isChecked = featureConfigHelper.isFeatureEnabled(key)
        pendingActions.add {
            book.write(key, featureSwitch.isChecked)
        }
    }

    /**
     * The message is captured when the listener is set, and each click builds and shows a new
     * dialog.
     */
    private fun bindInfoDialog(view: View, message: CharSequence) {
        view.setOnClickListener {
            AlertDialog.Builder(view.context, R.style.DefaultAlertDialog)
                .setMessage(message)
                .create().show()
        }
    }

    /**
     * Writes first, then requests a restart, then exits the process with status 0.
     */
    private fun saveAndRestart() {
        saveSettings()
        activity?.run {
            mainNavigator.restartApp(this)
        }
        // The process exit also runs when no activity is attached, and in that case no restart is
        // requested.
        Runtime.getRuntime().exit(0)
    }

    /**
     * Writes the queued switch states, then the spinner choice, then the crop ratio, all into the
     * same Book.
     */
    private fun saveSettings() {
        pendingActions.forEach { it.invoke() }

        requireView().findViewById<Spinner>(R.id.spProfileType).apply {
            // selectedItem is one of the three strings given to the adapter in
            // setupProfileSpinner.
            book.write("PROFILE_PAGE_VARIANT_KEY", this.selectedItem)
        }

        // Text that is empty or not an integer falls back to 16 and 9; for example, "abc" and ""
        // give Dimension(16, 9), while "21" and "9" give Dimension(21, 9).
        val width = requireView().findViewById<EditText>(R.id.etStoryCropWidth).text.toString().toIntOrNull() ?: 16
        val height = requireView().findViewById<EditText>(R.id.etStoryCropHeight).text.toString().toIntOrNull() ?: 9

        book.write("story_crop_aspect_ratio", Dimension(width, height))
    }

    /**
     * Runs only while an activity is attached, because the ArrayAdapter needs it as its context.
     */
    private fun setupProfileSpinner() {
        activity?.run {
            val values = arrayListOf("oneof_profile_page_empty_2019_09_01",
                    "oneof_profile_page_with_content_feed_and_profile_management_2019_10_01",
                    "oneof_profile_page_with_my_story_categories_and_highlights")

            ArrayAdapter(this, android.R.layout.simple_spinner_item, values).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.spProfileType).apply {
                    this.adapter = adapter
                }
            }

            requireView().findViewById<Spinner>(R.id.spProfileType).run {
                // The index is looked up in the same list the adapter shows, so the position
                // selected matches the stored variant string.
                this.setSelection(values.indexOf(featureConfigHelper.getProfilePageVariant()))
            }
        }
    }
}
