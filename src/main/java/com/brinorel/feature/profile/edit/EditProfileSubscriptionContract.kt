/*
 * Adds subscription editing to the profile-edit presenter contract: turning subscriptions on,
 * choosing a package and a scheduled date, editing the welcome message and discarding changes.
 */
package com.brinorel.feature.profile.edit

import com.brinorel.ui.view.item.PriceOption
import org.threeten.bp.ZonedDateTime

interface EditProfileSubscriptionContract : EditProfilePresenterContract {
    fun enableSubscription()
    fun setScheduledDate(dateTime: ZonedDateTime)
    fun pickScheduleDate()
    fun selectPackage(tag: PriceOption?)
    fun openMessagePreview()
    fun openMainScreen()
    fun showPackagePicker()
    fun showSubscriptionState(loading: Boolean)
    fun setWelcomeMessage(message: String)
    fun discardChanges()
}
