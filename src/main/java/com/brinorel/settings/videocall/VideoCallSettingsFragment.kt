/*
 * Shows and edits video-call settings through a price row, a video-call switch and a loading
 * overlay. Taps on the price row and switch changes go to the presenter. The view overrides
 * display the price, the price picker, the switch state and the loading state. Video calls need
 * camera and microphone permission. When either is missing, the permission manager starts a
 * request, and the answer comes back through its callbacks or through onRequestPermissionsResult,
 * which tells the presenter the result and unchecks the switch on denial.
 */
package com.brinorel.settings.videocall

import android.Manifest
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brinorel.core.PermissionManager
import com.brinorel.common.base.BaseFragment
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.config.RemoteConfigManager
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.SettingsStrings
import com.brinorel.settings.SettingsStyles
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.session.UserPreferences as SettingsStore
import com.brinorel.ui.helpers.formatWithIconView
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.item.ListItemView
import com.brinorel.ui.view.item.PriceOption
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_video_call_settings.*

class VideoCallSettingsFragment : BaseFragment<VideoCallSettingsContract.Presenter>(),
	VideoCallSettingsView {
	@Inject lateinit var settingsStore: SettingsStore
	@Inject lateinit var appSettings: RemoteConfigManager
	// Checks and requests camera and microphone permission, and turns raw grant results into
	// Granted or Denied actions.
	@Inject lateinit var permissionManagerFacade: PermissionManager


	override fun injectDependencies() {
		// The cast throws ClassCastException if the held component is not a
		// SettingsFragmentInjector.
		val settingsFragmentInjector =
			ComponentHolder.getComponent() as SettingsFragmentInjector
		settingsFragmentInjector.injectVideoCallSettings(this)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		val rootView = inflater.inflate(SettingsLayouts.fragment_video_call_settings, container, false)
		return rootView
	}

	override fun showLoading() {
		flLoading.show()
	}

	override fun hideLoading() {
		flLoading.hide()
	}


	override fun showPrice(price: PriceOption) {
		val tvPrice = tvniPrice
		// The formatted text is built from the price option using the row's inner tvText view,
		// then set on the row.
		val formattedString = price.formatWithIconView(tvPrice.tvText)
		tvPrice.setText(formattedString)
	}

	// Sets the switch to the given state without notifying the presenter. When enabling without
	// permission, it also starts a request, passing false, whose denial callback unchecks the
	// switch.
	override fun setVideoCallEnabled(enabled: Boolean) {
		if (enabled) {
			if (!permissionManagerFacade.hasPermissions(
					arrayOf(
						Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO
					)
				)
			) {
				permissionManagerFacade.requestPermissions(
					requireContext(),
					false,
					onPermissionRequestAction = { result ->
						permissionManagerFacade.request(
							fragment = this,
							requestCode = result,
							arrayOf(
								Manifest.permission.CAMERA,
								Manifest.permission.RECORD_AUDIO
							),
							onPermissionDenied = {
								sniVideoCall.setChecked(false)
							},
							onShouldShowRationale = {
								if (result == 101) {
									// Only when the returned code is 101 is the switch re-checked
									// here. Any other code only logs.
									sniVideoCall.setChecked(enabled)
									AppLogger.log("ThreadsFragment. Video Call Permissions Granted - from Manual Update")
								} else {
									AppLogger.log("ThreadsFragment. Video Call Permissions Granted - from Sever Fetch")
								}
							}
						)
					}
				)
			}
		}
		sniVideoCall.setChecked(enabled)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		tvniPrice.setOnClickListener {
			presenter.onPriceClicked()
		}

		sniVideoCall.setCheckedChangeListener(::videoCallSwitchListener)
	}

	// Turning off asks for confirmation; turning on requires camera and microphone permissions first.
	private fun videoCallSwitchListener(enabled: Boolean) {
		// The switch has already moved to off, so Cancel calls toggle() to turn it back on. The
		// presenter is only told after OK.
		if (!enabled) {
			AlertDialog.Builder(context, SettingsStyles.DefaultAlertDialog)
				.setTitle(SettingsStrings.video_call_toggle_confirm_alert_title)
				.setPositiveButton(SettingsStrings.alert_ok_button) { _, _ ->
					presenter.setVideoCallEnabled(false)
				}.setNegativeButton(SettingsStrings.alert_cancel_button) { _, _ ->
					sniVideoCall.toggle()
				}.show()
		} else {
			if (enabled) {
				if (!permissionManagerFacade.hasPermissions(
						arrayOf(
							Manifest.permission.CAMERA,
							Manifest.permission.RECORD_AUDIO
						)
					)
				) {
					// Passes true, where setVideoCallEnabled passes false. On denial, both the
					// switch and the presenter are set to off.
					permissionManagerFacade.requestPermissions(
						requireContext(),
						true,
						onPermissionRequestAction = { result ->
							permissionManagerFacade.request(
								fragment = this,
								requestCode = result,
								arrayOf(
									Manifest.permission.CAMERA,
									Manifest.permission.RECORD_AUDIO
								),
								onPermissionDenied = {
									sniVideoCall.setChecked(false)
									presenter.setVideoCallEnabled(false)
								},
								onShouldShowRationale = {
									if (result == 101) {
										// With code 101, the presenter is told to enable. With any
										// other code, only the switch is checked.
										presenter.setVideoCallEnabled(enabled)
										AppLogger.log("ThreadsFragment. Video Call Permissions Granted - from Manual Update")
									} else {
										sniVideoCall.setChecked(true)
										AppLogger.log("ThreadsFragment. Video Call Permissions Granted - from Sever Fetch")
									}
								}
							)
						}
					)
					// Returning skips the presenter call below, so with permission missing the
					// presenter learns the result only from these callbacks or from
					// onRequestPermissionsResult.
					return
				}
			}
			// Reached when turning on with both permissions already held.
			presenter.setVideoCallEnabled(enabled)
		}
	}

	// Opens a selectable list of the given prices, with selectedPrice marked (null marks none).
	// Picking an item sends it to the presenter.
	override fun showPriceDialog(prices: List<PriceOption>, selectedPrice: PriceOption?) {
		val dialog = ListItemView(
			context = requireContext(),
			selected = selectedPrice,
			items = prices,
			title = getString(SettingsStrings.mycontent_post_select_price),
			onItemSelected = { priceOption: PriceOption ->
				presenter.selectPrice(priceOption)
			}
		)
		dialog.show()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Granted enables video calls on the presenter. Denied disables them and unchecks the
		// switch. The request code only changes which message is logged.
		permissionManagerFacade.handleResults(grantResults) { action ->
			if (action is PermissionManager.Action.Granted) {
				presenter.setVideoCallEnabled(true)
				if (requestCode == 101) {
					AppLogger.log("ThreadsFragment. Video Call Permissions Granted - from Manual Update")
				} else {
					AppLogger.log("ThreadsFragment. Video Call Permissions Granted - from Sever Fetch")
				}
			} else if (action is PermissionManager.Action.Denied) {
				presenter.setVideoCallEnabled(false)
				sniVideoCall.setChecked(false)
				if (requestCode == 101) {
					AppLogger.log("ThreadsFragment. Video Call Permissions DENIED - from Manual Update")
				} else {
					sniVideoCall.setChecked(false)
					AppLogger.log("ThreadsFragment. Video Call Permissions DENIED - from Sever Fetch")
				}
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
