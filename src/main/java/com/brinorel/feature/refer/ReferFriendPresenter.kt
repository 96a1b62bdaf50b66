/*
 * Presents the refer-a-friend screen. On create it either loads the referral data or, when the
 * stored performer's consent label is DEFAULT, shows the terms section. Accepting the terms sends
 * a profile update with consent status "1" and then loads the referral data, which switches the
 * view to the share section. Share tracking is a flag the view sets around the share chooser, and
 * stop records a share only while it is set.
 */
package com.brinorel.feature.refer

import com.brinorel.core.domain.usecase.runUseCase
import com.brinorel.feature.profile.subscription.ProfileSetupUseCase
import com.brinorel.feature.profile.subscription.request.UpdateProfileRequest
import com.brinorel.feature.refer.usecase.GetReferralDataUseCase
import com.brinorel.feature.refer.model.ReferralDataMapper
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.analytics.AnalyticsManager
import com.brinorel.session.SessionPersistenceHelper
import org.openapitools.client.models.PerformerPropertiesReferralConsentStatusDTO

class ReferFriendPresenter(private val sessionPersistenceHelper: SessionPersistenceHelper,
                           private val analyticsManager: AnalyticsManager,
                           private val updateProfileUseCase: ProfileSetupUseCase,
                           private val getReferralDataUseCase: GetReferralDataUseCase,
                           private val viewErrorMapper: ViewErrorMapper,
                           private val referralDataMapper: ReferralDataMapper
) : ReferFriendContract.Presenter() {

  /**
   * Set by enableTracking, cleared by disableTracking and read in stop.
   */
  private var isStarted: Boolean = false

  /**
   * On success the view gets the user name, or an empty string if there is none, with the mapped
   * data and switches to the share section; on error loading is hidden and the mapped error is
   * shown.
   */
  private fun loadData() {
    addDisposable(getReferralDataUseCase.runUseCase(
            onSuccess = { referralResponse ->
              view?.showReferralData(sessionPersistenceHelper.userName.orEmpty(), referralDataMapper.toViewModel(referralResponse))
              view?.showContent(true)
            },
            onError = {
              view?.hideLoading()
              view?.showError(viewErrorMapper.toViewError(it))
            }
    ))
  }

  override fun create() {
    // A missing performer or status also differs from DEFAULT, so it goes to loadData rather than
    // to the terms section.
    if (sessionPersistenceHelper.performer?.referralConsentStatus?.label != PerformerPropertiesReferralConsentStatusDTO.Label.DEFAULT) {
      loadData()
    } else {
      view?.showContent(false)
    }
  }

  override fun stop() {
    if (isStarted) {
      analyticsManager.trackReferralShare()
    }
  }

  override fun acceptTerms() {
    // The parameters must be set before execute; onSubscribe shows loading, and success chains
    // into loadData.
    updateProfileUseCase.setParams(UpdateProfileRequest(referralConsentStatus = "1"))
    addDisposable(updateProfileUseCase.execute(
            onSubscribe = {
              view?.showLoading()
            },
            onSuccess = {
              loadData()
            },
            onError = {
              view?.hideLoading()
              view?.showError(viewErrorMapper.toViewError(it))
            }))
  }

  override fun enableTracking() {
    isStarted = true
  }

  override fun disableTracking() {
    isStarted = false
  }
}
