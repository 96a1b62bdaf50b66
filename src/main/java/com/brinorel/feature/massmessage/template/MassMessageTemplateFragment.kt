/*
 * Lets the user write the mass-message text, with member-name placeholders, and hand it to the
 * hosting activity. Submitting stays blocked until the presenter reports a successful attachment
 * upload by calling enableNextButton, which sets templateReady; a failed upload instead shows the
 * host's upload-failed dialog. The edit text's callback keeps the length counter, the Next
 * button's alpha and the error label in step with each edit.
 */
package com.brinorel.feature.massmessage.template

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brinorel.audio.ComponentHolder
import com.brinorel.audio.KeyboardVisibility
import com.brinorel.common.base.BaseFragment
import com.brinorel.config.RemoteConfigManager
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.massmessage.MassMessageView
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.KeyboardHelper
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.placeholderedittext.Placeholder
import com.brinorel.ui.view.placeholderedittext.PlaceholderEditText
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_mass_message_template.*

class MassMessageTemplateFragment : BaseFragment<MassMessageTemplateContract.Presenter>(),
    MassMessageTemplateView {

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    private var templateReady = false

    // Null when the fragment is detached or the activity does not implement MassMessageView, in
    // which case every host call is skipped.
    private val host: MassMessageView?
        get() {
            return activity as? MassMessageView
        }

    private fun submitTemplate() {
        // An empty text and a still-pending upload both show the error label instead of
        // submitting.
        if (!etMassMessage.text.isNullOrEmpty() && templateReady) {
            activity?.let { KeyboardHelper.hideKeyboard(it) }

            host?.onTemplateSelected(etMassMessage.templateText)
        } else {
            ViewUtils.show(tvErrorMessage)
        }
    }

    private fun updateAddPlaceholderButton(enabled: Boolean) {
        ViewUtils.alpha(btnAddMemberNamePlaceholder, enabled)
    }

    @SuppressLint("SetTextI18n")
    private fun updateMessageLength(currentCount: Int) {
        // The limit is read from remote config on each call, so a 12-character template shows 12
        // followed by the currently configured maximum.
        tvMessageLength.text =
            "$currentCount / ${featureConfigHelper.getMassMessagingMessageMaxLength()}"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mass_message_template, container, false)
    }

    override fun enableNextButton() {
        btnNext.isEnabled = true
        // templateReady becomes true on the next line, so the alpha here depends only on whether
        // text is present.
        ViewUtils.alpha(btnNext, !etMassMessage.text.isNullOrEmpty())
        templateReady = true
        btnNext.text = getString(R.string.mass_message_next_button_title)
    }

    override fun injectDependencies() {
        (ComponentHolder.component as InjectionComponent).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ivClose.setOnClickListener {
            host?.showCancelDialog()
        }

        btnNext.setOnClickListener {
            submitTemplate()
        }

        tvErrorMessage.setOnClickListener {
            ViewUtils.hide(tvErrorMessage)
        }

        btnAddMemberNamePlaceholder.setOnClickListener {
            etMassMessage.addPlaceholder()
        }

        etMassMessage.setCallback(object : PlaceholderEditText.Callback {
            override fun onTemplateChanged(template: String) {
                // The counter counts the template string the callback delivers.
                updateMessageLength(template.length)
                ViewUtils.alpha(btnNext, !etMassMessage.text.isNullOrEmpty() && templateReady)
                ViewUtils.hide(tvErrorMessage)
            }

            override fun onPlaceholderEnabledChanged(enabled: Boolean) {
                updateAddPlaceholderButton(enabled)
            }
        })

        etMassMessage.setPlaceholderMode(
            placeholderMode = Placeholder.PlaceholderMode.MEMBER_NAME,
            maxLength = featureConfigHelper.getMassMessagingMessageMaxLength(),
        )

        updateMessageLength(0)

        // Keeps the content above the keyboard while it is shown
        KeyboardVisibility.listen(requireActivity()) { isVisible, keyboardHeight ->
            view.setPadding(
                0,
                0,
                0,
                if (isVisible) {
                    // Bottom padding is the keyboard height minus the container dimension: an
                    // 800px keyboard with a 150px dimension gives 650px; without a context nothing
                    // is subtracted.
                    keyboardHeight - (context?.resources?.getDimensionPixelSize(R.dimen.live_chat_black_container_size)
                        ?: 0)
                } else 0
            )
        }
    }

    override fun showError() {
        host?.showUploadFailedDialog()
    }

}
