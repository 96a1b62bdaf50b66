/*
 * Turns each call of the live streaming contract into one change on the performer's screen:
 * showing, hiding or making invisible an overlay, setting a text, or opening a dialog or fragment.
 * The only state kept here is invitedGame, written when a member's game invitation arrives and
 * read when the presenter reports the game started, so the game line can appear only after an
 * invitation. The navigator field is filled by injectDependencies, and the companion builds the
 * screen's intents, the lobby one adding a flag to the plain one.
 */
package com.brinorel.feature.live.streaming.privat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.live.battlemode.BattleModeDescriptionDialogFragment
import com.brinorel.feature.live.hotshow.HotShowComponent
import com.brinorel.feature.live.vip.VipShowComponent
import com.brinorel.feature.live.streaming.LiveStreamingUi
import com.brinorel.feature.live.streaming.activities.LiveStreamingActivity
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.game.navigation.GameInvitationNavigator
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.dialog.MessageDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_live_streaming.*

/**
 * The performer's live show screen; opened on the stream or on its lobby. The live screen's overlays
 * (header, chat with the performer's own line, side controls, a hot show's and a VIP show's goal, pinned messages,
 * loading, quality, errors) show and hide as the presenter asks; a private game's invitations go through
 * [gameInvitationNavigator], and the game accepted shows its line under the header.
 */
class PrivateLiveStreamingActivity : LiveStreamingActivity<PrivateLiveStreamingPresenter>(), LiveStreamingUi {

    // Filled by injectDependencies from the app's injection component; the game invitation calls
    // below use it.
    @Inject
    lateinit var gameInvitationNavigator: GameInvitationNavigator

    /** The game of the last member's invitation and the member. */
    private var invitedGame: Pair<GameDescriptor, String?>? = null

    // Casts the holder's component to InjectionComponent; a component of another type would throw
    // ClassCastException here.
    override fun injectDependencies() {
        (ComponentHolder.component as InjectionComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The goal and pinned message views are bound to the activity's lifecycle right after the
        // base class's onCreate has run.
        hotShowGoalView.bindLifecycle(lifecycle)
        liveVipGoalView.bindLifecycle(lifecycle)
        privateGamePinnedMessagesView.bindLifecycle(lifecycle)
        // The performer's own chat line goes through the presenter; an empty one is not sent.
        btnSendChatLine.setOnClickListener {
            // Trimmed first, so a line of only spaces counts as empty; the field is cleared either
            // way.
            val line = etChatLine.text.toString().trim()
            if (line.isNotEmpty()) presenter.sendMessage(line)
            etChatLine.setText("")
        }
    }

    // The layout holds one arrangement of the overlays for every orientation.
    override fun setPortraitLayout(isReversed: Boolean) = Unit

    override fun setLandscapeLayout() = Unit

    override fun showFeedback() = ViewUtils.show(liveSideControlsView)

    override fun hidePlayer() = super.hidePlayer()

    override fun showPlayer() = ViewUtils.show(surfaceFrame)

    override fun showStreamEnded() = ViewUtils.hide(liveSideControlsView)

    override fun showRetryDialog() = ViewUtils.show(tvSlowConnection)

    override fun onStreamReady() = onStreamStarted()

    override fun onStreamStopped() = ViewUtils.show(liveLoadingView)

    override fun onBackPressed2() = ViewUtils.hide(liveErrorView)

    override fun showBandwidthResult() = ViewUtils.hide(liveLoadingView)

    // Opens the battle mode description dialog under the tag BATTLE_MODE_DESCRIPTION; no record
    // button is touched here.
    override fun hideRecordButton() = BattleModeDescriptionDialogFragment().show(supportFragmentManager, "BATTLE_MODE_DESCRIPTION")

    override fun showEndDialog() = showStartButton()

    override fun enableChat() = ViewUtils.show(liveChatPagerView)

    override fun disableChat() = ViewUtils.hide(liveChatPagerView)

    // Places the send-invitation screen for the chosen game into the clContainer view through the
    // navigator.
    override fun showBadge(game: GameDescriptor) =
        gameInvitationNavigator.showSendInvitation(supportFragmentManager, R.id.clContainer, game)

    override fun showSettings() = ViewUtils.show(liveSideControlsView)

    override fun showMenu() = ViewUtils.show(liveSideControlsView)

    override fun hideMenu() = ViewUtils.hide(liveSideControlsView)

    override fun showShareSheet() = ViewUtils.show(liveHeaderView)

    override fun resumeStream() = ViewUtils.show(surfaceFrame)

    override fun pauseStream() = ViewUtils.invisible(surfaceFrame)

    override fun showQuality() = ViewUtils.show(qualityView)

    override fun showViewers() = hideFeedback()

    // The back arrow shows while isLoading is true and hides otherwise.
    override fun setRecording(isLoading: Boolean) = if (isLoading) ViewUtils.show(ivBack) else ViewUtils.hide(ivBack)

    override fun showAlert(game: GameDescriptor, message: String) = showMessage(message)

    override fun setViewerCount(count: Int) {
        // The count is written into the slow connection label as plain digits, so 12 becomes "12".
        tvSlowConnection.text = count.toString()
    }

    override fun showHeart() = ViewUtils.show(liveAnimationView)

    override fun showLoading() = ViewUtils.show(liveLoadingView)

    override fun hideLoading() = ViewUtils.hide(liveLoadingView)

    override fun showError() = ViewUtils.show(liveErrorView)

    /** Closing the screen while a hot show runs, its goal not reached yet: ending the hot show is confirmed first. */
    override fun showReconnecting() = MessageDialog(
        context = this,
        title = getString(R.string.live_floating_menu_end_hot_show),
        positiveText = getString(R.string.live_end_confirmation_end),
        onPositiveClick = { presenter.onShowChat() },
    ).show()

    // Handled the same as the stream having started again.
    override fun hideReconnecting() = onStreamStarted()

    override fun showCountdown() = ViewUtils.show(tvSlowConnection)

    override fun hideCountdown() = ViewUtils.hide(tvSlowConnection)

    override fun setTitle(title: String) {
        this.title = title
    }

    override fun showSummary() = ViewUtils.show(pinnedMessagesView)

    // Requests the soft keyboard for the chat pager, with no flags.
    override fun showKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(liveChatPagerView, 0)
    }

