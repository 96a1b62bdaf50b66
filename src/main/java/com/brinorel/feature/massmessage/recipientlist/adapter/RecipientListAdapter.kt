/*
 * Keeps its own copy of the recipient rows and binds each row to a RecipientViewHolder. It passes
 * the fragment's callback down so checkbox changes return as Select or Deselect actions.
 * setRecipients replaces the whole list, while updateRecipient patches the selected flag of one
 * matching row.
 */
package com.brinorel.feature.massmessage.recipientlist.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.feature.massmessage.recipientlist.model.RecipientItem

class RecipientListAdapter(
    private val callback: ((RecipientListAction) -> Unit)
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val recipients = arrayListOf<RecipientItem>()

    sealed class RecipientListAction {
        // JvmName on the property getter avoids a JVM signature clash with the explicit
        // getRecipient function below.
        class DeselectAction(@get:JvmName("recipientItem") val recipient: RecipientItem): RecipientListAction() {
            fun getRecipient(): RecipientItem {
                return recipient
            }
        }

        class SelectAction(@get:JvmName("recipientItem") val recipient: RecipientItem): RecipientListAction() {
            fun getRecipient(): RecipientItem {
                return recipient
            }
        }
    }
    private lateinit var recyclerView: RecyclerView

    fun setRecipients(recipientList: List<RecipientItem>) {
        recipients.clear()
        recipients.addAll(recipientList)
        notifyDataSetChanged()
    }

    fun updateRecipient(updatedRecipient: RecipientItem) {
        // Matching uses RecipientItem equality, and only the selected flag is copied over. If no
        // row matches, nothing changes, but the refresh still runs.
        val internalRecipient = recipients.find { it == updatedRecipient }

        internalRecipient?.selected = updatedRecipient.selected

        // The refresh is deferred to the RecyclerView's queue. recyclerView is set only in
        // onAttachedToRecyclerView, so calling this before the adapter is attached throws.
        recyclerView.post { notifyDataSetChanged() }
    }

    override fun getItemCount(): Int = recipients.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RecipientViewHolder)?.bind(recipients[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecipientViewHolder(parent, callback)
    }

}
