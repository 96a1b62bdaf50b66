package com.brinorel.feature.live.streaming.privat

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import com.brinorel.live.game.navigation.GameInvitationNavigator

/** The private live show screen; opened on the stream or on its lobby. */
class PrivateLiveStreamingActivity : AppCompatActivity() {

    @Inject
    lateinit var gameInvitationNavigator: GameInvitationNavigator

    fun showFeedback() = Unit

    companion object {
        const val EXTRA_LOBBY = "lobby"

        fun intent(context: Context): Intent = Intent(context, PrivateLiveStreamingActivity::class.java)

        fun lobbyIntent(context: Context): Intent = intent(context).putExtra(EXTRA_LOBBY, true)
    }
}
