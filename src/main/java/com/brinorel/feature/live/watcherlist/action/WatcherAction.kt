package com.brinorel.feature.live.watcherlist.action

import com.brinorel.feature.live.watcherlist.member.MemberVM

/** What the performer does with a watcher in the list: open the member's profile, or the member's menu. */
sealed class WatcherAction {
    class ViewProfile(val member: MemberVM) : WatcherAction()
    class OpenMenu(val member: MemberVM) : WatcherAction()
}
