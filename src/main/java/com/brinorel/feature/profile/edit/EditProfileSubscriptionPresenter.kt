/*
 * Extends the shared profile-edit presenter with subscription settings. It loads the profile, the
 * subscription availability and the package list, then tracks the scheduled session date, selected
 * package and welcome message that the view edits. Each setter raises a change flag and calls
 * refreshSaveState, which enables saving when any flag is set or the bio changed; onBackPressed
 * uses the same test to decide whether to ask before leaving. createUpdateParams adds only the
 * changed fields to the base update params. Results arrive in use case callbacks that write fields
 * and push them to the nullable view, so methods that read those fields do nothing before their
 * data has loaded.
 */
package com.brinorel.feature.profile.edit

import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.profile.ProfileNavigator
import com.brinorel.feature.profile.editor.PerformerViewModelMapper
import com.brinorel.feature.profile.editor.SubscriptionPackageMapper
import com.brinorel.feature.profile.edit.rejected.crop.RejectedPictureMapper
import com.brinorel.feature.profile.model.PerformerTagVM
import com.brinorel.feature.profile.model.PerformerVM
import com.brinorel.feature.profile.subscription.ProfileLoadUseCase
import com.brinorel.feature.profile.subscription.ProfileMediaUseCase
import com.brinorel.feature.profile.subscription.ProfileSetupUseCase
import com.brinorel.feature.profile.subscription.SubscriptionAvailabilityUseCase
import com.brinorel.feature.profile.subscription.SubscriptionPackagesUseCase
import com.brinorel.feature.profile.subscription.SubscriptionToggleUseCase
import com.brinorel.feature.profile.subscription.model.ProfileUpdateParams
import com.brinorel.feature.profile.subscription.model.SubscriptionState
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profileimage.upload.CancelUploadUseCase
import com.brinorel.feature.profileimage.upload.GetProfilePicturesUseCase
import com.brinorel.feature.welcomemessageeditor.usecase.GetWelcomeMessageTemplateUseCase
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.SubscriptionPackageListResponseDTO
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Parameters without val are only forwarded to EditProfilePresenter; the kept ones serve the
 * subscription loads and the navigation done here.
 */