    // Uses the chat pager's window token to hide the soft keyboard.
    override fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(liveChatPagerView.windowToken, 0)
    }

    override fun showProfile() = ViewUtils.show(liveHeaderView)

    override fun hidePanel() = ViewUtils.hide(pinnedMessagesView)

    override fun showPanel() = ViewUtils.show(pinnedMessagesView)

    // Only invalidates the pager, which redraws it; no chat data is reloaded here.
    override fun refreshChat() = liveChatPagerView.invalidate()

    override fun openVipShowRequest() = VipShowComponent().show(supportFragmentManager, "VIP_SHOW")

    override fun showAlert() = ViewUtils.show(tvSlowConnection)

    override fun hideVipShowPanel() = ViewUtils.hide(pinnedMessagesView)

    override fun showHotShowSettings() = HotShowComponent().show(supportFragmentManager, "HOT_SHOW_SETTINGS")

    override fun showRetryDialog(game: GameDescriptor, memberId: String?) {
        // The game and member are stored before the incoming invitation is shown, so onGameStarted
        // can show this game later; a newer invitation replaces the older one.
        invitedGame = game to memberId
        gameInvitationNavigator.showIncomingInvitation(supportFragmentManager, R.id.clContainer, game, memberId)
    }

    /** The running game's line: the game of the last invitation, with its member. */
    override fun onGameStarted() {
        // Returns without any change when no invitation has been received.
        val (game, member) = invitedGame ?: return
        // Builds one pinned message whose body is the game's title string and whose nick is the
        // member, which may be null.
        privateGamePinnedMessagesView.showPinnedMessages(listOf(LiveEventNotificationDto.Payload(body = getString(game.titleRes), userNick = member)))
        privateGamePinnedMessagesView.setReadOnly(true)
        ViewUtils.show(privateGamePinnedMessagesView)
    }

    override fun closeGameView() = ViewUtils.hide(privateGamePinnedMessagesView)

    // Returns to the started-stream state, then hides the game line.
    override fun showDefaultState() {
        onStreamStarted()
        closeGameView()
    }

    override fun disableControls() = ViewUtils.hide(liveSideControlsView)

    companion object {
        // Key of the boolean extra that lobbyIntent sets to true.
        const val EXTRA_LOBBY = "lobby"

        fun intent(context: Context): Intent = Intent(context, PrivateLiveStreamingActivity::class.java)

        fun lobbyIntent(context: Context): Intent = intent(context).putExtra(EXTRA_LOBBY, true)
    }
}
