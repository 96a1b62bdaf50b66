/*
 * Validates the media file picked for a mass message and lets the user choose a price before
 * continuing. When the view is created, the file comes from the hosting activity. It counts as
 * video if it has a video track and as an image otherwise. It is checked against the conversation
 * workflow and, for video only, the premium workflow. If either check passes, the price selector
 * and next button get listeners that allow progress only when the check for the chosen price
 * passed: a price of zero needs the conversation check, a positive price needs the premium check.
 * Otherwise an error dialog lists what failed.
 */
package com.brinorel.feature.massmessage.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.brinorel.ViewIds
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.feature.massmessage.MassMessageView
import com.brinorel.feed.content.BaseMediaPickerActivity.WorkflowType
import com.brinorel.feed.content.MediaValidator
import com.brinorel.feed.content.ValidationResult
import com.brinorel.di2.InjectionComponent
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.view.dialog.MessageDialog
import com.brinorel.ui.view.priceselector.MassMessagePriceSelector
import java.io.File
import javax.inject.Inject

class MassMessageAttachmentFragment : Fragment() {

    /**
     * Injection runs at construction, so both injected fields are set before any lifecycle
     * callback reads them.
     */
    init {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
    }

    @Inject
    lateinit var mediaUtils: MediaFileInspector

    @Inject
    lateinit var mediaValidator: MediaValidator

    /**
     * Null while the fragment is detached or when the activity does not implement MassMessageView;
     * every use is null-safe, so those calls are skipped.
     */
    private val host: MassMessageView?
        get() = activity as? MassMessageView

    // Enables the next button only when the media is valid for the selected price
    private class PriceValueListener(
        private val isPremiumValid: Boolean,
        private val isValid: Boolean,
        private val fragment: MassMessageAttachmentFragment,
        result: ValidationResult,
        premiumResult: ValidationResult,
        mediaType: ConversationItem.MediaType
    ) : NumberPicker.OnValueChangeListener {
        /**
         * i2 is the new picker value: any positive value is a premium price and zero is free, e.g.
         * moving to 3 with isPremiumValid false disables next.
         */
        override fun onValueChange(numberPicker: NumberPicker, i: Int, i2: Int) {
            val z = if (i2 > 0) isPremiumValid else isValid
            val btnNext = fragment.requireView().findViewById<Button>(ViewIds.btnNext)
            ViewUtils.setEnabledWithAlpha(btnNext, z)
        }
    }

    private class NextClickListener(
        private val isPremiumValid: Boolean,
        private val isValid: Boolean,
        private val fragment: MassMessageAttachmentFragment,
        private val result: ValidationResult,
        private val premiumResult: ValidationResult,
        private val mediaType: ConversationItem.MediaType
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val selectedValue = fragment.requireView()
                .findViewById<MassMessagePriceSelector>(ViewIds.psPriceSelector)
                .getSelectedValue()

            // The picker listener only dims the button, so the click checks the same rule again
            // and shows the dialog instead of proceeding, e.g. a selected 5.0 with a failed
            // premium check.
            if (selectedValue > 0 && !isPremiumValid) {
                fragment.showValidationError(mediaType, result, premiumResult)
            } else if (selectedValue == 0.0 && !isValid) {
                fragment.showValidationError(mediaType, result, premiumResult)
            } else {
                // Hands the chosen price to the host; if the host is gone, the click does nothing.
                fragment.host?.onDurationSelected(selectedValue)
            }
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? = layoutInflater.inflate(
        R.layout.fragment_mass_message_attachment,
        viewGroup,
        false
    )

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        requireView().findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            host?.showCancelDialog()
        }

