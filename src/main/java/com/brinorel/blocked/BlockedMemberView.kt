/*
 * Extends LoadingView with a callback that receives each mapped page of blocked members.
 */
package com.brinorel.blocked

import com.brinorel.blocked.model.BlockedMembersModel
import com.brinorel.common.mvp.LoadingView

interface BlockedMemberView : LoadingView {
    fun showMembers(membersModel: BlockedMembersModel)
}
