/*
 * Declares what the subscription edit screen shows for its presenter: the toggle state, the
 * package title and picker, availability outcomes, the welcome template, the discard and disable
 * dialogs, and a date picker seeded with the current scheduled date.
 */
package com.brinorel.feature.profile.edit

import com.brinorel.ui.view.item.PriceOption
import org.threeten.bp.ZonedDateTime

interface EditProfileSubscriptionView : EditProfileView {
    fun setSubscriptionEnabled(enabled: Boolean)
    fun showSelectedPackage(title: String)

    override fun showLoading()
    fun showSubscriptionError(code: Int)
    fun showSubscriptionUnavailable()
    fun showNoSubscription()


    fun showWelcomeTemplate(welcomeMessage: String)
    fun showDiscardDialog()
    fun showDisableSubscriptionDialog()
    /**
     * The presenter passes its mapped packages and the current selection, which may be null.
     */
    fun setPackages(packages: List<PriceOption>, selectedPackage: PriceOption?)
    fun showDatePicker(scheduledDate: ZonedDateTime)
}
