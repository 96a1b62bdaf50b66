package com.brinorel.session

import android.content.Context
import android.content.SharedPreferences
import com.brinorel.config.MediaUtils
import com.brinorel.data.model.AuthData
import com.google.gson.Gson
import org.openapitools.client.models.PerformerDTO
import org.openapitools.client.models.PerformerPricingDTO
import java.io.File
import java.net.URI

/**
 * The signed-in session: tokens, the user and the active performer, kept in shared preferences
 * so they survive restarts. [clearSession] ends it.
 */
class SessionPersistenceHelper(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    private val gson = Gson()

    private val performerCache = HashMap<String, Any>()

    var accessToken: String?
        get() = prefs.getString(ACCESS_TOKEN, null)
        set(value) = prefs.edit().putString(ACCESS_TOKEN, value).apply()

    var refreshToken: String?
        get() = prefs.getString(REFRESH_TOKEN, null)
        set(value) = prefs.edit().putString(REFRESH_TOKEN, value).apply()

    var currentUserId: Int?
        get() = if (prefs.contains(USER_ID)) prefs.getInt(USER_ID, 0) else null
        set(value) = prefs.edit().apply { if (value == null) remove(USER_ID) else putInt(USER_ID, value) }.apply()

    var userName: String?
        @JvmName("userNameValue") get() = prefs.getString(USER_NAME, null)
        @JvmName("userNameValue") set(value) = prefs.edit().putString(USER_NAME, value).apply()

    /** The shared live's media server and broker set in the debug settings; null for the defaults. */
    var fmsIp: String?
        get() = prefs.getString(FMS_IP, null)
        set(value) = prefs.edit().putString(FMS_IP, value).apply()

    var brokerUrl: String?
        get() = prefs.getString(BROKER_URL, null)
        set(value) = prefs.edit().putString(BROKER_URL, value).apply()

    fun getToken(): String? = accessToken

    fun getAuthToken(): String? = accessToken

    fun getUserId(): Int? = currentUserId

    /** The signed-in session, known to the servers by its access token. */
    fun getSessionId(): String? = accessToken

    fun getUserName(): String? = userName

    fun getUsername(): String? = userName

    fun hasSession(): Boolean = accessToken != null && currentUserId != null

    fun isLoggedIn(): Boolean = hasSession()

    /** Stores the tokens and user of a new sign-in. */
    fun saveSession(userId: Int, userName: String?, accessToken: String, refreshToken: String?) {
        currentUserId = userId
        this.userName = userName
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    fun getPerformerId(): Int = prefs.getInt(PERFORMER_ID, 0)

    @get:JvmName("performerIdValue")
    val performerId: Int get() = getPerformerId()

    fun getActivePerformerId(): Int = getPerformerId()

    /** The files of the content images posted from this device, by the image's id, while the app runs. */
    val contentImageFiles: MutableMap<String, File> = HashMap()

    /** The performer the messaging socket's token is asked for. */
    fun getMemberId(): Int = getPerformerId()

    fun setActivePerformerId(id: Int) {
        if (id != getPerformerId()) performerCache.clear()
        prefs.edit().putInt(PERFORMER_ID, id).apply()
    }

    fun getActivePerformerName(): String? = prefs.getString(PERFORMER_SCREEN_NAME, null)

    /** The active performer's level, for the logs; the server's performer carries none, so this is null. */
    fun getActivePerformerLevel(): Int? = null

    fun setActivePerformerScreenName(name: String) = prefs.edit().putString(PERFORMER_SCREEN_NAME, name).apply()

    fun getActivePerformerDisplayName(): String? = prefs.getString(PERFORMER_DISPLAY_NAME, null)

    fun setActivePerformerDisplayName(name: String) = prefs.edit().putString(PERFORMER_DISPLAY_NAME, name).apply()

    fun getAvatarUrl(): String? = prefs.getString(PERFORMER_PICTURE, null)

    /** The active performer's picture and display name, as the awards list shows them. */
    val avatar: String? get() = getAvatarUrl()

    val displayName: String get() = getActivePerformerDisplayName().orEmpty()

    fun setActivePerformerProfilePictureUrl(url: String?) = prefs.edit().putString(PERFORMER_PICTURE, url).apply()

    fun isTestAccount(): Boolean = prefs.getBoolean(TEST_ACCOUNT, false)

    fun setTestAccount(testAccount: Boolean) = prefs.edit().putBoolean(TEST_ACCOUNT, testAccount).apply()

    fun setLinkedToPerformer(linked: Boolean) = prefs.edit().putBoolean(LINKED_TO_PERFORMER, linked).apply()

    /** The sign-in is the performer's own (linked to the active performer), not another person's of the studio. */
    fun isStudioLoggedIn(): Boolean = prefs.getBoolean(LINKED_TO_PERFORMER, true)

    /** The signed-in person: the user whose tokens the session holds. */
    fun hasPersonId(): Boolean = currentUserId != null

    fun getPersonId(): Int? = currentUserId

    /** Values kept for the active performer only; choosing another performer clears them. */
    fun performerCache(): MutableMap<String, Any> = performerCache

    /** A studio's login can't start a live show; the performer's own can. */
    fun canGoLive(): Boolean = hasSession() && isStudioLoggedIn()

    fun setPushToken(token: String?) = prefs.edit().putString(PUSH_TOKEN, token).apply()

    fun setPushSubscribed(subscribed: Boolean) = prefs.edit().putBoolean(PUSH_SUBSCRIBED, subscribed).apply()

    fun setSubscribedToPushes(subscribed: Boolean) = setPushSubscribed(subscribed)

    fun isRemoteConfigFetchRequired(): Boolean = prefs.getBoolean(REMOTE_CONFIG_FETCH, true)

    fun setRemoteConfigFetchRequired(required: Boolean) = prefs.edit().putBoolean(REMOTE_CONFIG_FETCH, required).apply()

    fun getCustomBaseUrl(): String? = prefs.getString(CUSTOM_BASE_URL, null)

    /** The performer the app acts as, as the server last sent it. */
    fun setActivePerformer(performer: PerformerDTO) =
        prefs.edit().putString(ACTIVE_PERFORMER, gson.toJson(performer)).apply()

    fun getActivePerformer(): PerformerDTO? =
        prefs.getString(ACTIVE_PERFORMER, null)?.let { gson.fromJson(it, PerformerDTO::class.java) }

    val performer: PerformerDTO? get() = getActivePerformer()

    /** Performers seen writing in the conversations are recorded only while someone is signed in. */
    fun isRecordingDisabled(): Boolean = !isLoggedIn()

    /** Keeps the id of a performer seen writing in a conversation. */
    fun recordPerformerSender(performerId: Int) {
        val seen = prefs.getStringSet(PERFORMER_SENDERS, emptySet()).orEmpty()
        prefs.edit().putStringSet(PERFORMER_SENDERS, seen + performerId.toString()).apply()
    }

    /** True until the active performer has been read with its video call state. */
    fun shouldRefreshVideoCallState(): Boolean = getActivePerformer()?.videoCall == null

    /** The active performer's prices; null before a performer is active. */
    fun getPerformerPricing(): PerformerPricingDTO? = getActivePerformer()?.pricing

    fun performerPricing(): PerformerPricingDTO? = getPerformerPricing()

    fun getPricing(): PerformerPricingDTO? = getPerformerPricing()

    fun getPricing2(): PerformerPricingDTO? = getPerformerPricing()

    @get:JvmName("activePerformerPricing")
    val pricing: PerformerPricingDTO? get() = getPerformerPricing()

    /**
     * Saved account for the welcome-back screen; kept after logout until removed. Saving it also
     * makes it the session's account, so the calls that follow go with its tokens and performer.
     */
    fun saveAuthData(authData: AuthData) {
        prefs.edit()
            .putInt(USER_ID, authData.activeUserId)
            .putString(ACCESS_TOKEN, authData.accessToken)
            .putString(REFRESH_TOKEN, authData.refreshToken)
            .putInt(PERFORMER_ID, authData.performerId)
            .putInt(AUTH_USER_ID, authData.activeUserId)
            .putString(AUTH_ACCESS_TOKEN, authData.accessToken)
            .putString(AUTH_REFRESH_TOKEN, authData.refreshToken)
            .putInt(AUTH_PERFORMER_ID, authData.performerId)
            .putString(AUTH_PERFORMER_NAME, authData.performerName)
            .putString(AUTH_PERFORMER_DISPLAY_NAME, authData.performerDisplayName)
            .putString(AUTH_PERFORMER_PICTURE, authData.performerProfilePicture)
            .apply()
    }

    /**
     * Saves the signed-in account with its active performer, as welcome back offers it after a logout; a session
     * that welcome back signed in names its performer as the server last sent it.
     */
    fun saveAccount() {
        val performer = getActivePerformer()
        saveAuthData(AuthData(currentUserId ?: return, accessToken ?: return, refreshToken.orEmpty(), getPerformerId(),
            getActivePerformerName() ?: performer?.screenName.orEmpty(),
            getActivePerformerDisplayName() ?: performer?.displayName ?: performer?.screenName.orEmpty(),
            getAvatarUrl() ?: performer?.let(MediaUtils::getBigProfilePictureUrl)))
    }

    fun getAuthData(): AuthData? {
        val accessToken = prefs.getString(AUTH_ACCESS_TOKEN, null) ?: return null
        return AuthData(
            prefs.getInt(AUTH_USER_ID, 0),
            accessToken,
            prefs.getString(AUTH_REFRESH_TOKEN, "")!!,
            prefs.getInt(AUTH_PERFORMER_ID, 0),
            prefs.getString(AUTH_PERFORMER_NAME, "")!!,
            prefs.getString(AUTH_PERFORMER_DISPLAY_NAME, "")!!,
            prefs.getString(AUTH_PERFORMER_PICTURE, null)
        )
    }

    fun removeAuthData() {
        prefs.edit().apply { AUTH_KEYS.forEach { remove(it) } }.apply()
    }

    /** The last cropped profile picture, shown until the server has the uploaded one. */
    fun setCroppedImageUri(uri: URI) = prefs.edit().putString(CROPPED_IMAGE_URI, uri.toString()).apply()

    fun getCroppedImageUri(): URI? = prefs.getString(CROPPED_IMAGE_URI, null)?.let(URI::create)

    /** Ends the session; the saved account for welcome back stays. */
    fun clearSession() {
        val saved = prefs.all.filterKeys { it in AUTH_KEYS || it == CUSTOM_BASE_URL }
        prefs.edit().clear().apply()
        prefs.edit().apply {
            saved.forEach { (key, value) ->
                when (value) {
                    is Int -> putInt(key, value)
                    is String -> putString(key, value)
                }
            }
        }.apply()
    }

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val USER_ID = "user_id"
        const val USER_NAME = "user_name"
        const val PERFORMER_ID = "performer_id"
        const val FMS_IP = "fms_ip"
        const val BROKER_URL = "broker_url"
        const val PERFORMER_SENDERS = "performer_senders"
        const val PERFORMER_SCREEN_NAME = "performer_screen_name"
        const val PERFORMER_DISPLAY_NAME = "performer_display_name"
        const val PERFORMER_PICTURE = "performer_picture"
        const val TEST_ACCOUNT = "test_account"
        const val LINKED_TO_PERFORMER = "linked_to_performer"
        const val PUSH_TOKEN = "push_token"
        const val PUSH_SUBSCRIBED = "push_subscribed"
        const val REMOTE_CONFIG_FETCH = "remote_config_fetch_required"
        const val CUSTOM_BASE_URL = "custom_base_url"
        const val ACTIVE_PERFORMER = "active_performer"
        const val AUTH_USER_ID = "auth_user_id"
        const val AUTH_ACCESS_TOKEN = "auth_access_token"
        const val AUTH_REFRESH_TOKEN = "auth_refresh_token"
        const val AUTH_PERFORMER_ID = "auth_performer_id"
        const val AUTH_PERFORMER_NAME = "auth_performer_name"
        const val AUTH_PERFORMER_DISPLAY_NAME = "auth_performer_display_name"
        const val AUTH_PERFORMER_PICTURE = "auth_performer_picture"
        const val CROPPED_IMAGE_URI = "cropped_image_uri"
        val AUTH_KEYS = setOf(
            AUTH_USER_ID, AUTH_ACCESS_TOKEN, AUTH_REFRESH_TOKEN, AUTH_PERFORMER_ID,
            AUTH_PERFORMER_NAME, AUTH_PERFORMER_DISPLAY_NAME, AUTH_PERFORMER_PICTURE
        )
    }
}
