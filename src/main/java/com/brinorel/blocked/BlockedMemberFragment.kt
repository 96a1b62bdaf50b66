/*
 * Shows the blocked-member list and connects it to the presenter. MemberSelected from the adapter
 * opens a confirmation dialog, and every other action goes to presenter.dispatchAction. Confirming
 * removes the row locally first, then asks the presenter to unblock by id. showMembers switches
 * between the empty-state text and the list, depending on whether any rows exist or arrive.
 */
package com.brinorel.blocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.blocked.di.BlockedMemberComponent
import com.brinorel.blocked.model.BlockedMember
import com.brinorel.blocked.model.BlockedMembersModel
import com.brinorel.common.base.BaseFragment
import com.brinorel.audio.ComponentHolder
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show

class BlockedMemberFragment : BaseFragment<BlockedMemberContract.Presenter>(), BlockedMemberView {

    private lateinit var blockedMemberAdapter: BlockedMemberAdapter

    /**
     * The shared component must be a BlockedMemberComponent, or this cast throws.
     */
    override fun inject() {
        ((ComponentHolder.component) as BlockedMemberComponent).inject(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blocked_member, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null here, because onCreateView has already returned the inflated
        // layout.
        getView()!!.findViewById<RecyclerView>(R.id.rvBockedMember).apply {
            blockedMemberAdapter = BlockedMemberAdapter{ action ->
                when (action) {
                    is BlockedMemberAdapter.Action.MemberSelected -> showUnblockDialog(action.itemModel)
                    else -> presenter.dispatchAction(action)
                }
            }
            adapter = blockedMemberAdapter
            layoutManager = LinearLayoutManager(context)
        }

    }

    override fun showMembers(membersModel: BlockedMembersModel) {
        // The empty state appears only when this page is empty and the adapter has no rows yet. An
        // empty later page still goes to the adapter, which keeps the rows it already has.
        if (membersModel.members.isEmpty() && blockedMemberAdapter.itemCount == 0){
            showEmptyState()
        }else{
            showListState()
            blockedMemberAdapter.setMembers(membersModel.members, membersModel.hasLoader)
        }
    }

    private fun showEmptyState() {
        getView()!!.findViewById<TextView>(R.id.tvEmptyList).show()
        getView()!!.findViewById<RecyclerView>(R.id.rvBockedMember).hide()
    }

    private fun showListState() {
        getView()!!.findViewById<TextView>(R.id.tvEmptyList).hide()
        getView()!!.findViewById<RecyclerView>(R.id.rvBockedMember).show()
    }

    private fun showUnblockDialog(
        member: BlockedMember
    ){
        // Without an attached context, no dialog appears and nothing is unblocked.
        context?.let {
            val dialog = AlertDialog.Builder(it, R.style.DefaultAlertDialog).apply {
                setTitle(getString(R.string.threadlist_unblock_alert_title, member.name))
                setMessage(getString(R.string.threadlist_unblock_alert_description, member.name))
                setPositiveButton(
                    getString(R.string.alert_unblock_button)
                ) { _, _ -> removeMember(member) }
                setNegativeButton(
                    getString(R.string.alert_cancel_button)
                ) { dialog, _ -> dialog.dismiss() }
            }.create()
            dialog.show()
        }
    }

    private fun removeMember(member: BlockedMember) {
        blockedMemberAdapter.removeMember(member)
        presenter.unblockMember(member.id)
        // itemCount includes the loader row, so the empty state shows only when no members and no
        // loader remain.
        if (blockedMemberAdapter.itemCount == 0) showEmptyState()

    }
}
