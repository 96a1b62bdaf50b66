/*
 * Shows a performer's profile and highlights as one RecyclerView list, driven by the presenter
 * through the ProfileWithHighlightsView methods. Most of those methods hand data straight to
 * HighlightsAdapter: the header, stories, highlight lists, avatar changes, upload progress and
 * removals. The rest show dialogs or hand navigation to MainActivity. Performer data loads on
 * resume, when the fragment becomes visible and on swipe-to-refresh, and a swipe also notifies the
 * attached MainRefreshListener host. The adapter is built lazily from the injected fields, so
 * injection must happen before the adapter is first touched.
 */
package com.brinorel.feature.profilewithhighlights

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.feature.main.MainActivity
import com.brinorel.feature.main.MainRefreshListener
import com.brinorel.feature.profileimage.crop.ProfileImageItem
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter
import com.brinorel.feature.profilewithhighlights.highlight.HighlightState
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.modelcenter.R
import com.brinorel.common.base.BaseFragment
import javax.inject.Inject
import org.openapitools.client.models.StoryItemTypeEnumDTO

class ProfileWithHighlightsFragment : BaseFragment<ProfileWithHighLightsContract.Presenter>(), ProfileWithHighlightsView {

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    private val adapter: HighlightsAdapter by lazy {
        HighlightsAdapter(
            featureConfigHelper = featureConfigHelper,
            sessionPersistenceHelper = sessionPersistenceHelper,
            callback = presenter::handleAction,
        )
    }

    /**
     * Set only while attached and only when the context implements MainRefreshListener; onDetach
     * clears it so the fragment holds no reference to a detached activity.
     */
    private var host: MainRefreshListener? = null

    /**
     * Does nothing if the hosting activity is not a MainActivity, because the as? cast yields
     * null.
     */
    override fun openMainScreen() {
        (activity as? MainActivity)?.openHighlightMediaPicker()
    }

    override fun showItems(items: List<HighlightState>) {
        adapter.setItems(items)
    }

    override fun showLiveTypeDialog() {
        // Skipped entirely when the fragment has no context, for example while detached.
        context?.let {
            val dialog = Dialog(it).apply {
                setContentView(
                    R.layout.component_live_type_dialog,
                )
                window?.setBackgroundDrawableResource(R.drawable.bg_cornered_white)
                // Each tap area reports its choice to the presenter, then closes the dialog so
                // only one choice is sent per opening.
                findViewById<View>(
                    R.id.vSingleTapArea,
                ).setOnClickListener {
                    presenter.onLiveStreamClicked()
                    dismiss()
                }
                findViewById<View>(
                    R.id.vMultiTapArea,
                ).setOnClickListener {
                    presenter.onSharedLiveClicked()
                    dismiss()
                }
                show()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainRefreshListener) {
            host = context
        }
    }

    override fun showRefreshIndicator() {
        // requireView throws if no view exists, so this must only be called between onCreateView
        // and onDestroyView.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlProfileWithHighLights).isRefreshing = true
    }

    override fun updateProfileImage(
        picture: ProfileImageItem.PictureItem?,
        selected: Boolean,
    ) {
        adapter.updateProfileAvatar(picture, selected)
    }

    override fun showLiveOngoingCallAlert() {
        val alertDilog = AlertDialog.Builder(
            requireContext(),
            R.style.DefaultAlertDialog,
        )
            .apply {
                setTitle(R.string.live_ongoing_call_title_dialog)
                setMessage(R.string.live_ongoing_call_message_dialog)
                // The empty listener means OK just closes the alert without telling the presenter.
                setPositiveButton(R.string.alert_ok_button) { _, _ ->
                }
            }.create()
        alertDilog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_with_highlights, container, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while requireView still returns the view, so the
        // spinner is stopped before teardown.
        hideRefreshIndicator()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun showHighlights(highlights: List<HighlightState>) {
        adapter.insertHighlights(highlights)
    }

    override fun onUserVisibilityChanged(visible: Boolean) {
        super.onUserVisibilityChanged(visible)
        // onResume also calls loadPerformerData, so both paths can start a load when the fragment
        // comes back into view.
        if (visible) {
            presenter.loadPerformerData()
        }
    }

    override fun showStudioLoginAlert() {
        val alertDilog = AlertDialog.Builder(
            requireContext(),
        )
            .apply {
                setTitle(R.string.studio_login_alert_title)
                setMessage(R.string.studio_login_alert_description)
                setPositiveButton(R.string.alert_ok_button) { _, _ ->
                }
            }.create()
        alertDilog.show()
    }

    override fun updateUploadStatus(index: Int, uploadStatusVM: UploadStatus) {
        adapter.updateUploadStatus(index, uploadStatusVM)
    }

    override fun onResume() {
        super.onResume()
        presenter.loadPerformerData()
    }

    override fun injectDependencies() {
        App.AppComponentProvider.get().inject(this)
    }

    override fun hideRefreshIndicator() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlProfileWithHighLights).isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A swipe reloads this screen's data and, if a host was attached, asks it to refresh too;
        // hideRefreshIndicator must be called later to stop the spinner.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlProfileWithHighLights).setOnRefreshListener {
            presenter.loadPerformerData()
            host?.onRefresh()
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvHighLights).apply {
            // With no item animator, adapter changes such as upload status updates are drawn
            // without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            adapter = this@ProfileWithHighlightsFragment.adapter
        }
    }

    /**
     * A null profile or name gives MainActivity an empty title; the full header still goes to the
     * adapter.
     */
    override fun showProfileHeader(profileHeader: HighlightState.ProfileState) {
        (activity as? MainActivity)?.setProfileName(profileHeader.profile?.name ?: "")
        adapter.updateProfileHeader(profileHeader)
    }

    override fun showStories(stories: HighlightState.HighlightItemState) {
        adapter.replaceStories(stories)
    }

    override fun removeItem(index: Int) {
        adapter.removeHighlight(index)
    }

    override fun openStoryType(type: StoryItemTypeEnumDTO) {
        (activity as? MainActivity)?.openStoryMediaPickerForType(type)
    }
    companion object {
        /**
         * For performerName "Ann" the subject is "Ann | " followed by the app name and the text is
         * just "Ann". The send intent is wrapped in a chooser titled with the profile_share
         * string.
         */
        fun createShareIntent(context: Context, performerName: String): Intent {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, performerName + " | " + context.getString(R.string.app_name))
                putExtra(Intent.EXTRA_TEXT, performerName.toString())
            }
            return Intent.createChooser(shareIntent, context.getString(R.string.profile_share))
        }
    }
}
