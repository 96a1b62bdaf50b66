/*
 * Bottom sheet menu that, while it is being built, injects its config and session helpers,
 * inflates its layout, shows or hides optional entries from remote flags and login state, and ties
 * each entry's click to a MenuItem2 value. A tap dismisses the sheet and then hands that value to
 * the listener field, so callers must set listener before the sheet can be tapped. Public setters
 * let the owner fill in the performer name and picture and toggle entries after construction.
 */
package com.brinorel.feature.main.membersinjection

import android.content.Context
import android.view.View
import com.brinorel.audio.ComponentHolder
import com.brinorel.image.loadUrl
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.di2.InjectionComponent
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.setVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_main_menu.*

class MainMenuDialog(context: Context) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    init {
        (ComponentHolder.component as InjectionComponent).inject(this)

        setContentView(R.layout.dialog_main_menu)
        applyFeatureConfig()
        bindMenuItems()
    }

    @Inject
    lateinit var accountManager: AppInformation

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    // Receives the tapped item. It has no default, so a tap before assignment throws.
    lateinit var listener: (MenuItem2) -> Unit

    private fun bindMenuItems() {
        bindMenuItemClick(tvSettings, MenuItem2.Settings2)
        bindMenuItemClick(tvTermsAndConditions, MenuItem2.TermsAndConditions)
        bindMenuItemClick(tvOnlineSupportChat, MenuItem2.OnlineSupportChat)
        bindMenuItemClick(tvInfoAndNews, MenuItem2.InfoAndNews)
        bindMenuItemClick(tvReferFriend, MenuItem2.ReferFriend)
        bindMenuItemClick(btnChangeAccount, MenuItem2.ChangeAccount)
        bindMenuItemClick(btnLogout, MenuItem2.Logout)
    }

    private fun bindMenuItemClick(view: View, item: MenuItem2) {
        view.setOnClickListener {
            dismiss()
            listener.invoke(item)
        }
    }

    private fun applyFeatureConfig() {
        setInfoAndNewsVisible(featureConfigHelper.isNewsFeatureEnabled())
        // Refer a friend shows only when the remote flag is on and a session is logged in. Either
        // one false hides both the item and its divider.
        val isReferFriendFeatureVisible = featureConfigHelper.isReferralMenuItemEnabled() &&
                sessionPersistenceHelper.isLoggedIn()
        setReferFriendVisible(isReferFriendFeatureVisible)
        tvOnlineSupportChat.setVisible(featureConfigHelper.isSupportChatEnabled())
        vOnlineSupportDivider.setVisible(featureConfigHelper.isSupportChatEnabled())
    }

    fun setChangeAccountVisible(visible: Boolean) {
        btnChangeAccount.setVisible(visible)
    }

    fun setInfoAndNewsVisible(visible: Boolean) {
        tvInfoAndNews.setVisible(visible)
        vNewsDivider.setVisible(visible)
    }

    fun loadPerformerPicture(url: String?) =
        ivPerformerPicture.loadUrl(url, placeholder = R.drawable.profile_placeholder,
                errorDrawable = R.drawable.profile_placeholder)

    fun setPerformerName(name: String?) {
        tvPerformerName.text = name
    }

    fun setReferFriendVisible(visible: Boolean) {
        tvReferFriend.setVisible(visible)
        vReferFriendDivider.setVisible(visible)
    }
}
