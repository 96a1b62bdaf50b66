/*
 * Activity screen where a performer edits subscription settings: turning the subscription on or
 * off, picking a fee package, scheduling the next live session and setting a welcome message. Taps
 * on the fields are forwarded to the presenter. The EditProfileSubscriptionView overrides below
 * render their arguments as pickers, dialogs, field values or visibility changes. Feature flags
 * from featureConfigHelper decide in onCreate whether the live-session group is visible and
 * whether subscription starts off. The welcome message comes back through onActivityResult and is
 * both stored on the presenter and rendered here.
 */
package com.brinorel.feature.profile.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.feature.profile.model.PerformerVM
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import com.brinorel.ui.helpers.toNextStreamDateFormattedString
import com.brinorel.ui.view.ProfileEditableContentView
import com.brinorel.ui.view.datepicker.DateTimePickerDialog
import com.brinorel.ui.view.item.ListItemView
import com.brinorel.ui.view.item.PriceOption
import com.brinorel.ui.view.placeholderedittext.Placeholder
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZonedDateTime

class EditProfileSubscriptionActivity : EditProfileActivity<EditProfileSubscriptionContract>(), EditProfileSubscriptionView {
    override val layoutResId: Int
        get() = R.layout.activity_edit_profile_subscription

    companion object {
        fun newIntent(context: Context) = Intent(context, EditProfileSubscriptionActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 is handled. If the data or the "result.welcome.message" extra is
        // missing, an empty string is stored on the presenter and rendered.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            val welcomeMessage: String = data?.extras?.getString("result.welcome.message") ?: ""
            presenter.setWelcomeMessage(welcomeMessage)
            showWelcomeTemplate(welcomeMessage)
        }
    }

    override fun injectDependencies() {
        App.appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // showPerformer checks the same flag, so with the scheduler off the date field is neither
        // shown nor filled.
        findViewById<Group>(ViewIds.gNextLiveSession).setVisible(featureConfigHelper.isNextLiveSessionSchedulerEnabled())

        // With the subscription model off, the screen starts unsubscribed: the model group is
        // hidden, the switch group is shown and the switch is unchecked.
        if (!featureConfigHelper.isSubscriptionModelEnabled()) {
            setSubscriptionEnabled(false)
        }

        findViewById<ProfileEditableContentView>(ViewIds.pvDateAndTime).setValueClickListener {
            presenter.pickScheduleDate()
        }

        findViewById<ProfileEditableContentView>(ViewIds.pvSubscriptionFee).setValueClickListener {
            presenter.showPackagePicker()
        }

        findViewById<ProfileEditableContentView>(ViewIds.pvWelcomeMessage).setValueClickListener {
            presenter.openMessagePreview()
        }

        // Clicks land on an overlay view, not on the switch. The handler reports the switch's
        // current checked state and leaves the switch alone; in this class only
        // setSubscriptionEnabled changes that state.
        findViewById<View>(ViewIds.vClickableSwitch).setOnClickListener {
            val isChecked = findViewById<Switch>(ViewIds.swPrivateProfile).isChecked
            presenter.showSubscriptionState(isChecked)
        }
    }

    override fun setPackages(prices: List<PriceOption>, selectedPrice: PriceOption?) {
        // Picking the option that is already selected (compared with equals) does nothing, so
        // selectPackage only fires on a real change.
        ListItemView(
            context = this,

            selected = selectedPrice,

            items = prices,

            title = getString(R.string.subscription_model_subscription_fee_title),

            onItemSelected = { price ->
                if (price != selectedPrice) {
                    presenter.selectPackage(price)
                }
            }
        ).show()
    }

    override fun showPerformer(performer: PerformerVM) {
        super.showPerformer(performer)
        if (!featureConfigHelper.isNextLiveSessionSchedulerEnabled()) {
            return
        }
        val nextOnlineSession = performer.nextOnlineSession
        // A null or past session leaves the date field unchanged, so old sessions are never shown.
        if (nextOnlineSession != null && nextOnlineSession.isAfter(OffsetDateTime.now())) {
            val dateTime = nextOnlineSession.toNextStreamDateFormattedString()
            findViewById<ProfileEditableContentView>(ViewIds.pvDateAndTime).setValue(dateTime)
        }
    }

