/*
 * Holds its own copy of the performer list. Each bind wires the row's invite button to report that
 * row's performer through onAction.
 */
package com.brinorel.feature.sharedlive.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.feature.sharedlive.invite.model.SharedLivePerformer
import com.brinorel.modelcenter.R

/** The invitation sheet's performers, each with its invite button. */
class SharedLiveInviteAdapter(
    private val onAction: (Action.InviteClicked) -> Unit,
) : RecyclerView.Adapter<SharedLiveInviteAdapter.ViewHolder>() {

    /**
     * InviteClicked is the adapter's only action and carries the whole performer, not just its id.
     */
    sealed class Action {
        data class InviteClicked(val performer: SharedLivePerformer) : Action()
    }

    /**
     * setItems copies the given list in, so later changes to the caller's list don't reach the
     * adapter.
     */
    private val items = mutableListOf<SharedLivePerformer>()

    fun setItems(performers: List<SharedLivePerformer>) {
        items.clear()
        items.addAll(performers)
        // Every row is redrawn on each update, because no diff is computed.
        notifyDataSetChanged()
    }

    fun clear() = setItems(emptyList())

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_shared_live_performer, parent, false),
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val performer = items[position]
        holder.itemView.findViewById<TextView>(R.id.tvName).text = performer.name
        // The listener is set again on each bind, so a recycled row always invites the performer
        // it currently shows.
        holder.itemView.findViewById<View>(R.id.btnInvite).setOnClickListener { onAction(Action.InviteClicked(performer)) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
