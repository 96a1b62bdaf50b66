/*
 * Loads blocked members page by page and unblocks them through two use cases. create loads page 0,
 * and each LoadMore action advances page before loading. Each result is mapped to a model for
 * view.showMembers. Errors from either use case pass through viewErrorMapper to view.showError.
 * Every subscription is handed to addDisposable.
 */
package com.brinorel.blocked

import com.brinorel.blocked.model.BlockedMemberMapper
import com.brinorel.blocked.usecase.GetBlockedMemberUseCase
import com.brinorel.blocked.usecase.UnBlockThreadUseCase
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.audio.AppLogger

class BlockedMemberPresenter (
    private val getBlockedMemberUseCase: GetBlockedMemberUseCase,
    private val unBlockThreadUseCase : UnBlockThreadUseCase,
    private val memberMapper: BlockedMemberMapper,
    private val viewErrorMapper: ViewErrorMapper
) : BlockedMemberContract.Presenter() {

    private var page = 0

    override fun create() {
        loadMembers(page)
    }

    override fun dispatchAction(action: BlockedMemberAdapter.Action) {
        when(action) {
            // The pre-increment makes the first LoadMore request page 1, since create already
            // loaded page 0.
            BlockedMemberAdapter.Action.LoadMore -> loadMembers(++page)
            is BlockedMemberAdapter.Action.MemberSelected -> Unit
        }
    }

    /**
     * Success is only logged; the row was already removed by the view before this call.
     */
    override fun unblockMember(id: Int) {
        unBlockThreadUseCase.updateParams(id)
        addDisposable(unBlockThreadUseCase.execute(
            onComplete = {
                AppLogger.log("UnBlockThreadUseCaseSubscriber: success onComplete")
            },
            onError = {
                error -> view?.showError(viewErrorMapper.map(error))
            }
        ))
    }

    fun loadMembers(page:Int) {
        getBlockedMemberUseCase.updateParams(page)
        addDisposable(getBlockedMemberUseCase.execute(
            onSuccess = {list ->
                view?.showMembers(
                    memberMapper.map(list)
                )
            },
            onError = {error ->
                view?.showError(
                    viewErrorMapper.map(error)
                )
            })
        )
    }
}