    override fun showWelcomeTemplate(template: String) {
        val message = template

        val placeholder = Placeholder.WelcomeMemberName.placeholder

        // Only the first occurrence is found and padded with spaces below, but the later Regex
        // replace swaps out every occurrence.
        val placeholderIndex = message.indexOf(string = placeholder, startIndex = 0, ignoreCase = false)

        // Without a placeholder the raw text is shown, using the two-argument setValue.
        if (placeholderIndex == -1) {
            findViewById<ProfileEditableContentView>(ViewIds.pvWelcomeMessage).setValue(message, true)
            return
        }

        val messageBuilder = StringBuilder(message)

        // startIndex tracks where the placeholder begins after any inserted space.
        var startIndex = placeholderIndex

        // Make sure the placeholder is separated from the surrounding text by spaces
        if (placeholderIndex > 0 && messageBuilder[startIndex - 1] != ' ') {
            messageBuilder.insert(startIndex, ' ')
            startIndex += 1
        }

        // The left side is the index of the placeholder's last character. It must be below the
        // last index of the text for a following character to exist. For text that ends with the
        // placeholder the check fails and no trailing space is added.
        if (startIndex + placeholder.length - 1 < messageBuilder.length - 1) {
            // For example, text + placeholder + "!" first gets a space inserted before the
            // placeholder, shifting startIndex by one. The '!' that follows is then not a space,
            // so a second space goes in, giving text, space, placeholder, space, "!".
            if (messageBuilder[startIndex + placeholder.length] != ' ') {
                messageBuilder.insert(startIndex + placeholder.length, ' ')
            }
        }

        // The tagged placeholder is replaced with a localized display string for the UI only. The
        // presenter keeps whatever was passed to setWelcomeMessage.
        with(findViewById<ProfileEditableContentView>(ViewIds.pvWelcomeMessage)) {
            setValue(
                Regex(placeholder).replace(
                    messageBuilder,
                    getString(Placeholder.WelcomeMemberName.uiPlaceholder)
                )
            )
        }
    }

    override fun showDatePicker(date: ZonedDateTime) {
        val startDate: ZonedDateTime =
            ZonedDateTime.now().plusDays(featureConfigHelper.sessionSchedulerDaysCount())

        // On selection the date is stored on the presenter and shown right away, formatted the
        // same way as in showPerformer.
        DateTimePickerDialog(
            context = this,

            startDate = startDate,
            defaultDate = date,

            onSelected = { selectedDate ->
                presenter.setScheduledDate(selectedDate)
                findViewById<ProfileEditableContentView>(ViewIds.pvDateAndTime).setValue(
                    selectedDate.toOffsetDateTime().toNextStreamDateFormattedString()
                )
            }
        ).show()
    }

    override fun showNoSubscription() {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.subscription_model_enable_dialog_title)
            .setMessage(R.string.subscription_model_enable_dialog_message)
            .setNegativeButton(R.string.alert_cancel_button) { _, _ ->
            }
            .setPositiveButton(R.string.subscription_model_enable_dialog_enable_button) { _, _ ->
                setSubscriptionEnabled(true)
                // The UI is switched on before the presenter is told. Cancel closes the dialog and
                // leaves the switch as it was.
                presenter.enableSubscription()
            }
            .show()
    }

    override fun showSelectedPackage(subscriptionPrice: String) {
        findViewById<ProfileEditableContentView>(ViewIds.pvSubscriptionFee).setValue(subscriptionPrice)
    }

    override fun showSubscriptionError(requiredAge: Int) {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.subscription_model_account_not_old_enough_dialog_title)
            .setMessage(getString(
                R.string.subscription_model_account_not_old_enough_dialog_message,
                requiredAge
            ))
            .setNegativeButton(R.string.alert_ok_button) { _, _ ->
            }
            .show()
    }

    override fun showSubscriptionUnavailable() {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.subscription_model_videos_needed_dialog_title)
            .setMessage(R.string.subscription_model_videos_needed_dialog_message)
            .setNegativeButton(R.string.alert_ok_button) { _, _ ->
            }
            .show()
    }

    override fun showDisableSubscriptionDialog() {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.subscription_model_disable_dialog_title)
            .setMessage(R.string.subscription_model_disable_dialog_message)
            .setNegativeButton(R.string.alert_cancel_button) { _, _ ->
            }
            .setPositiveButton(R.string.subscription_model_disable_dialog_support_button) { _, _ ->
                presenter.openMainScreen()
            }
            .show()
    }

    override fun hideLoading() {
        super<EditProfileActivity>.hideLoading()
        // The scroll container is revealed only once loading ends.
        findViewById<ScrollView>(ViewIds.svScrollContainer).show()
    }

    override fun setSubscriptionEnabled(enabled: Boolean) {
        // Enabling shows the model group but leaves the switch group's visibility as it is.
        // Disabling hides the model group and shows the switch group.
        if (enabled) {
            findViewById<Group>(ViewIds.gSubscriptionModel).show()
        } else {
            findViewById<Group>(ViewIds.gSubscriptionModel).hide()
            findViewById<Group>(ViewIds.gSubscriptionSwitch).show()
        }

        findViewById<Switch>(ViewIds.swPrivateProfile).isChecked = enabled
        // The private-profile description and the fee message are always shown in opposite states.
        findViewById<TextView>(ViewIds.tvPrivateProfileDescription).setVisible(!enabled)
        findViewById<TextView>(ViewIds.tvSubscriptionFeeMessage).setVisible(enabled)
    }

    override fun showDiscardDialog() {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog)
            .setTitle(R.string.profile_edit_discard_alert_title)
            .setMessage(R.string.profile_edit_discard_alert_message)
            .setNegativeButton(R.string.alert_cancel_button) { _, _ ->
            }
            .setPositiveButton(R.string.alert_ok_button) { _, _ ->
                presenter.discardChanges()
                // Changes are discarded on the presenter before the activity closes. Cancel keeps
                // the user on the screen.
                finish()
            }
            .show()
    }

}
