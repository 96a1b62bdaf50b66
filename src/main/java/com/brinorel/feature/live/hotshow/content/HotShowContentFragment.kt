/*
 * Hosts the hot show settings form: a free-text description plus tappable goal and length values
 * that open picker destinations. Each edit to the description updates a counter and is forwarded
 * to the presenter, which stores it and answers through the HotShowContentView callbacks that
 * recolor fields, show the error line or dim the done button. The done button trims the text,
 * hides the keyboard and asks the presenter to submit. While resumed, a keyboard height provider
 * pads the scroll root so the form stays above the keyboard, and it is closed again in onPause.
 */
package com.brinorel.feature.live.hotshow.content

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.brinorel.App
import com.brinorel.common.base.BaseFragment
import com.brinorel.audio.AppLogger
import com.brinorel.feature.live.streaming.activities.LiveStreamingActivity
import com.brinorel.modelcenter.R
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.ui.ControlCharInputFilter
import com.brinorel.ui.KeyboardHeightProvider
import com.brinorel.ui.NewlineInputFilter
import com.brinorel.ui.format.CreditFormatter
import com.brinorel.ui.helpers.KeyboardHelper
import com.brinorel.ui.helpers.addFilter
import com.brinorel.ui.helpers.getCurrencyIconDrawable
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.toCreditType
import com.brinorel.ui.view.dialog.MessageDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_hot_show_content.*
import net.lanvarel.nanoStream.streamer.util.Rotation

