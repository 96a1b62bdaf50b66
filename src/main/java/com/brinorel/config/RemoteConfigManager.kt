/*
 * Answers feature flags, numeric limits and JSON settings from Firebase Remote Config, and lets
 * entries stored in a Paper book override them whenever AppVersionInfo reports logging enabled.
 * Most boolean and long getters go through isFeatureEnabled and getLongFeature, which check the
 * book first; several getters read remoteConfig directly and skip that override. The
 * live-streaming and media-conversion settings are parsed from JSON with Gson, cached in fields,
 * and written to the book as a last-good copy for later parse failures. Fetch state is shared with
 * SessionPersistenceHelper: a failed fetch marks a refetch as required, and a successful one
 * clears that mark.
 */
package com.brinorel.config

import com.brinorel.common.R
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.media.validation.cache.HighlightMediaValidationParser
import com.brinorel.media.validation.cache.MessengerMediaValidationParser
import com.brinorel.media.validation.cache.ProfilePictureValidationParser
import com.brinorel.media.validation.cache.StoryMediaValidationParser
import com.brinorel.audio.AppLogger
import com.brinorel.audio.AppVersionInfo
import com.brinorel.audio.Toggleable
import com.brinorel.data.model.Dimension
import com.brinorel.data.model.HighlightItemValidation
import com.brinorel.data.model.LiveStreamingConfig
import com.brinorel.data.model.MediaConversion
import com.brinorel.data.model.MessengerMediaValidation
import com.brinorel.data.model.PretenceGroupsData
import com.brinorel.data.model.ProfilePictureValidation
import com.brinorel.data.model.StoryItemValidation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.paperdb.Book
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import org.json.JSONObject

