/*
 * Builds intents, pending intents and fragments for the main screen, and implements the app-wide
 * navigator contract. It keeps three feature navigators and a remote config manager. The config's
 * profile-page variant decides which of those navigators supplies the profile tab's fragment.
 * Screen starts go through the inherited BaseNavigator helpers, and two methods open fixed
 * external web pages instead of app screens.
 */
package com.brinorel.feature.main

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.brinorel.common.BaseNavigator
import com.brinorel.common.util.device.MiuiUtils
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.mycontent.MyContentNavigator
import com.brinorel.feature.profile.ProfileNavigator
import com.brinorel.feature.refer.ReferFriendActivity
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.navigation.MainNavigator as MainNavigatorContract
import com.brinorel.settings.SettingsLauncher

class MainNavigator : BaseNavigator, MainNavigatorContract {

    private val featureConfigHelper: RemoteConfigManager
    private val profileNavigator: ProfileNavigator
    private val storyNavigator: StoryNavigator
    private val myContentNavigator: MyContentNavigator

    constructor(
        featureConfigHelper: RemoteConfigManager,
        profileNavigator: ProfileNavigator,
        storyNavigator: StoryNavigator,
        myContentNavigator: MyContentNavigator,
        miuiUtils: MiuiUtils
    ) {
        this.featureConfigHelper = featureConfigHelper
        this.profileNavigator = profileNavigator
        this.storyNavigator = storyNavigator
        this.myContentNavigator = myContentNavigator
    }

    /**
     * A new SettingsLauncher is created on every call; no instance is kept.
     */
    override fun openSettings(context: Context) = SettingsLauncher().launch(context)

    override fun openMainScreen(context: Context) {
        this.startScreen(context, MainActivity.createIntent(context))
    }

    fun createPushPendingIntent(context: Context, pushId: String?, requestCode: Int): PendingIntent {
        val intent = MainActivity.newPushIntent(context, pushId).apply {
            // Assigning flags replaces any flags the factory intent already carried. SINGLE_TOP
            // lets a MainActivity already on top receive the push intent in onNewIntent instead of
            // stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return this.createPendingIntent(context, intent, requestCode)
    }

    fun createFlagPendingIntent(context: Context, clearAllTasks: Boolean, requestCode: Int): PendingIntent {
        val intent = MainActivity.newTaskIntent(context, clearAllTasks).apply {
            // This assignment overwrites whatever flags newTaskIntent set. Every pending intent
            // built here therefore starts MainActivity in a new task after clearing the existing
            // one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        return this.createPendingIntent(context, intent, requestCode)
    }

    fun getProfileFragment(): Fragment {
        // Only an exact match on one of the two variant strings picks the content or story
        // fragment. Any other value returned by the config falls back to the plain profile
        // fragment.
        return when (featureConfigHelper.getProfilePageVariant()) {
            "oneof_profile_page_with_content_feed_and_profile_management_2019_10_01" -> {
                myContentNavigator.createMyContentFragment()
            }
            "oneof_profile_page_with_my_story_categories_and_highlights" -> {
                storyNavigator.createStoryFragment()
            }
            else -> {
                profileNavigator.createProfileFragment()
            }
        }
    }

    fun openModelCenter(context: Context) {
        this.openUrl(context, "https://modelcenter.example/en/")
    }

    fun openHome(context: Context) {
        this.showScreen(context, MainActivity.createIntent(context))
    }

    fun openReferFriend(context: Context) {
        this.launchScreen(context, ReferFriendActivity.createIntent(context))
    }

    override fun openLogin(context: Context) {
        this.openUrl(context, "https://modelcenter.example/en/login?redirectUrl=%2Fen%2Fonline-support-chat%2Ftopic%2Fother")
    }

    /**
     * Starts a new MainActivity, finishes the calling one, then ends the whole process with status
     * 0. Nothing after the exit call runs, so in-memory state that was not persisted is lost.
     */
    override fun restartApp(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
        Runtime.getRuntime().exit(0)
    }
}