class HotShowContentFragment : BaseFragment<HotShowContentPresenter>(), HotShowContentView {
    override fun inject() {
        App.AppComponentProvider.component().inject(this)
    }

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    /**
     * Kept across onCreateView calls so a recreated view hierarchy reuses the same inflated layout
     * instead of inflating again.
     */
    private var rootView: View? = null
    /**
     * Open only between onResume and onPause, and replaced on each resume.
     */
    private var keyboardHeightHelper: KeyboardHeightProvider? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hot_show_content, container, false)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // do nothing
            }

            // Runs on every change, including the setText calls from showGoalInfo and the done
            // button, so the presenter always gets the current text; a null Editable shows a count
            // of 0.
            override fun afterTextChanged(s: Editable?) {
                val textLength = s?.length ?: 0
                tvDescriptionCounter.text = "$textLength / 50"
                presenter.updateContent(s.toString())
            }
        })

        tvDescriptionCounter.text = "0 / 50"

        // The placeholder is formatted with 10, the same minimum length the presenter validates.
        etDescription.hint = getString(R.string.live_hot_show_settings_description_placeholder,
                10)
        etDescription.addFilter(ControlCharInputFilter())
        etDescription.addFilter(NewlineInputFilter())

        // Consumes only the Done action; other actions return false so default handling applies.
        // Hiding the keyboard can throw IllegalStateException, which is logged instead of
        // propagated.
        etDescription.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                try {
                    activity?.let { KeyboardHelper.hide(it) }
                } catch (e: IllegalStateException) {
                    AppLogger.logError(e)
                }
                return@OnEditorActionListener true
            }
            false
        })
        tvErrorMessage.setOnClickListener { tvErrorMessage.hide() }

        // Setting the trimmed text fires afterTextChanged first, so the presenter holds the
        // trimmed content before submit validates it.
        btnDone.setOnClickListener {
            // trim!!
            etDescription.setText(etDescription.text.trim())

            activity?.let { KeyboardHelper.hide(it) }
            presenter.submit()
        }

        // Both value rows hide the keyboard before navigating to their picker destination.
        tvGoalValue.setOnClickListener {
            net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(requireContext(), etDescription)
            findNavController().navigate(R.id.action_hotSettingsFragment_to_pricePicker)
        }

        tvLengthValue.setOnClickListener {
            net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(requireContext(), etDescription)
            findNavController().navigate(R.id.action_hotSettingsFragment_to_lengthPicker)
        }

        // When pricing is null the safe-call chain yields null and the coin image is cleared.
        ivCoin.setImageDrawable(sessionPersistenceHelper.pricing?.toCreditType()?.getCurrencyIconDrawable(context =
        requireContext()))
    }

    override fun onPause() {
        super.onPause()

        // Releasing the provider here pairs with installKeyboardListener in onResume, so at most
        // one provider is open while the fragment is visible.
        keyboardHeightHelper?.close()
        keyboardHeightHelper = null
    }

    override fun onResume() {
        super.onResume()
        installKeyboardListener()
    }

    private fun installKeyboardListener() {
        // Closes any provider left from an earlier call before a new one replaces it.
        keyboardHeightHelper?.close()
        // Requires this fragment to sit two levels below a DialogFragment, whose dialog window is
        // measured, and the host activity to be a LiveStreamingActivity; otherwise the casts
        // throw.
        keyboardHeightHelper = KeyboardHeightProvider((parentFragment?.parentFragment as DialogFragment).dialog?.window, requireContext()).apply {
            show()
            setListener { height ->
                val blackContainerSize = context?.resources?.getDimensionPixelSize(R.dimen.live_chat_black_container_size)
                        ?: 0
                val activity = activity
                if (activity != null) {
                    val rotation = (activity as LiveStreamingActivity<*>).currentRotation
                    // In rotations other than 0 and 180 the black container size is subtracted: a
                    // 700 px keyboard with a 120 px container gives 580 px of bottom padding,
                    // while upright rotations use the full 700 px.
                    val newHeight = if (rotation != Rotation.ROTATION_0 && rotation != Rotation.ROTATION_180) {
                        height - blackContainerSize
                    } else height
                    // A height of zero or less means the keyboard is closed, so the padding is
                    // removed.
                    svRoot?.setPadding(0, 0, 0, if (height <= 0) 0 else newHeight)
                }
            }

        }
    }

    /**
     * Clears the error line but resets the description colors only at 10 or more characters, so a
     * too-short description keeps the highlight set by showHotShowStatus.
     */
    override fun onHotShowStopped() {
        tvErrorMessage.hide()

        if (etDescription.length() >= 10) {
            etDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            etDescription.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_grey))
        }
    }

    override fun setCameraEnabled(enable: Boolean) {
        tvGoalValue.setTextColor(ContextCompat.getColor(requireContext(), if (enable) R.color.white else R.color.text_color_grey))
    }

    /**
     * Recolors the length label, while setCameraEnabled recolors the goal value.
     */
    override fun setHotShowActive(active: Boolean) {
        tvLength.setTextColor(ContextCompat.getColor(requireContext(), if (active) R.color.white else R.color.text_color_grey))
    }

    override fun setStartButtonEnabled(isEnabled: Boolean) {
        // Only the alpha changes; the button stays clickable, and submit then re-validates with
        // errors shown.
        btnDone.alpha = if (isEnabled) 1f else 0.24f
    }

    override fun showHotShowStatus(
        hasInvalidGoal: Boolean,
        hasInvalidLength: Boolean,
        hasInvalidContent: Boolean,
        errorText: String
    ) {
        tvErrorMessage.text = errorText
        tvErrorMessage.setVisible(hasInvalidGoal || hasInvalidContent || hasInvalidLength)

        // Only invalid fields are recolored here; valid ones go back to white through
        // showRemainingTime, showViewerCount or onHotShowStopped.
        if (hasInvalidGoal) {
            tvGoalValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }

        if (hasInvalidLength) {
            tvLengthValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }

        if (hasInvalidContent) {
            etDescription.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            etDescription.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
    }

    override fun showNoCreditsDialog() {
        MessageDialog(
                context = requireContext(),
                title = getString(R.string.live_pre_vip_error_dialog_title),
                message = getString(R.string.live_hot_show_cant_start_error),
                positiveText = getString(R.string.alert_ok_button)
        ).apply { setCancelable(false) }.show()
    }

    /**
     * Setting the description fires its text watcher, which sends the loaded content back to the
     * presenter.
     */
    override fun showGoalInfo(goal: Int?, length: Int?, content: String?) {
        showRemainingTime(goal)
        showViewerCount(length)
        etDescription.setText(content)
    }

    /**
     * Shows the goal as credits formatted by CreditFormatter and restores white text; null leaves
     * the field unchanged.
     */
    override fun showRemainingTime(spendableCreditsForHotShow: Int?) {
        if (spendableCreditsForHotShow == null) return
        tvGoalValue.text = CreditFormatter.format(spendableCreditsForHotShow)
        tvGoalValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    /**
     * Shows the length through a formatted string resource; null leaves the field unchanged.
     */
    override fun showViewerCount(desiredViewerCount: Int?) {
        if (desiredViewerCount == null) return
        tvLengthValue.text = getString(R.string.live_hot_show_settings_length_value, desiredViewerCount)
        tvLengthValue.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

}
