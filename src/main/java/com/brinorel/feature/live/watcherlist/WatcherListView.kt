/*
 * Builds a search field over a recycler list in code and forwards every typed query, tap and long
 * press to the injected presenter, which answers through the View methods. The presenter is
 * attached and created when the view joins a window and destroyed when it leaves, so a reattached
 * view starts it again. Highlighting a nick writes it into the search field, which in turn runs
 * the search for that nick.
 */
package com.brinorel.feature.live.watcherlist

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.App
import com.brinorel.feature.live.watcherlist.action.WatcherAction
import com.brinorel.feature.live.watcherlist.member.MemberVM
import com.brinorel.modelcenter.R
import javax.inject.Inject

/**
 * The list of members watching the live show, then the guests, searched by name as typed. Tapping a member opens
 * the member's menu (kick, ban); a long press the member's details.
 */
class WatcherListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), WatcherListContract.View {

    @Inject
    lateinit var presenter: WatcherListContract.Presenter

    private val search = EditText(context).apply { setHint(R.string.live_watchers_search) }
    private val adapter = Adapter()
    private var highlighted: String? = null

    init {
        orientation = VERTICAL
        // Injection has to come before the text watcher below can fire, because the watcher calls
        // the presenter.
        App.COMPONENT.inject(this)
        addView(search)
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = presenter.onSearchQueryChanged(s.toString())
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this, null)
        presenter.create()
    }

    override fun onDetachedFromWindow() {
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    /**
     * Guests follow members in one flat list with no separator row.
     */
    override fun showMembers(members: List<MemberVM>, guests: List<MemberVM>) = adapter.show(members + guests)

    override fun highlightUser(userNick: String) {
        highlighted = userNick
        // Setting the text fires afterTextChanged and so a search for the nick; the check skips
        // this when the field already holds it.
        if (search.text.toString() != userNick) search.setText(userNick)
        adapter.notifyDataSetChanged()
    }

    override fun showWatcherDetail(member: MemberVM) {
        AlertDialog.Builder(context).setTitle(member.name).setPositiveButton(R.string.alert_ok_button, null).show()
    }

    override fun showAdminMenu(member: MemberVM) {
        // The first item kicks and any other index bans, matching the order of the two labels.
        AlertDialog.Builder(context)
            .setTitle(member.name)
            .setItems(arrayOf(context.getString(R.string.live_watchers_kick), context.getString(R.string.live_watchers_ban))) { _, which ->
                if (which == 0) presenter.onKickMember(member) else presenter.onBanMember(member)
            }
            .show()
    }

    private inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        private var rows: List<MemberVM> = emptyList()

        inner class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        fun show(members: List<MemberVM>) {
            // The rows are replaced whole and redrawn in full, with no diffing.
            rows = members
            notifyDataSetChanged()
        }

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The padding is in pixels, so its size on screen varies with screen density.
            setPadding(0, 16, 0, 16)
        })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val member = rows[position]
            holder.text.text = member.name
            // A row is bold when its name equals the highlighted nick or its member is marked
            // selected.
            holder.text.setTypeface(null, if (member.name == highlighted || member.selected) Typeface.BOLD else Typeface.NORMAL)
            // Listeners are set again on each bind so that a recycled holder acts on its current
            // member; the long press returns true so that no click follows it.
            holder.text.setOnClickListener { presenter.onWatcherAction(WatcherAction.OpenMenu(member)) }
            holder.text.setOnLongClickListener { presenter.onWatcherAction(WatcherAction.ViewProfile(member)); true }
        }
    }
}
