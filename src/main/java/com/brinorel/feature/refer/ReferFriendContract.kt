/*
 * Declares the calls the refer-a-friend view makes on its presenter: accepting the terms and
 * switching share tracking on and off.
 */
package com.brinorel.feature.refer

import com.brinorel.core.presenter.CorePresenter

interface ReferFriendContract {
  abstract class Presenter : CorePresenter<ReferFriendView>() {
    abstract fun acceptTerms(): Unit
    abstract fun enableTracking(): Unit
    abstract fun disableTracking(): Unit
  }
}
