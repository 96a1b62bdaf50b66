package com.brinorel.feature.live.watcherlist

import com.brinorel.common.view.BaseView
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.watcherlist.action.WatcherAction
import com.brinorel.feature.live.watcherlist.member.MemberVM
import io.reactivex.disposables.Disposable

/** The live show's watcher list: members and guests, searched by name; a member's menu kicks or bans. */
abstract class WatcherListContract {

    interface View : BaseView {
        fun showMembers(members: List<MemberVM>, guests: List<MemberVM>)
        fun highlightUser(userNick: String)
        fun showWatcherDetail(member: MemberVM)
        fun showAdminMenu(member: MemberVM)
    }

    abstract class Presenter : CorePresenter<View>() {
        abstract fun onSearchQueryChanged(query: String)
        abstract fun onChatItemSelected(chatItemVM: ChatMessage)
        abstract fun onBanMember(memberVM: MemberVM)
        abstract fun onKickMember(memberVM: MemberVM)
        abstract fun onWatcherAction(action: WatcherAction)

        /** Keeps a subscription until the presenter is released. */
        protected fun trackDisposable(disposable: Disposable) = addDisposable(disposable)
    }
}
