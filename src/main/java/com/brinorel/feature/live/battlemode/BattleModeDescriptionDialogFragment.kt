/*
 * Shows the battle mode description as a translucent, title-less dialog whose done button
 * dismisses it. The root layout is padded by the live chat black container size on a side chosen
 * by screen rotation. This happens once from the host streaming activity's current rotation when
 * the view is created, and again whenever the presenter forwards an orientation event. When it is
 * dismissed inside a private streaming activity, that activity is asked to show feedback.
 */
package com.brinorel.feature.live.battlemode

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.live.streaming.activities.LiveStreamingActivity
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingActivity
import com.brinorel.live.role.RotationMapper
import com.brinorel.base.mvp.WatcherListDialogBase
import com.brinorel.modelcenter.R
import javax.inject.Inject

class BattleModeDescriptionDialogFragment :
    WatcherListDialogBase<BattleModeDescriptionDialogContract.Presenter>(),
    BattleModeDescriptionDialogView {

    /**
     * Converts the activity's stored rotation into the orientation value applyRotation expects; it
     * is filled by injectDependencies.
     */
    @Inject
    lateinit var rotationMapper: RotationMapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.TranslucentDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_battle_mode_description_dialog, container, false)
    }

    /**
     * Sets one padded side per rotation: left for landscape, right for reverse landscape, bottom
     * for both portrait values. Other values leave padding unchanged. Each call sets all four
     * paddings, so the side padded before is reset to zero.
     */
    override fun applyRotation(rotation: LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged) {
        when(rotation) {
            LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged.ROTATION_LANDSCAPE -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.flRoot)
                    .setPadding(resources.getDimensionPixelSize(R.dimen.live_chat_black_container_size), 0, 0, 0)
            }
            LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged.ROTATION_LANDSCAPE_REVERSE -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.flRoot)
                    .setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.live_chat_black_container_size), 0)
            }
            LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged.ROTATION_PORTRAIT -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.flRoot)
                    .setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.live_chat_black_container_size))
            }
            LiveStreamingConnector.LiveStreamingEvent.OrientationEvents.OrientationChanged.ROTATION_PORTRAIT_REVERSE -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.flRoot)
                    .setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.live_chat_black_container_size))
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(ViewIds.btnDone).setOnClickListener {
            dismiss()
        }

        (activity as? LiveStreamingActivity<*>)?.let { activity ->
            activity.currentRotation?.let {
                // Runs only when the host is a LiveStreamingActivity with a known rotation.
                // Otherwise no padding is applied until an orientation event arrives.
                applyRotation(rotationMapper.toStreamingOrientation(it))
            }
        }
    }

    override fun injectDependencies() {
        App.appComponentProvider.appComponent().inject(this)
    }

    /**
     * Feedback is requested only from a private streaming activity; other hosts just dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ( activity as? PrivateLiveStreamingActivity)?.showFeedback()
    }
}
