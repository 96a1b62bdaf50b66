/*
 * Backs a paged RecyclerView of blocked members, with an optional loader row at the end. Pages
 * passed to setMembers are appended to members. When hasLoader is true, one extra row is counted,
 * and binding that row sends LoadMore to the callback so the owner can fetch the next page.
 * Long-pressing a member row sends MemberSelected. removeMember drops a row and rebinds the rows
 * after it.
 */
package com.brinorel.blocked

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.blocked.model.BlockedMember
import com.brinorel.audio.inflate
import com.brinorel.ui.helpers.createAvatar
import kotlinx.android.extensions.LayoutContainer
import java.util.LinkedList

class BlockedMemberAdapter(
    private val callback: (Action) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val members = LinkedList<BlockedMember>()
    private val avatarCache =  HashMap<Char, Drawable>()
    private var hasLoader = false

    // Avatars are cached per first letter of the name
    private fun getAvatar(context: Context, name: String) : Drawable{
        // name[0] throws on an empty name, so names must be non-empty. Names sharing a first
        // letter, such as Anna and Alex, reuse whichever avatar was created first.
        avatarCache[name[0]]?.let {
            return it
        }
        val newAvatar = context.createAvatar(name)
        avatarCache[name[0]] = newAvatar
        return newAvatar
    }

    /**
     * Type 0 is a member row and type 1 the loader row. With two members and a loader, positions 0
     * and 1 give 0 and position 2 gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < members.size && members.size != 0)
            0
        else
            1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no members nothing is bound, so a lone loader row never triggers LoadMore.
        if (members.size != 0) {
            if(position < members.size) {
                val memberHolder = holder as MemberViewHolder
                memberHolder.bind(members[position])
            } else {
                // Binding the loader row requests the next page
                callback(Action.LoadMore)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0 ->  MemberViewHolder(parent, callback)
            else -> LoaderViewHolder(parent)
        }
    }

    fun setMembers(itemList: List<BlockedMember>, hasLoader: Boolean) {
        // Each page is added after the earlier ones rather than replacing them, and the whole list
        // is then refreshed.
        this.members.addAll(itemList)
        this.hasLoader = hasLoader
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.members.size + if (hasLoader) 1 else 0
    }

    fun removeMember(member:BlockedMember) {
        val index = members.indexOf(member)
        // indexOf gives -1 for an absent member, so unknown members are ignored. The range change
        // rebinds the rows that shifted up after the removal.
        if(index >= 0 && index < members.size) {
            members.removeAt(index)
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, members.size - index)
        }

    }

    inner class MemberViewHolder(
        private val parentView: ViewGroup,
        private val callback: (Action) -> Unit
    ) : RecyclerView.ViewHolder(
        parentView.inflate(R.layout.component_blocked_member_list_item)
    ),
        LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(member: BlockedMember): View {
            containerView.findViewById<ImageView>(R.id.ivUserImage).setImageDrawable(
                getAvatar(parentView.context, member.name))
            containerView.findViewById<TextView>(R.id.tvUserName).text = member.name
            return containerView.apply {
                // The listener is set again on every bind, so a recycled row reports the member it
                // currently shows.
                setOnLongClickListener {
                    callback(Action.MemberSelected(member))
                    true
                }
            }
        }
    }

    inner class LoaderViewHolder(parentView: ViewGroup) : RecyclerView.ViewHolder(
        parentView.inflate(R.layout.item_generic_loader)
    )

    sealed class Action {
        class MemberSelected(val itemModel: BlockedMember) : Action()
        object LoadMore : Action()
    }
}
