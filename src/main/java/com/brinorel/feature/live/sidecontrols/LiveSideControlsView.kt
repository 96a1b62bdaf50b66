/*
 * Builds the side controls of a live stream screen, sends every tap to an injected presenter and
 * applies the presenter's display commands. Visibility requests for the hot show, battle mode and
 * VIP show groups are kept in fields so that leaving live mode restores only those asked for. The
 * host must call bindLifecycle before the view is attached, since attaching hands that lifecycle
 * to the presenter and detaching destroys it.
 */
package com.brinorel.feature.live.sidecontrols

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.brinorel.App
import com.brinorel.StyleableAttrs
import com.brinorel.ViewIds
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ErrorInfo
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.UserPreferences
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.findActivity
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.pulse
import com.brinorel.ui.helpers.setTextColorRes
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show

import javax.inject.Inject

class LiveSideControlsView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), LiveSideControlsContractView {

	// null until it is known whether the invite or the remove control applies
	private var removeMode: Boolean? = null
	/**
	 * Set by hideInviteControls and cleared only by showInviteButton; while true,
	 * updateInviteButtons keeps both invite groups hidden.
	 */
	private var inviteSent = false
	/**
	 * These flags hold the last visibility request; setLiveMode reads them but never changes them.
	 */
	private var vipShowVisible = false
	private var hotShowVisible = false
	private var battleModeVisible = false

	/**
	 * Injected in init, so it is set before any click listener fires or the view is attached.
	 */
	@Inject
	lateinit var presenter: LiveSideControlsContract.Presenter

	@Inject
	lateinit var featureConfigHelper: RemoteConfigManager

	@Inject
	lateinit var sharedPreferencesHelper: UserPreferences


	/**
	 * Null until bindLifecycle is called.
	 */
	private var lifecycle: Lifecycle? = null
	private var guidelineOffset: Int? = null

	init {
		App.getComponent().inject(this)

		val a = context.theme.obtainStyledAttributes(
				attrs,
				StyleableAttrs.LiveSideControlsView,
				0,
				0
		)
		try {
			// Reads the first styleable attribute as a pixel size, falling back to size_32pt when
			// the layout leaves it unset; the center guideline is then placed that far from the
			// end.
			guidelineOffset = a.getDimensionPixelSize(
					0,
					context.resources.getDimensionPixelSize(R.dimen.size_32pt)
			)

		} finally {
			a.recycle()
		}

		inflate(context, R.layout.component_live_side_controls, this)

		guidelineOffset?.let { findViewById<Guideline>(ViewIds.glCenter).setGuidelineEnd(it) }

		findViewById<View>(ViewIds.vRotateCameraTap).setOnClickListener {
			presenter.onRotateCameraClick()
		}
		findViewById<View>(ViewIds.vInviteTap).setOnClickListener {
			presenter.onInviteClick()
		}
		findViewById<View>(ViewIds.vRemoveTap).setOnClickListener {
			presenter.onRemoveClick()
		}
		findViewById<View>(ViewIds.vVipShowTap).setOnClickListener {
			presenter.onVipShowClick()
		}
		findViewById<View>(ViewIds.vHotShowTap).setOnClickListener {
			presenter.onHotShowClick()
		}
		findViewById<View>(ViewIds.vBattleModeTap).setOnClickListener {
			presenter.onBattleModeClick()
		}
		findViewById<TextView>(ViewIds.tvBattleModeTutorialInfo).setOnClickListener {
			presenter.onBattleModeClick()
		}
		findViewById<View>(ViewIds.vPrivateGameTap).setOnClickListener {
			presenter.onPrivateGameClick()
		}
	}

	private fun updateInviteButtons(liveMode: Boolean) {
		if (liveMode) {
			// While removeMode is null nothing changes; otherwise at most one of the two groups
			// shows, and only with the remote invite switch on and no invite sent.
			removeMode?.let { removeMode ->
				findViewById<Group>(ViewIds.grInvite).setVisible(!removeMode && featureConfigHelper.isSharedLiveInviteEnabled() && !inviteSent)
				findViewById<Group>(ViewIds.grRemove).setVisible(removeMode && featureConfigHelper.isSharedLiveInviteEnabled() && !inviteSent)
			}

		} else {
			findViewById<Group>(ViewIds.grInvite).hide()
			findViewById<Group>(ViewIds.grRemove).hide()
		}
	}

	override fun setBattleModeTutorialVisible(visible: Boolean) {
		// Once the battle tutorial is marked done in preferences, the hint stays hidden whatever
		// is requested.
		findViewById<TextView>(ViewIds.tvBattleModeTutorialInfo).setVisible(
				!sharedPreferencesHelper.isBattleFeatureTutorialDone()
						&& visible
		)
	}

