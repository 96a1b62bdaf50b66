/*
 * Declares the presenter operations the blocked-member screen calls: forwarding adapter actions
 * and unblocking a member by id.
 */
package com.brinorel.blocked

import com.brinorel.core.presenter.CorePresenter

class BlockedMemberContract {
    abstract class Presenter() : CorePresenter<BlockedMemberView>() {
        abstract fun dispatchAction(action:BlockedMemberAdapter.Action)
        abstract fun unblockMember(id:Int)
    }
}
