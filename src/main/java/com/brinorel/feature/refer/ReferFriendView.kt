/*
 * Lists what the refer-a-friend presenter asks of its screen beyond LoadingView: filling in
 * referral data and switching between the terms and share sections.
 */
package com.brinorel.feature.refer

import com.brinorel.feature.refer.model.ReferralDataVM
import com.brinorel.common.mvp.LoadingView

interface ReferFriendView : LoadingView {
  fun showReferralData(name: String, referralDataVM: ReferralDataVM): Unit
  fun showContent(isAccepted: Boolean): Unit
}