        val file = host?.uploadFile
        // A missing file is only logged, which leaves the price selector uninitialised and the
        // next button without a listener.
        if (file == null) {
            AppLogger.logError(RuntimeException("There was no file at image picking"))
        } else {
            // Any file with a video track is treated as video; everything else is treated as an
            // image.
            val mediaType = if (mediaUtils.hasVideoTrack(file)) {
                ConversationItem.MediaType.VIDEO
            } else {
                ConversationItem.MediaType.IMAGE
            }

            val result = mediaValidator.resolveValidationResult(
                file = file,
                workflow = WorkflowType.CONVERSATION,
                mediaType2 = mediaType
            )
            // Only video gets a premium check; for images premiumResult stays null.
            val premiumResult = if (mediaType == ConversationItem.MediaType.VIDEO) {
                mediaValidator.resolveValidationResult(
                    file = file,
                    workflow = WorkflowType.CONVERSATION_PREMIUM,
                    mediaType2 = ConversationItem.MediaType.VIDEO
                )
            } else {
                null
            }

            // Passing either check is enough, e.g. a video that fails the conversation check but
            // passes the premium check still gets the selector, with only positive prices allowing
            // next. For images the null premium result fails this test, so only result decides,
            // but the Valid substitute then makes isPremiumValid true.
            if (result is ValidationResult.Valid || premiumResult is ValidationResult.Valid) {
                setupPriceSelector(file, mediaType, result, premiumResult ?: ValidationResult.Valid)
            } else {
                // The Valid substitute keeps an image from adding a premium error; a failed image
                // uses only the picture message anyway.
                showValidationError(mediaType, result, premiumResult ?: ValidationResult.Valid)
            }
        }
    }

    private fun setupPriceSelector(
        file: File?,
        mediaType: ConversationItem.MediaType,
        result: ValidationResult,
        premiumResult: ValidationResult
    ) {
        if (file == null) {
            AppLogger.logError(RuntimeException("priceselector: file is null"))
            return
        }

        val valid = result is ValidationResult.Valid
        val isPremiumValid = premiumResult is ValidationResult.Valid
        // The selector receives both flags plus the listener, so the enabled state of next follows
        // each price change.
        requireView().findViewById<MassMessagePriceSelector>(ViewIds.psPriceSelector).initialize(
            mediaType,
            valid,
            isPremiumValid,
            PriceValueListener(isPremiumValid, valid, this, result, premiumResult, mediaType)
        )
        requireView().findViewById<Button>(ViewIds.btnNext).setOnClickListener(
            NextClickListener(
                isPremiumValid,
                valid,
                this,
                result,
                premiumResult,
                mediaType
            )
        )
    }

    private fun showValidationError(
        mediaType: ConversationItem.MediaType,
        result: ValidationResult,
        premiumResult: ValidationResult
    ) {
        val alertTitle =
            getString(R.string.media_picker_invalid_media_format_error_title)
        // Images get a single picture error for the conversation workflow. Videos collect one
        // message per failed workflow, conversation first and then premium, joined by
        // TextFormatter.appendMessage.
        val errorMessage = if (mediaType == ConversationItem.MediaType.IMAGE) {
            mediaValidator.getPictureErrorMessage(
                workflow = WorkflowType.CONVERSATION,
                validationResult = result
            )
        } else {
            val sb = StringBuilder()
            if (result !is ValidationResult.Valid) {
                TextFormatter.appendMessage(
                    sb,
                    mediaValidator.getVideoErrorMessage(
                        WorkflowType.CONVERSATION,
                        result
                    )
                )
            }
            if (premiumResult !is ValidationResult.Valid) {
                TextFormatter.appendMessage(
                    sb,
                    mediaValidator.getVideoErrorMessage(
                        WorkflowType.CONVERSATION_PREMIUM,
                        premiumResult
                    )
                )
            }
            sb.toString()
        }

        // The dialog is shown only while a host activity is attached.
        host?.let {
            MessageDialog(
                context = requireContext(),
                title = alertTitle,
                message = errorMessage,
                positiveText = getString(R.string.alert_ok_button)
            ).show()
        }
    }
}