class RemoteConfigManager(
    private val book: Book,
    private val gson: Gson,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val appInformation: AppInformation,
    private val storyMediaValidationParser: StoryMediaValidationParser,
    private val highlightMediaValidationParser: HighlightMediaValidationParser,
    private val messengerMediaValidationParser: MessengerMediaValidationParser,
    private val profilePictureValidationParser: ProfilePictureValidationParser

) : Toggleable {

    /**
     * Once these are set, the getters return them without parsing again, so a value activated
     * later is not seen by this instance.
     */
    private var cachedLiveStreamingConfig: LiveStreamingConfig? = null
    private var cachedMediaConversion: MediaConversion? = null

    /**
     * The process-wide Firebase instance, so the defaults and settings applied here are shared
     * with every other getInstance() user.
     */
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {

        // The XML defaults answer the getters until a fetch has been activated; this call is
        // asynchronous and nothing waits for it to finish.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        fetchRemoteConfig(sessionPersistenceHelper.isRemoteConfigFetchRequired())
    }

    /**
     * Used by getHighlightItemValidation; because it goes through getLongFeature, a book value can
     * override it in logging builds.
     */
    private fun getFreeHighlightMaxDuration(): Long {
        return getLongFeature("free_highlight_max_duration")
    }

    /**
     * Last-good fallback: returns the copy written by getLiveStreamingConfig after an earlier
     * successful parse and caches it, so later calls skip parsing; it returns null if no copy was
     * ever stored.
     */
    private fun readLiveStreamingConfig(): LiveStreamingConfig? {
        if (book.contains("live_streaming")) {
            cachedLiveStreamingConfig = book.read<LiveStreamingConfig>("live_streaming")
            return cachedLiveStreamingConfig
        }
        return null
    }

    /**
     * Same fallback as readLiveStreamingConfig, for the media_conversion copy.
     */
    private fun readMediaConversion(): MediaConversion? {
        if (book.contains("media_conversion")) {
            cachedMediaConversion = book.read("media_conversion")
            return cachedMediaConversion
        }

        return null
    }

    private fun getPremiumHighlightMinDuration(): Long {
        return getLongFeature("premium_highlight_min_duration")
    }

    /**
     * The remote boolean keys that getPretenceGroupsData sorts, in this order, into its enabled
     * and disabled lists.
     */
    private fun getPretenceGroupNames(): List<String> {
        return listOf(
            "pretence_group_private_level_dependent",
            "pretence_group_surprise",
            "pretence_group_snapshot",
            "pretence_group_video_voice_call",
            "pretence_group_vip_show",
            "pretence_group_my_story",
            "pretence_group_referral",
            "pretence_group_awards",
            "pretence_group_my_content",
            "pretence_group_messaging"
        )

    }
    fun isPrivatePriceSettingsEnabled(): Boolean {
        return isFeatureEnabled("private_price_settings_enabled")
    }
    fun getProfilePictureValidation(): ProfilePictureValidation? {

        return profilePictureValidationParser.getValidation(
            remoteConfig,
            book,
            gson
        )
    }

    /**
     * In logging builds a Dimension stored in the book wins; otherwise the remote JSON string is
     * parsed with Gson, and no parse error is caught here, unlike in getLiveStreamingConfig.
     */
    fun getStoryCropAspectRatio(): Dimension {

        if (AppVersionInfo.isLoggingEnabled()) {

            if (book.contains("story_crop_aspect_ratio")) {
                return book.read("story_crop_aspect_ratio")
            }
        }

        return gson.fromJson(
            remoteConfig.getString(
                "story_crop_aspect_ratio"
            ),
            Dimension::class.java
        )
    }


    /** Whether the live screens write their log to a file (logging builds only). */
    val isLogWriterEnabled: Boolean
        get() = isFeatureEnabled("log_writer_enabled")

    fun isStoryImageCroppingEnabled(): Boolean {
        return isFeatureEnabled("story_image_cropping_enabled")
    }

    fun getStoryItemValidation(): StoryItemValidation? {

        return storyMediaValidationParser.getValidation(
            remoteConfig, book,
            gson
        )
    }


    fun isAwardsRequirementScreenEnabled(): Boolean {
        return isFeatureEnabled("awards_requirement_screen_enabled")
    }

    fun isDebugVideoBackupEnabled(): Boolean {
        return isFeatureEnabled("debug_video_backup_enabled")
    }

    fun isDailyAwardsPriceRewardsEnabled(): Boolean {
        return isFeatureEnabled("daily_awards_price_rewards_enabled")
    }

    fun isEditProfilePictureEnabled(): Boolean {
        return isFeatureEnabled("edit_profile_picture_enabled")
    }

    fun isEditProfilePictureOnlyWebEnabled(): Boolean {
        return isFeatureEnabled("edit_profile_picture_only_web_enabled")
    }

    fun isGoLiveActionRequestsEnabled(): Boolean {
        return isFeatureEnabled("go_live_action_requests_enabled")
    }

    fun isGoLiveFeatureEnabled(): Boolean {
        return isFeatureEnabled("go_live_feature_enabled")
    }

    fun isHotShowEnabled(): Boolean {
        return isFeatureEnabled("hot_show_enabled")
    }

    /** Whether a live show falls back to members-only rather than free when a show ends. */
    fun isMemberStatusEnabled(): Boolean {
        return isFeatureEnabled("member_status_enabled")
    }

    fun isStatisticsIncomeLevelBoxEnabled(): Boolean {
        return isFeatureEnabled("statistics_income_level_box_enabled")
    }

    /**
     * takeIf keeps the flag only outside production; in production it yields null and the elvis
     * gives false. For example, a production build with the remote flag true returns false.
     */
    fun isInfluencerDailyAwardsEnabled(): Boolean {
        return isFeatureEnabled("influencery_daily_awards_enabled").takeIf { !appInformation.isProduction() }
            ?: false
    }

    fun isLiveStreamingOrientationChangeEnabled(): Boolean {
        return isFeatureEnabled("live_streaming_orientation_change_enabled")
    }

    /**
     * The remote flag is read directly, with no book override, and any logging build shows the
     * view whatever the flag says.
     */
    fun isLiveStreamingQualityViewEnabled(): Boolean {
        return remoteConfig.getBoolean("live_streaming_quality_view_enabled")
                || AppVersionInfo.isLoggingEnabled()
    }


    /**
     * The flag counts only in logging builds; elsewhere takeIf yields null and the result is
     * false. setLogwriterEnabled writes the same key that the book check in isFeatureEnabled
     * reads.
     */
    fun isLogwriterEnabled(): Boolean {
        return isFeatureEnabled("logwriter_enabled").takeIf {
            AppVersionInfo.isLoggingEnabled()
        } ?: false
    }

    fun isMassMessagingEnabled(): Boolean {
        return isFeatureEnabled("mass_messaging_enabled")
    }

    fun isMultiLiveBattleEnabled(): Boolean {
        return isFeatureEnabled("multi_live_battle_enabled")
    }

    fun isMultiLiveRotationEnabled(): Boolean {
        return isFeatureEnabled("multi_live_rotation_enabled")
    }

    fun isMultiprivateEnabled(): Boolean {
        return isFeatureEnabled("multiprivate_enabled")
    }

    fun isContestEnabled(): Boolean {
        return isFeatureEnabled("contest_enabled")
    }

    fun isNewsFeatureEnabled(): Boolean {
        return isFeatureEnabled("news_feature_enabled")
    }

    fun isNextLiveSessionSchedulerEnabled(): Boolean {
        return isFeatureEnabled("next_live_session_scheduler")
    }

    /** How many days ahead the next live session can be scheduled. */
    fun sessionSchedulerDaysCount(): Long = getLongFeature("session_scheduler_days_count")

    fun isNotificationHistoryEnabled(): Boolean {
        return isFeatureEnabled("notification_history_enabled")
    }

    fun isPrivateGamesEnabled(): Boolean {
        return isFeatureEnabled("private_games_enabled")
    }

    /**
     * Toggleable's active state is the security_keyboard_checker_enabled flag, with the same book
     * override as the other flags.
     */
    override fun isActive(): Boolean {
        return isFeatureEnabled("security_keyboard_checker_enabled")
    }

    fun isReferralMenuItemEnabled(): Boolean {
        return isFeatureEnabled("referral_menu_item_enabled")
    }

    fun isSharedLiveFeatureEnabled(): Boolean {
        return isFeatureEnabled("shared_live_feature_enabled")
    }

    fun isSharedLiveInviteEnabled(): Boolean {
        return isFeatureEnabled("shared_live_invite_enabled")
    }

    /**
     * In logging builds a stored variant wins. Otherwise it returns the first variant whose remote
     * boolean is true, checking the story-categories key before the content-feed key; when both
     * are true the story-categories key is returned, and when neither is true it returns the
     * empty-page key.
     */
    fun getProfilePageVariant(): String {

        if (AppVersionInfo.isLoggingEnabled()) {
            if (book.contains("PROFILE_PAGE_VARIANT_KEY")) {
                return book.read("PROFILE_PAGE_VARIANT_KEY")
            }
        }

        return if (remoteConfig.getBoolean("oneof_profile_page_with_my_story_categories_and_highlights"))
            "oneof_profile_page_with_my_story_categories_and_highlights"
        else if (remoteConfig.getBoolean("oneof_profile_page_with_content_feed_and_profile_management_2019_10_01"))
            "oneof_profile_page_with_content_feed_and_profile_management_2019_10_01"
        else
            "oneof_profile_page_empty_2019_09_01"
    }


    fun isStatisticsDashboardEnabled(): Boolean {
        return isFeatureEnabled("statistics_dashboard_enabled")
    }

    /**
     * The long from getLongFeature is narrowed with toInt, so a value beyond the Int range wraps
     * instead of failing.
     */
    fun getAwardsMaxPriceAward(): Int {
        return getLongFeature("awards_max_price_award").toInt()
    }

    fun isSubscriptionModelEnabled(): Boolean {
        return isFeatureEnabled("subscription_model_enabled")
    }

    fun isMemberReferralEnabled(): Boolean {
        return isFeatureEnabled("bemyfan_member_referral_enabled")
    }

    fun isSupportChatEnabled(): Boolean {
        return isFeatureEnabled("support_chat_enabled")
    }

    /**
     * Read straight from remote config, so no book override applies; the long is narrowed to Int.
     */
    fun getBioDescriptionMaxLength(): Int {
        return remoteConfig.getLong("bio_description_max_length")
            .toInt()
    }

    fun isTransactionListEnabled(): Boolean {
        return isFeatureEnabled("transaction_list_enabled")
    }

    /**
     * In logging builds a key present in the book is read as a Boolean and returned. Otherwise the
     * result is the activated remote value, the XML default, or Firebase's false when the key
     * exists in neither.
     */
    fun isFeatureEnabled(key: String): Boolean {

        // Locally stored values override the remote ones when enabled
        if (AppVersionInfo.isLoggingEnabled()) {
            if (book.contains(key)) {
                return book.read<Boolean>(key)
            }
        }

        return remoteConfig.getBoolean(key)
    }


    fun isUnsendFeatureEnabled(): Boolean {
        return isFeatureEnabled("unsend_feature_enabled")
    }


    fun isSecurityEncryptedCacheEnabled(): Boolean {
        return isFeatureEnabled("security_encrypted_cache_enabled")
    }


    fun isVipShowEnabled(): Boolean {
        return isFeatureEnabled("vip_show_enabled")
    }


    /**
     * Both durations are pushed into the parser before every getValidation call, so the parser
     * always sees the current, possibly book-overridden, limits; these setters must run first.
     */
    fun getHighlightItemValidation(): HighlightItemValidation? {
        highlightMediaValidationParser.setFreeDurationMaxSec(getFreeHighlightMaxDuration())
        highlightMediaValidationParser.setPremiumDurationMinSec(getPremiumHighlightMinDuration())
        return highlightMediaValidationParser.getValidation(
            remoteConfig,
            book,
            gson
        )
    }

    fun getHighlightTitleMaxLength(): Long {
        return remoteConfig.getLong("highlight_title_max_length")
    }


    /**
     * The stored value takes effect only in logging builds, where isLogwriterEnabled reaches the
     * book through isFeatureEnabled.
     */
    fun setLogwriterEnabled(enabled: Boolean) {
        book.write("logwriter_enabled", enabled)
    }
    /**
     * Returns the cached config if there is one; otherwise it parses the remote JSON. A non-null
     * result is written to the book and cached. A null result or a JsonSyntaxException is logged
     * and answered with the book copy, which may be null. For example, malformed remote JSON with
     * an earlier good copy stored returns that earlier copy.
     */
    fun getLiveStreamingConfig(): LiveStreamingConfig? {
        if (cachedLiveStreamingConfig != null)
            return cachedLiveStreamingConfig

        return try {
            val value: LiveStreamingConfig? = gson.fromJson(
                remoteConfig.getString("live_streaming"),
                LiveStreamingConfig::class.java
            )

            if (value != null) {
                book.write("live_streaming", value)
                cachedLiveStreamingConfig = value
                return value
            }

            AppLogger.logException(
                RuntimeException("Remote config for Live Streaming Config was valid but gave a faulty LiveStreamingConfig")
            )
            readLiveStreamingConfig()
        } catch (e: JsonSyntaxException) {
            AppLogger.logException(
                RuntimeException("Live Streaming Config was invalid")
            )
            readLiveStreamingConfig()
        }
    }

    /**
     * Nothing runs until the returned Completable is subscribed. The emitter completes when the
     * fetch succeeds, or errors when it fails, and sets the refetch flag in
     * SessionPersistenceHelper to match.
     */
    fun fetchRemoteConfig(forceFetch: Boolean): Completable {
        return Completable.create(object : CompletableOnSubscribe {
            override fun subscribe(subscriber: CompletableEmitter) {
                // An interval of 0 lets fetchAndActivate go to the server on every forced or
                // logging-build fetch; otherwise the interval is 12 * 60 * 60 = 43200 seconds.
                val cacheExpiration: Long = if (forceFetch || AppVersionInfo.isLoggingEnabled()
                ) {
                    0
                } else {
                    12 * 60 * 60
                }
                val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(cacheExpiration)
                    .build()
                // The fetch waits in this listener until the settings are applied, so the chosen
                // interval is in force; whether the settings task succeeded is not checked.
                remoteConfig.setConfigSettingsAsync(configSettings)
                    .addOnCompleteListener(object : OnCompleteListener<Void?> {
                        override fun onComplete(task: Task<Void?>) {
                            // Without a forced fetch or logging, no fetch is made and the emitter
                            // completes at once.
                            if (forceFetch || AppVersionInfo.isLoggingEnabled()) {
                                remoteConfig.fetchAndActivate()
                                    .addOnCompleteListener(object :
                                        OnCompleteListener<Boolean?> {
                                        override fun onComplete(activationTask: Task<Boolean?>) {
                                            AppLogger.log(
                                                "Remote config fetch is successful: " + activationTask.isSuccessful + " " + activationTask.exception
                                            )
                                            // On success, completion is signalled first and the
                                            // refetch flag is cleared after it.
                                            if (activationTask.isSuccessful) {
                                                subscriber.onComplete()
                                                sessionPersistenceHelper.setRemoteConfigFetchRequired(false)
                                            } else {
                                                // A disposed subscriber gets no error, and in that
                                                // case the refetch flag is also left unchanged.
                                                if (!subscriber.isDisposed()) {
                                                    sessionPersistenceHelper.setRemoteConfigFetchRequired(true)
                                                    // This error comes from the activation task; when it
                                                    // is null, IllegalStateException is used.
                                                    subscriber.onError(activationTask.exception ?: IllegalStateException())
                                                }
                                            }
                                        }
                                    })
                            } else {
                                subscriber.onComplete()
                            }
                        }
                    })
            }
        })
    }

    /**
     * Re-serialises the raw remote string with two-space indentation. JSONObject throws
     * JSONException when the string is not a JSON object, and nothing here catches it.
     */
    fun getLiveStreamingConfigJson(): String {
        return JSONObject(
            remoteConfig.getString(
                "live_streaming"
            )
        ).toString(2)
    }


    /**
     * Fetches with whatever minimum interval is currently set; only a success clears the refetch
     * flag, and a failure is neither logged nor reported.
     */
    fun activateRemoteConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task: Task<Boolean?> ->
                if (task.isSuccessful) {
                    sessionPersistenceHelper.setRemoteConfigFetchRequired(false)
                }
            }
    }

    /**
     * The book entry is read as Any and cast to Number, so stored Int, Long or Double values all
     * work. For example, a stored 30 returns 30L and 2.9 returns 2; a non-numeric entry throws
     * ClassCastException.
     */
    fun getLongFeature(key: String): Long {

        if (AppVersionInfo.isLoggingEnabled()) {

            if (book.contains(key)) {
                return (book.read<Any>(key) as Number).toLong()
            }
        }

        return remoteConfig.getLong(key)
    }

    fun getMassMessagingMessageMaxLength(): Int {
        return remoteConfig.getLong("mass_messaging_message_max_length")
            .toInt()
    }

    /**
     * Follows the same sequence as getLiveStreamingConfig under the media_conversion key: return
     * the cache, else parse, then store and cache, or fall back to the book copy.
     */
    fun getMediaConversion(): MediaConversion? {

        if (cachedMediaConversion != null)
            return cachedMediaConversion

        try {
            val value: MediaConversion? = gson.fromJson(
                remoteConfig.getString("media_conversion"),
                MediaConversion::class.java
            )

            if (value != null) {
                book.write("media_conversion", value)
                cachedMediaConversion = value
                return value
            }

            AppLogger.logException(
                RuntimeException("Remote config for conversion was valid but gave a faulty item")
            )
            return readMediaConversion()
        } catch (e: JsonSyntaxException) {
            AppLogger.logException(
                RuntimeException("Remote config for conversion was invalid - ran in getMediaConversion()")
            )
            return readMediaConversion()
        }
    }
    /**
     * Pretty-prints the raw remote string just as getLiveStreamingConfigJson does, and
     * JSONException can propagate the same way.
     */
    fun getMediaConversionJson(): String {
        return JSONObject(
            remoteConfig.getString(
                "media_conversion"
            )
        ).toString(2)
    }

    /**
     * Read straight from remote config, with no book override.
     */
    fun getMediaUploadRequestValidity() : Long{
        return remoteConfig.getLong("media_upload_request_validity")
    }

    /**
     * Pretty-prints media_validation for display, with the same uncaught JSONException on a
     * non-object string.
     */
    fun getMediaValidationJson(): String {
        return JSONObject(
            remoteConfig.getString(
                "media_validation"
            )
        ).toString(2)
    }


    fun isMemberChatAreaEnabled(): Boolean {
        return isFeatureEnabled("member_chat_area_enabled")
    }


    fun getMessengerMediaValidation(): MessengerMediaValidation? {
        return messengerMediaValidationParser.getValidation(
            remoteConfig,
            book,
            gson
        )
    }


    /**
     * This remote key is separate from the session_scheduler_days_count key that
     * sessionSchedulerDaysCount reads, and it is read without a book override.
     */
    fun getNextLiveSessionSchedulerDaysCount(): Long {
        return remoteConfig.getLong("next_live_session_scheduler_days_count")
    }


    /**
     * In logging builds a stored PretenceGroupsData is returned whole. Otherwise every group name
     * lands in exactly one list according to its remote boolean; for example, with only snapshot
     * and awards true, those two are enabled and the other eight are disabled.
     */
    fun getPretenceGroupsData(): PretenceGroupsData {

        if (AppVersionInfo.isLoggingEnabled()) {

            if (book.contains("PRETENCE_GROUP_LIST_KEY")) {
                return book.read<PretenceGroupsData>("PRETENCE_GROUP_LIST_KEY")
            }
        }

        val pretenceGroupNames = getPretenceGroupNames()
        val enabledKeys = ArrayList<String?>()
        val disabledKeys = ArrayList<String?>()

        for (pretenceGroupName in pretenceGroupNames) {
            if (remoteConfig.getBoolean(pretenceGroupName))
                enabledKeys.add(pretenceGroupName)
            else
                disabledKeys.add(pretenceGroupName)
        }
        return PretenceGroupsData(enabledKeys, disabledKeys)
    }

}
