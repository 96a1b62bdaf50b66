package com.brinorel.session

import android.content.Context
import com.brinorel.core.domain.UseCaseError
import com.brinorel.data.model.HotShowSettingsState
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.model.MediaMessageRetryCount
import com.google.gson.Gson
import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.PerformerPricingDTO
import com.google.gson.reflect.TypeToken

/**
 * The user's app preferences and the small state the app keeps between runs (hints already shown,
 * the last e-mail used to sign in, queued stream logs), in shared preferences.
 */
class UserPreferences(context: Context, private val gson: Gson) {

    private val prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)

    /** The signed-in session, read where SessionPersistenceHelper keeps it. */
    private val session = SessionPersistenceHelper(context)

    /** The session's tokens, or, signed out, those of the account saved for welcome back (which its logout revokes). */
    val accessToken2: String? get() = session.accessToken ?: session.getAuthData()?.accessToken

    val refreshToken2: String? get() = session.refreshToken ?: session.getAuthData()?.refreshToken

    val activePerformerId2: Int get() = session.getActivePerformerId()

    val activePerformerDisplayName2: String? get() = session.getActivePerformerDisplayName()

    val performer2: PerformerDTO? get() = session.getActivePerformer()

    fun getPricing2(): PerformerPricingDTO? = session.getPerformerPricing()

    /** Signed out with the account kept for welcome back. */
    fun isLoggedOutWithRemember2(): Boolean = session.getAuthData() != null

    val lastLoggedStandbyBucket2: String? get() = prefs.getString("last_standby_bucket", null)

    /** The debug override of the solo live's inner FMS address. */
    val soloLiveInnerFmsIp2: String? get() = prefs.getString("solo_live_inner_fms_ip", null)

    /** The last local id given to a message that failed to send; local ids count up from Int.MIN_VALUE. */
    val failedMessageIncrementingTempId: Int get() = prefs.getInt("failed_message_temp_id", -1)

    fun setFailedMessageIncrementingTempId(id: Int) = prefs.edit().putInt("failed_message_temp_id", id).apply()

    /** The error that ended the last session, shown once by the welcome-back screen. */
    var logoutError: UseCaseError? = null

    var videoDurationShownForConversation: Boolean
        get() = prefs.getBoolean("video_duration_shown_conversation", false)
        set(value) = prefs.edit().putBoolean("video_duration_shown_conversation", value).apply()

    var videoDurationShownForHighlightItem: Boolean
        get() = prefs.getBoolean("video_duration_shown_highlight", false)
        set(value) = prefs.edit().putBoolean("video_duration_shown_highlight", value).apply()

    var videoDurationShownForStory: Boolean
        get() = prefs.getBoolean("video_duration_shown_story", false)
        set(value) = prefs.edit().putBoolean("video_duration_shown_story", value).apply()

    var videoDurationShownForUniversal: Boolean
        get() = prefs.getBoolean("video_duration_shown_universal", false)
        set(value) = prefs.edit().putBoolean("video_duration_shown_universal", value).apply()

    fun getLastLoggedUserEmail(): String? = prefs.getString("last_logged_user_email", null)

    fun setLastLoggedUserEmail(email: String) = prefs.edit().putString("last_logged_user_email", email).apply()

    fun getSurpriseSoundsEnabled(): Boolean = prefs.getBoolean("surprise_sounds_enabled", true)

    fun setSurpriseSoundsEnabled(enabled: Boolean) = prefs.edit().putBoolean("surprise_sounds_enabled", enabled).apply()

    fun isBattleFeatureTutorialDone(): Boolean = prefs.getBoolean("battle_tutorial_done", false)

    fun setBattleFeatureTutorialDone(done: Boolean) = prefs.edit().putBoolean("battle_tutorial_done", done).apply()

    fun getLoadBlurMedia(): Boolean = prefs.getBoolean("load_blur_media", true)

    fun getLoadBlurMedia2(): Boolean = getLoadBlurMedia()

    fun setLoadBlurMedia(enabled: Boolean) = prefs.edit().putBoolean("load_blur_media", enabled).apply()

    fun setLastLoggedStandbyBucket(bucket: String) = prefs.edit().putString("last_standby_bucket", bucket).apply()

    fun setLiveChatTextSize(size: Float) = prefs.edit().putFloat("live_chat_text_size", size).apply()

    /** The live chat's text size the performer picked, in sp (16 until one is picked). */
    val liveChatTextSize2: Int get() = prefs.getFloat("live_chat_text_size", 16f).toInt()

    fun setHotShowSettingsState(state: HotShowSettingsState) =
        prefs.edit().putString("hot_show_settings", gson.toJson(state)).apply()

    /** The hot show settings saved last (none chosen until a settings page saves them). */
    val hotShowSettingsState: HotShowSettingsState
        get() = prefs.getString("hot_show_settings", null)?.let { gson.fromJson(it, HotShowSettingsState::class.java) }
            ?: HotShowSettingsState()

    /** Stream log lines waiting to be sent, oldest first. */
    var streamLogs: List<String>?
        get() = prefs.getString("stream_logs", null)?.let { gson.fromJson(it, STRING_LIST) }
        set(value) = prefs.edit().putString("stream_logs", value?.let(gson::toJson)).apply()

    /** The waiting lines, under the name the log worker reads them by. */
    val streamLogs2: List<String>? get() = streamLogs

    /**
     * Takes lines the log worker is done with (sent, or refused for good) off the waiting list;
     * lines stored while they were being sent stay.
     */
    fun appendStreamLogs(lines: List<String>) {
        streamLogs = streamLogs.orEmpty() - lines.toSet()
    }

    fun addStreamLog(line: String) {
        streamLogs = streamLogs.orEmpty() + line
    }

    /**
     * The media messages waiting for their upload, by item id, kept while the app is closed.
     * [setPendingMessageMap] stores it.
     */
    val pendingMessageIntentionsMap: HashMap<Int, MediaMessageItemPack>?
        get() = prefs.getString("pending_message_intentions", null)?.let { gson.fromJson(it, PENDING_MAP) } ?: HashMap()

    fun setPendingMessageMap(map: Map<Int, MediaMessageItemPack>?) =
        prefs.edit().putString("pending_message_intentions", map?.let(gson::toJson)).apply()

    /** How often each media message's send was retried. */
    var messageRetryCounts: MutableSet<MediaMessageRetryCount>?
        get() = prefs.getString("message_retry_counts", null)?.let { gson.fromJson(it, RETRY_SET) } ?: LinkedHashSet()
        set(value) = prefs.edit().putString("message_retry_counts", value?.let(gson::toJson)).apply()

    private companion object {
        val STRING_LIST = object : TypeToken<List<String>>() {}.type
        val PENDING_MAP = object : TypeToken<HashMap<Int, MediaMessageItemPack>>() {}.type
        val RETRY_SET = object : TypeToken<LinkedHashSet<MediaMessageRetryCount>>() {}.type
    }
}
