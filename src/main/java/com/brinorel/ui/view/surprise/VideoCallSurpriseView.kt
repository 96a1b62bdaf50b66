/*
 * Plays one surprise at a time during a video call, as a Lottie animation loaded from a URL or as
 * a static image, with optional text. Incoming surprises go to the injected presenter, which calls
 * back displaySurprise. When the animation ends, or two seconds pass for an image, the view fades
 * out and reports back, so the presenter may display the next one. bindLifecycle should run before
 * the view is attached; otherwise attaching logs an exception and passes a null lifecycle.
 */
package com.brinorel.ui.view.surprise

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.LottieAnimationView
import com.brinorel.App
import com.brinorel.common.base.ErrorInfo
import com.brinorel.image.loadUrl
import com.brinorel.audio.Logger
import com.brinorel.feature.videocall.model.VideoCallChatItemVM
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewAnimations
import com.brinorel.ui.helpers.ViewUtils
import javax.inject.Inject

class VideoCallSurpriseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VideoCallSurpriseContractView {

    @Inject
    lateinit var presenter: VideoCallSurprisePresenter
    /**
     * Kept from bindLifecycle so onAttachedToWindow can attach the presenter again with it.
     */
    private var lifecycle: Lifecycle? = null

    init {
        inflate(context, R.layout.component_surprise, this)
        // Injection must happen in the constructor, because every later call goes through
        // presenter.
        App.appComponent.inject(this)
    }

    override fun getViewContext(): Context = TODO("not implemented")

    fun bindLifecycle(lifecycle: Lifecycle) {
        presenter.attach(this, lifecycle)
        this.lifecycle = lifecycle
    }

    fun enqueueSurprise(surpriseMessage: VideoCallChatItemVM.Surprise) {
        // The presenter decides whether this shows now or waits behind the current surprise.
        presenter.addSurprise(surpriseMessage)
    }

    override fun onSurpriseError(error: ErrorInfo) {
        // Errors are only logged; the current surprise and the queue stay as they are.
        Logger.i("VideoCallSurpriseView - Received surprise error")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (lifecycle == null) {
            Logger.logException(
                "LiveChatView",
                IllegalStateException(
                    "we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments"
                )
            )
        }
        // Attaches even when lifecycle is still null, after logging.
        presenter.attach(this, lifecycle)
    }

    override fun onDetachedFromWindow() {
        // The presenter is destroyed on every detach; a later attach attaches it again.
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    override fun displaySurprise(surpriseMessage: VideoCallChatItemVM.Surprise) {
        ViewUtils.show(this)
        if (isAttachedToWindow) {
            // Cancels a pending delayed hide from an earlier static surprise so it cannot fade
            // this one early; the check avoids using handler while detached.
            handler.removeCallbacksAndMessages(null)
        }
        val tvCustomText = findViewById<TextView>(R.id.tvSurpriseCustomText)

        // Collapses the caption when the text is null or empty.
        ViewUtils.setGone(
            tvCustomText,
            surpriseMessage.text.isNullOrEmpty()
        )

        val ivSurprise = findViewById<ImageView>(R.id.ivSurprise)
        // The image starts hidden and is shown only on the static path.
        ViewUtils.hide(ivSurprise)

        // animations hide the surprise when they end, static images after a fixed delay
        val displayedAsAnimation = surpriseMessage.animUrl != null
        if (displayedAsAnimation) {
            findViewById<LottieAnimationView>(R.id.surpriseAnimationView).setAnimationFromUrl(
                surpriseMessage.animUrl
            )
            ViewAnimations.onLottieAnimationEnd(findViewById(R.id.surpriseAnimationView)) { hideSurprise(surpriseMessage) }
            findViewById<LottieAnimationView>(R.id.surpriseAnimationView).playAnimation()
        } else {
            ivSurprise.loadUrl(surpriseMessage.imageUrl)
            ViewUtils.show(ivSurprise)
        }
        tvCustomText.text = surpriseMessage.text

        if (!displayedAsAnimation) {
            // Two seconds after display, start the 500 ms fade-out.
            postDelayed({ hideSurprise(surpriseMessage) }, 2000)
        }
    }

    private fun hideSurprise(surprise: VideoCallChatItemVM.Surprise) {
        animate().alpha(0f).setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    ViewUtils.hide(this@VideoCallSurpriseView)
                    // Restores full opacity so the next displaySurprise is visible again.
                    alpha = 1f
                    // Removing the surprise lets the presenter display the next queued one, which
                    // restarts this cycle.
                    presenter.removeSurprise(surprise)
                }
            })
    }
}
