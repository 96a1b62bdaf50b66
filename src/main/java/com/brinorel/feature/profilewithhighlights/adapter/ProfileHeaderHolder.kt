/*
 * Fills the profile-header row from a HighlightState.ProfileState: avatar, badge, biography,
 * subscriber count and the go-live, edit and share buttons. bind is the only entry point. It sets
 * the views, then calls bindSubscribers and bindActions, which read remote-config flags and
 * session state each time. Button clicks are only turned into HighlightsAdapter.Action values sent
 * through callback. The class and bind are open, so subclasses can extend how the row is bound.
 */
package com.brinorel.feature.profilewithhighlights.adapter

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiAppCompatTextView
import com.brinorel.ViewIds
import com.brinorel.image.loadUrl
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.feature.profilewithhighlights.highlight.HighlightState
import com.brinorel.modelcenter.R
import com.brinorel.ui.formatting.formatCount
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.hideIf
import com.brinorel.ui.helpers.show
import com.brinorel.ui.helpers.showIf
import xyz.schwaab.avvylib.AvatarView

public open class ProfileHeaderHolder(
    parent: ViewGroup,
    protected val callback: (HighlightsAdapter.Action) -> Unit,
    private val featureConfigHelper: RemoteConfigManager,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : BaseViewHolder(parent, R.layout.item_profile_header) {

    /**
     * index is used as the subscriber count. Only 1 picks the singular string, so 0 and 2 both use
     * the plural.
     */
    private fun subscribersText(state: HighlightState.ProfileState): String {
        val resId = if (state.index == 1) R.string.subscription_statistics_subscribers_singular else R.string.subscription_statistics_subscribers_plural
        return "${state.index.formatCount()} ${itemView.context.getString(resId)}"
    }
    /**
     * Runs on every bind, so the listeners and background are reset for reused holders. The
     * go-live click sends GoLive whether canGoLive chose the accent or the gray background.
     */
    private fun bindActions() {
        itemView.findViewById<Button>(ViewIds.btnProfileGoLiveButton)
            .showIf(featureConfigHelper.isGoLiveFeatureEnabled())
        if (sessionPersistenceHelper.canGoLive()) {
            itemView.findViewById<Button>(ViewIds.btnProfileGoLiveButton)
                .setBackgroundResource(R.drawable.bg_cornered_color_accent)
        } else {
            itemView.findViewById<Button>(ViewIds.btnProfileGoLiveButton)
                .setBackgroundResource(R.drawable.bg_cornered_color_light_gray)
        }
        itemView.findViewById<Button>(ViewIds.btnProfileGoLiveButton)
            .setOnClickListener { callback(HighlightsAdapter.Action.GoLive) }
        itemView.findViewById<ImageButton>(ViewIds.imbProfileEditButton)
            .setOnClickListener { callback(HighlightsAdapter.Action.Edit) }
        itemView.findViewById<ImageButton>(ViewIds.imbProfileShareButton)
            .setOnClickListener { callback(HighlightsAdapter.Action.Share) }
    }

    /**
     * The count shows only when the remote flag is on, the profile exists with
     * isSubscriptionEnabled true, and index is 0 or more. For example, index -1 hides it and index
     * 0 shows the plural text.
     */
    private fun bindSubscribers(state: HighlightState.ProfileState) {
        if (!featureConfigHelper.isSubscriptionModelEnabled()
            || state.profile?.isSubscriptionEnabled != true
            || state.index <= -1
        ) {
            itemView.findViewById<TextView>(ViewIds.tvSubscribersCount).hide()
        } else {
            itemView.findViewById<TextView>(ViewIds.tvSubscribersCount).show()
            itemView.findViewById<TextView>(ViewIds.tvSubscribersCount).text = subscribersText(state)
        }
    }

    /**
     * A null image uri leaves the placeholder in the avatar. The badge is shown when enabled is
     * true.
     */
    public open fun bind(item: HighlightState.ProfileState) {
        itemView.findViewById<AvatarView>(ViewIds.avAvatar)
            .loadUrl(item.image?.uri, placeholder = R.drawable.profile_placeholder)
        itemView.findViewById<ImageView>(ViewIds.ivRejectedStatusBadge).showIf(item.enabled)
        itemView.findViewById<TextView>(ViewIds.tvDescription).text = item.profile?.biography
        // A null biography makes setText store empty text, so the description is hidden. The same
        // view id is read back as an EmojiAppCompatTextView.
        itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvDescription)
            .hideIf(itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvDescription).text.isEmpty())
        bindSubscribers(item)
        bindActions()
    }
}