	override fun showVipShowStart() {
		findViewById<TextView>(ViewIds.tvVipShow).setText(R.string.live_vip_show_icon_start)
		findViewById<TextView>(ViewIds.tvVipIsReady).show()
		findViewById<TextView>(ViewIds.tvVipIsReady).pulse()
		// Leaving live mode here restores the non-live groups, so the VIP group reappears if it
		// was requested and the remote flag allows it.
		setVipShowEnabled(true)
		setLiveMode(false)
	}

	override fun setBattleModeVisible(visible: Boolean) {
		battleModeVisible = visible
		findViewById<Group>(ViewIds.grBattleMode).setVisible(visible)
		findViewById<TextView>(ViewIds.tvBattleModeTutorialInfo).setVisible(!sharedPreferencesHelper.isBattleFeatureTutorialDone() && visible)
	}

	fun bindLifecycle(lifecycle: Lifecycle) {
		this.lifecycle = lifecycle
	}

	override fun setLiveMode(liveMode: Boolean) {
		// For example, with hotShowVisible true, setLiveMode(true) hides the hot show group and
		// setLiveMode(false) shows it again.
		findViewById<Group>(ViewIds.grHotShow).setVisible(
				!liveMode && hotShowVisible
		)
		findViewById<Group>(ViewIds.grBattleMode).setVisible(
				!liveMode && battleModeVisible
		)
		findViewById<Group>(ViewIds.grRotateCamera).setVisible(
				!liveMode
		)
		findViewById<Group>(ViewIds.grVipShow).setVisible(
				!liveMode && featureConfigHelper.isVipShowEnabled() && vipShowVisible
		)


		updateInviteButtons(!liveMode)
	}

	override fun setVipShowEnabled(enabled: Boolean) {
		findViewById<TextView>(ViewIds.tvVipShow).isEnabled = enabled
		// Disabling tints the icon with white_24 instead of white and also disables the tap area,
		// so clicks stop reaching the presenter.
		findViewById<ImageView>(ViewIds.ivVipShow).setColorFilter(
				ContextCompat.getColor(getContext(), if (enabled) R.color.white else R.color.white_24),
				PorterDuff.Mode.SRC_IN
		)
		findViewById<View>(ViewIds.vVipShowTap).isEnabled = enabled
	}

	override fun hideInviteControls() {
		inviteSent = true
		findViewById<Group>(ViewIds.grInvite).hide()
		findViewById<Group>(ViewIds.grRemove).hide()
	}

	override fun setHotShowVisible(visible: Boolean) {
		hotShowVisible = visible
		findViewById<Group>(ViewIds.grHotShow).setVisible(visible)
	}

	override fun setVipShowVisible(visible: Boolean) {
		if (visible) {
			// Text is reset only when showing, replacing the start text set by showVipShowStart.
			findViewById<TextView>(ViewIds.tvVipShow).setText(R.string.live_vip_show_button)
		}
		findViewById<Group>(ViewIds.grVipShow).setVisible(visible)
		vipShowVisible = visible
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// A missing lifecycle is logged, not thrown; the presenter is still attached with null.
		if (lifecycle == null) {
			AppLogger.error(
					"LiveChatView",
					IllegalStateException("we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments")
			)
		}
		presenter.attach(this, lifecycle)
	}

	override fun onDetachedFromWindow() {
		presenter.destroy()
		super.onDetachedFromWindow()
	}

	override fun onError(error: ErrorInfo) {
	}

	override fun getActivityContext(): Context {
		// Falls back to the view's own context when no activity is found.
		return getContext().findActivity() ?: getContext()
	}

	override fun setHotShowButtonText(text: String) {
		findViewById<TextView>(ViewIds.tvHotShow).setText(text)
	}

	override fun showRemoveButton() {
		// Leaves inviteSent unchanged, so after hideInviteControls the remove group still hides on
		// later live mode updates.
		removeMode = true
		findViewById<Group>(ViewIds.grInvite).hide()
		findViewById<Group>(ViewIds.grRemove).show()
	}

	override fun showInviteButton() {
		inviteSent = false
		removeMode = false
		findViewById<Group>(ViewIds.grInvite).show()
		findViewById<Group>(ViewIds.grRemove).hide()
	}

	override fun setPrivateGameSelected(selected: Boolean) {
		findViewById<TextView>(ViewIds.tvPrivateGame).setTextColorRes(
				if (selected) R.color.white else R.color.white_24
		)
		findViewById<ImageView>(ViewIds.ivPrivateGame).setColorFilter(
				ContextCompat.getColor(getContext(), if (!selected) R.color.white_24 else R.color.white),
				PorterDuff.Mode.SRC_IN
		)
		// The tap area is enabled only while selected, so an unselected control ignores taps.
		findViewById<View>(ViewIds.vPrivateGameTap).isEnabled = selected
	}

	override fun setPrivateGameVisible(visible: Boolean) {
		findViewById<Group>(ViewIds.grPrivateGame).setVisible(visible)
	}
}
