/*
 * Declares what the invite dialog's presenter must do: load performers, react to search text, and
 * send invitations.
 */
package com.brinorel.feature.sharedlive.invite

import com.brinorel.core.presenter.CorePresenter

interface SharedLiveInviteContract {

  abstract class Presenter : CorePresenter<SharedLiveInviteView>() {
    abstract fun loadPerformers()
    abstract fun onSearchChanged(query: String)
    abstract fun onInviteClicked(action: SharedLiveInviteAdapter.Action.InviteClicked)
  }
}
