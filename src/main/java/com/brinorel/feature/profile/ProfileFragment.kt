/*
 * Shows the active performer's profile screen, sends the user's actions to the presenter, and is
 * updated by the presenter through the ProfileView callbacks. Clicks on the avatar, edit, go-live
 * and pull-to-refresh controls go straight to the presenter. The add button must first learn from
 * showPerformer whether a profile picture exists. It may then warn before opening the story media
 * picker on MainActivity. Data reloads on every resume and on refresh, and the spinner is cleared
 * when the view is torn down.
 */
package com.brinorel.feature.profile

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brinorel.App
import com.brinorel.common.base.BaseFragment
import com.brinorel.image.loadUrl
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.main.MainActivity
import com.brinorel.feature.main.MainRefreshListener
import com.brinorel.feature.profile.model.PerformerVM
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.format
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.sanitize
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseFragment<ProfileContract.Presenter>(), ProfileView {
    // Decides at view creation whether the go-live button is shown at all.
    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    // The production check here picks whether a missing picture triggers a warning dialog.
    @Inject
    lateinit var appInformation: AppInformation

    // Null means showPerformer has not run yet; after that it is true only for a non-blank picture
    // URL.
    private var hasProfilePicture: Boolean? = null

    override fun injectDependencies() {
        App.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile, container, false)

    // Runs before super so the synthetic srlProfile reference is still usable when its spinner is
    // stopped.
    override fun onDestroyView() {
        hideRefreshing()
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        avAvatar.setOnClickListener {
            presenter.onAvatarClicked()
        }
        flAdd.setOnClickListener {
            // Add clicks are dropped until a performer has been shown, since the picture state is
            // unknown.
            if (hasProfilePicture == null) return@setOnClickListener

            // Only a production build with a known missing picture warns first; every other case
            // opens the picker directly.
            if (hasProfilePicture == false && appInformation.isProduction()) {
                handleAddClick()
                return@setOnClickListener
            }

            findMainActivity(this).openStoryMediaPicker()
        }


        srlProfile.setOnRefreshListener { presenter.reload() }

        btnEditProfile.setOnClickListener {
            presenter.onEditProfileClicked()
        }

        // When go-live is disabled, no click listener is set, so btnGoLive stays inert as well as
        // hidden.
        if (featureConfigHelper.isGoLiveFeatureEnabled()) {
            btnGoLive.show()

            btnGoLive.setOnClickListener {
                presenter.onGoLiveClicked()
            }
        } else {
            btnGoLive.hide()
            // Reassigning layoutParams, not just mutating them, makes the view request a fresh
            // layout with the new width.
            btnEditProfile.layoutParams = btnEditProfile.layoutParams.apply {
                width = 0
            }
        }

        (activity as? MainRefreshListener)?.onRefresh()
    }

    // Only the change to visible is reported; becoming hidden calls nothing on the presenter.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) presenter.onVisible()
    }

    override fun showRefreshing() = srlProfile.setRefreshing(true)
    override fun hideRefreshing() = srlProfile.setRefreshing(false)

    override fun showPerformer(activePerformer: PerformerVM) {
        // For example, a null, "" or "  " picture URL sets this to false, and any non-blank URL
        // sets it to true.
        hasProfilePicture = !activePerformer.profilePicture.isNullOrBlank()
        tvPerformerName.text = activePerformer.name
        // The biography is sanitized, formatted and then trimmed, so whitespace added by
        // formatting is removed too.
        tvDescription.text =
            activePerformer.biography.sanitize().format().trim()
        bindPerformerAvatar(activePerformer)
    }

    private fun handleAddClick() {
        // Both buttons lead somewhere: "not now" still opens the story picker, while the positive
        // button opens the profile-picture help page with an ACTION_VIEW intent.
        val alert = AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialog).apply {
            setTitle(R.string.profile_picture_missing_warning_title)
            setMessage(R.string.profile_picture_missing_warning_body)
            setNegativeButton(
                R.string.profile_picture_missing_warning_not_now,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        findMainActivity(this@ProfileFragment).openStoryMediaPicker()
                    }
                })
            setPositiveButton(
                R.string.profile_picture_missing_warning_go_to_profile_photos,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://portal.example/en/profile/profile-picture")
                        startActivity(intent)
                    }
                }
            )
        }
        alert.create().show()
    }

    // The placeholder drawable is passed along with the performer's picture URL, which may be null
    // or blank.
    private fun bindPerformerAvatar(performer: PerformerVM) = avAvatar.loadUrl(
        url = performer.profilePicture,
        placeholder = R.drawable.profile_placeholder
    )

    override fun showDisabledState() {
        setAvatarEnabled(true)
        setAddButtonVisible(false)
    }

    override fun setAvatarAnimating(isAnimating: Boolean) {
        avAvatar?.isHighlighted = true
        avAvatar?.isAnimating = isAnimating
    }

    // The accent background marks the animating state and gray marks idle, and it is fetched fresh
    // from the current context each call.
    override fun updateGoLiveBackground(isAnimating: Boolean) {
        val background =
            if (isAnimating) R.drawable.bg_cornered_color_accent else R.drawable.bg_cornered_color_gray
        btnGoLive.background =
            ContextCompat.getDrawable(requireContext(), background)
    }

    // Safe calls let this run when the synthetic view lookup returns null.
    override fun setAvatarHighlighted(isHighlighted: Boolean) {
        avAvatar?.isHighlighted = isHighlighted
    }

    override fun setAvatarEnabled(isEnabled: Boolean) {
        avAvatar?.isEnabled = isEnabled
    }

    override fun setAddButtonVisible(isVisible: Boolean) {
        flAdd.setVisible(isVisible)
    }

    // The OK button uses a listener that does nothing, so the click only closes the dialog.
    override fun showOngoingCallDialog() {
        val alert = AlertDialog.Builder(requireContext(), R.style.DefaultAlertDialog)
        alert.setTitle(R.string.live_ongoing_call_title_dialog)
        alert.setMessage(R.string.live_ongoing_call_message_dialog)
        alert.setPositiveButton(R.string.alert_ok_button, LiveCallAlertListener)
        alert.create().show()
    }

    override fun setRejectedBadgeVisible(isVisible: Boolean) {
        ivRejectedStatusBadge.setVisible(isVisible)
    }

    // Unlike the other dialogs here, this builder is given no DefaultAlertDialog style.
    override fun showStudioLoginAlert() {
        val alert = AlertDialog.Builder(requireContext())
        alert.setTitle(R.string.studio_login_alert_title)
        alert.setMessage(R.string.studio_login_alert_description)
        alert.setPositiveButton(R.string.alert_ok_button, StudioLoginAlertListener)
        alert.create().show()
    }

    // Reloads on every return to the foreground, in addition to pull-to-refresh.
    override fun onResume() {
        super.onResume()
        presenter.reload()
    }

}

// Looks for MainActivity among the target fragment, the parent fragment and the activity, in that order.
private fun findMainActivity(fragment: Fragment): MainActivity {
    // Each candidate is held as Any? so the is-checks below compile for fragment and activity
    // types alike.
    val activity: Any? = fragment.activity
    val parentFragment: Any? = fragment.parentFragment
    val targetFragment: Any? = fragment.targetFragment
    return when {
        targetFragment is MainActivity -> targetFragment
        parentFragment is MainActivity -> parentFragment
        activity is MainActivity -> activity
        else -> {
            val parentName = parentFragment?.javaClass?.simpleName ?: "none"
            val targetName = targetFragment?.javaClass?.simpleName ?: "none"
            // Reached only when no candidate matches; the message uses "none" for a missing parent
            // or target fragment.
            throw ClassCastException(
                "Neither Parent (Activity ${activity?.javaClass?.simpleName} nor ParentFragment $parentName" +
                    " nor TargetFragment $targetName) of ${fragment.javaClass.simpleName}" +
                    " does not implement an interface ${MainActivity::class.java.canonicalName}"
            )
        }
    }
}