class EditProfileSubscriptionPresenter(
        updateProfileUseCase: ProfileSetupUseCase,
        private val viewErrorMapper: ViewErrorMapper,
        private val profileNavigator: ProfileNavigator,
        private val featureConfigHelper: RemoteConfigManager,
        private val mainNavigator: MainNavigator,
        private val enableSubscriptionModelUseCase: SubscriptionToggleUseCase,
        private val getWelcomeMessageTemplateUseCase: GetWelcomeMessageTemplateUseCase,
        private val getSubscriptionPackagesUseCase: SubscriptionPackagesUseCase,
        private val getEditProfileDataUseCase: ProfileLoadUseCase,
        private val getSubscriptionAvailabilityUseCase: SubscriptionAvailabilityUseCase,
        private val subscriptionPackageMapper: SubscriptionPackageMapper,
        private val performerVmMapper: PerformerViewModelMapper,
        getProfileImagesUseCase: GetProfilePicturesUseCase,
        getProfilePictureUploadStatusUseCase: ProfileMediaUseCase,
        deleteProfileImageUseCase: CancelUploadUseCase,
        profileImageItemMapper: ProfilePictureMapper,
        rejectedPictureMapper: RejectedPictureMapper,
        sessionPersistenceHelper: SessionPersistenceHelper
) : EditProfilePresenter<EditProfileSubscriptionView>(
        viewErrorMapper,
        updateProfileUseCase,
        profileNavigator,
        featureConfigHelper,
        getProfileImagesUseCase,
        getProfilePictureUploadStatusUseCase,
        deleteProfileImageUseCase,
        profileImageItemMapper,
        rejectedPictureMapper,
        sessionPersistenceHelper
), EditProfileSubscriptionContract {

    // Null until setWelcomeMessage runs, and copied into every update params whether or not it
    // changed.
    private var welcomeMessage: String? = null
    // Null until a package list has been mapped, so showPackagePicker does nothing before that.
    private var subscriptionPackages: List<PerformerTagVM>? = null
    private var selectedPackage: PerformerTagVM? = null
    // Written only when the loaded subscription is off and the availability fetch succeeds; while
    // it is null, showSubscriptionState(false) shows nothing.
    private var subscriptionState: SubscriptionState? = null

    // Each flag is set by its setter and never cleared here, so setting a value back to its
    // original still counts as an edit, both for saving and for the discard dialog.
    private var dateChanged: Boolean = false
    private var messageChanged: Boolean = false
    private var packageChanged: Boolean = false

    private var scheduledDate: ZonedDateTime? = null

    // The ISO offset format keeps the zone offset in the text sent as the scheduled date.
    private val dateFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    private fun loadEditProfileData() {
        view?.showLoading()

        // applyPerformer runs first, so the performer and any future next session are in place
        // before the subscription data is applied.
        getEditProfileDataUseCase.execute(onSuccess = { data ->
            applyPerformer(performerVmMapper.map(data.profile))
            if (featureConfigHelper.isSubscriptionModelEnabled()) {
                val profile = data.profile.subscription
                // A missing subscription block counts as disabled.
                val isSubscriptionEnabled = profile?.isSubscriptionEnabled ?: false
                view?.setSubscriptionEnabled(isSubscriptionEnabled)

                // Availability is fetched only while subscriptions are off, and its result is
                // stored for showSubscriptionState rather than shown now.
                if (!isSubscriptionEnabled) {
                    addDisposable(getSubscriptionAvailabilityUseCase.execute(onSuccess = { subscription ->
                        subscriptionState = subscription
                    }, onError = { error ->
                        view?.showError(viewErrorMapper.map(error))
                    }))
                }
                // Packages are applied only when the response includes them, preselecting the
                // package id saved on the profile.
                data.packages?.let {
                    applyPackageList(profile?.subscriptionPackageId, it)
                }
            }
            view?.hideLoading()
        }, onError = { error ->
            view?.hideLoading()
            view?.showError(viewErrorMapper.map(error))
        })
    }

    private fun applyPackageList(subscriptionPackageId: String?, response: SubscriptionPackageListResponseDTO) {
        subscriptionPackages = subscriptionPackageMapper.map(response.data)
        // Falls back to the first package when none matches the given id
        selectedPackage = subscriptionPackages?.find { it.tag == subscriptionPackageId }
                ?: subscriptionPackages?.firstOrNull()
        // With an empty list, selectedPackage is null and an empty title is shown.
        view?.showSelectedPackage(selectedPackage?.title ?: "")
    }

    /**
     * Fetches the list of subscription packages. Additionally receives
     * package id to determine whether it was already selected or not.
     * @param packageId an id of the package if it was already selected
     * */
    private fun fetchSubscriptionPackages(packageId: String?) {
        // Only success is handled here; the response replaces the package list and the selection
        // through applyPackageList.
        addDisposable(getSubscriptionPackagesUseCase.execute(onSuccess = { response ->
            applyPackageList(packageId, response)
        }))
    }

    override fun enableSubscription() {
        // The use case gets its true parameter before execute is called.
        enableSubscriptionModelUseCase.updateParams(true)
        // On success, packages are fetched with no id, so applyPackageList selects the first one;
        // on failure, the view's toggle is set back to off.
        addDisposable(enableSubscriptionModelUseCase.execute(onSuccess = {
            fetchSubscriptionPackages(null)
        }, onError = { error ->
            view?.showError(viewErrorMapper.map(error))
            view?.setSubscriptionEnabled(false)
        }))
    }

    override fun setScheduledDate(date: ZonedDateTime) {
        // isEqual compares instants, so the same moment in another zone is no change; with no
        // current date, null != true holds and the date is taken.
        if (scheduledDate?.isEqual(date) != true) {
            scheduledDate = date
            dateChanged = true
            refreshSaveState()
        }
    }

    override fun selectPackage(priceOption: PriceOption?) {
        // Compared by equality with the current selection; an option that is not a PerformerTagVM
        // clears the selection and shows no title, yet still marks the package as changed.
        if (selectedPackage != priceOption) {
            selectedPackage = priceOption as? PerformerTagVM
            selectedPackage?.let {
                view?.showSelectedPackage(it.title)
            }
            packageChanged = true
            refreshSaveState()
        }
    }

    override fun openMessagePreview() {
        view?.context?.let {
            // Does nothing while the view or its context is null; the current message, which may
            // be null, is passed to the editor.
            profileNavigator.openWelcomeMessageEditor(it, 0, welcomeMessage)
        }
    }

    override fun create() {
        // Base setup runs first, then the profile load and the template fetch start; an empty
        // template is not shown.
        super.create()
        loadEditProfileData()
        addDisposable(getWelcomeMessageTemplateUseCase.execute(
                onSuccess = { template -> if (template.isNotEmpty()) view?.showWelcomeTemplate(template) }))
    }

    override fun pickScheduleDate() {
        // With no scheduled date, the picker opens at one hour from now in the system zone.
        view?.showDatePicker(scheduledDate ?: ZonedDateTime.now().plusHours(1))
    }

    override fun openMainScreen() {
        // Uses the view's context, so nothing happens once the view is detached.
        view?.let { mainNavigator.openLogin(it.context) }
    }

    override fun showPackagePicker() {
        subscriptionPackages?.let {
            view?.setPackages(it, selectedPackage)
        }
    }

    override fun showSubscriptionState(loading: Boolean) {
        // A subscription already on offers to turn it off; the stored state is not consulted.
        if (loading) {
            view?.showDisableSubscriptionDialog()
        } else {
            // Null means availability was never fetched or has not returned yet, so nothing is
            // shown.
            when (val state = this.subscriptionState) {
                is SubscriptionState.Error -> view?.showSubscriptionError(state.code)
                is SubscriptionState.Failure -> view?.showError(viewErrorMapper.map(state.error))
                SubscriptionState.Unavailable -> view?.showSubscriptionUnavailable()
                SubscriptionState.NoSubscription -> view?.showNoSubscription()
                null -> Unit
            }
        }
    }

    override fun onBackPressed() {
        // Same test as refreshSaveState: any pending edit asks before leaving.
        if (dateChanged || packageChanged || messageChanged || hasBioChanged()) {
            view?.showDiscardDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun setWelcomeMessage(message: String) {
        if (welcomeMessage != message) {
            welcomeMessage = message
            messageChanged = true
            refreshSaveState()
        }
    }

    /** The discard dialog's OK: the edits are dropped with the screen, which closes next. */
    override fun discardChanges() = Unit

    // Called by each setter after a real change; bio edits are checked through hasBioChanged from
    // the base presenter.
    override fun refreshSaveState() {
        view?.setSaveEnabled(hasBioChanged()
                || dateChanged
                || messageChanged
                || packageChanged
        )
    }

    override fun createUpdateParams(): ProfileUpdateParams {
        // The this@ qualifiers are needed because the receiver has properties with the same names,
        // which the apply block would otherwise read; date and package are sent only when changed,
        // otherwise null.
        return super.createUpdateParams().apply {
            scheduledDate = if (dateChanged) this@EditProfileSubscriptionPresenter.scheduledDate?.format(dateFormatter) else null
            subscriptionPackageId = if (packageChanged) selectedPackage?.tag else null
            messageChanged = this@EditProfileSubscriptionPresenter.messageChanged
            welcomeMessage = this@EditProfileSubscriptionPresenter.welcomeMessage
        }
    }

    override fun applyPerformer(performer: PerformerVM) {
        super.applyPerformer(performer)
        if (featureConfigHelper.isNextLiveSessionSchedulerEnabled()) {
            // A past or missing next session leaves no scheduled date, and dateChanged stays
            // false, so loading alone never enables save; with the scheduler off, the field keeps
            // its earlier value.
            scheduledDate = performer.nextOnlineSession?.toZonedDateTime()?.takeIf {
                it.isAfter(ZonedDateTime.now())
            }
        }
    }

}
