/*
 * Shows one live surprise at a time in an inflated layout holding an image view, a Lottie view and
 * a text view. The presenter, attached when this view joins a window, calls render with an
 * AnimationContent. render sets scale, then picks either a Lottie animation or a plain image.
 * showAnimation routes by content type to a URL animation, a shop-order template or an
 * action-request template, whose raw JSON placeholders are replaced by string substitution before
 * playback. Playback normally ends by hiding the child views, either when the animation finishes
 * or two seconds after the image load settles.
 */
package com.brinorel.feature.live.animation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brinorel.App
import com.brinorel.common.base.ErrorInfo
import com.brinorel.image.loadUrl
import com.brinorel.audio.AppLogger
import com.brinorel.feature.live.animation.content.AnimationContent
import com.brinorel.feature.live.animation.content.AnimationContent.ActionContent
import com.brinorel.feature.live.animation.content.AnimationContent.ShopOrderContent
import com.brinorel.feature.live.animation.content.AnimationContent.SurpriseContent
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.helpers.onAnimationEnd
import java.util.Locale
import javax.inject.Inject
import kotlin.math.max
import kotlinx.android.synthetic.main.view_surprise.view.*
import io.reactivex.Single

class LiveAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LiveAnimationContract {

    /**
     * Set by App.component in init, so it is available before onAttachedToWindow attaches it.
     */
    @Inject lateinit var presenter: LiveAnimationPresenter

    /**
     * Set by bindLifecycle; if still null at attach time, a warning is logged and null is passed
     * to the presenter.
     */
    private var lifecycle: androidx.lifecycle.Lifecycle? = null
    /**
     * Main-thread handler that holds the delayed hide callbacks; render clears it so an earlier
     * item's timer cannot hide the new item.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        App.component.inject(this)
        View.inflate(context, R.layout.view_surprise, this)
    }

    /**
     * Hides only the children; the view itself stays visible until hide() is called.
     */
    private fun hideSurpriseViews() {
        ViewUtils.hide(ivSurprise)
        ViewUtils.hide(laSurprise)
        ViewUtils.hide(tvSurprise)
    }

    /**
     * Returns without playing when the action name or price is missing; the template is read
     * before that check.
     */
    private fun playActionRequest(actionContent: ActionContent) {
        try {
            val animationContent = context.resources
                .openRawResource(R.raw.action_request_animation)
                .bufferedReader()
                .use { it.readText() }

            val actionName = actionContent.actionName
            val price = actionContent.price

            if (actionName == null || price == null) return

            // The background width grows with the length and word count of the action text
            val normalizedName = actionName.length.toDouble()
            // For a 10-character, two-word name: 69 + 66 + 2 = 137, below the 176 floor, so 176.0
            // is written as the width.
            val width = 69 + (normalizedName * 6.6) + actionName.split(" ").size
            // Backslashes are escaped before quotes so the name fits inside a JSON string literal;
            // in the reverse order, the backslashes added for quotes would be doubled.
            val escapedName = actionName.replace("\\", "\\\\").replace("\"", "\\\"")
            val result = animationContent.replace("%ACTION_REQUEST_TEXT%", escapedName)
                .replace("%COIN_AMOUNT%", price)
                .replace("%BG_WIDTH%", max(width, 176.0).toString())
            // Upper-cased with the default locale before it replaces the title placeholder.
            val title = resources.getString(R.string.action_requests_animation_title)
                .uppercase(Locale.getDefault())
            val finalAnimationContent = result
                .replace("%ACTION_REQUEST_TITLE%", title)

            // A null cache key means this substituted JSON is parsed fresh each time.
            laSurprise.setAnimationFromJson(finalAnimationContent, null)
            laSurprise.onAnimationEnd {
                hideSurpriseViews()
            }
            laSurprise.playAnimation()

            presenter.playSurpriseSound()
        } catch (e: Resources.NotFoundException) {
            // NotFoundException is raised when the raw resource is missing; it must be caught
            // before the broader Throwable handler.
            AppLogger.logError("LiveAnimationView", "File not found", e)
        } catch (throwable: Throwable) {
            AppLogger.logError("LiveAnimationView", "Failed to load action animation", throwable)
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what this lint suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    private fun playShopMessage(content: ShopOrderContent) {
        try {
            var animationContent = context.resources
                .openRawResource(R.raw.shopmessageanimation)
                .bufferedReader()
                .use { it.readText() }

            val itemName = content.itemName
            if (itemName != null) {
                // Replaces that fixed sample text inside the template with the item name; when
                // itemName is null, nothing is played.
                animationContent = animationContent.replace("Mira\\rSwimsuit Petal", itemName)
                // Glide's submit().get() blocks, so the download runs on the io scheduler, and the
                // result comes back on the main thread where the view is touched.
                Single.fromCallable {
                    Glide.with(context)
                        .asBitmap()
                        .load(content.url)
                        .submit()
                        .get()
                }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ bitmap: Bitmap ->
                        laSurprise.setAnimationFromJson(animationContent, null)
                        // Every image asset in the composition is drawn with the single downloaded
                        // bitmap.
                        laSurprise.setImageAssetDelegate(object : ImageAssetDelegate {
                            override fun fetchBitmap(asset: LottieImageAsset): Bitmap = bitmap
                        })
                        laSurprise.onAnimationEnd {
                            hideSurpriseViews()
                        }
                        laSurprise.playAnimation()
                    }, { throwable: Throwable ->
                        AppLogger.logError("LiveAnimationView", "Failed to load shop message animation", throwable)
                    })
            }
        } catch (e: Resources.NotFoundException) {
            AppLogger.logError("LiveAnimationView", "File not found", e)
        } catch (throwable: Throwable) {
            // Errors in the async download reach the subscribe error callback instead, since they
            // occur after this try has exited.
            AppLogger.logError("LiveAnimationView", "Failed to load shop message animation", throwable)
        }
    }

    private fun playUrlAnimation(content: SurpriseContent) {
        // A failed load reaches the failure listener set in showAnimation, which falls back to
        // showImage.
        laSurprise.setAnimationFromUrl(content.previewUrl)
        laSurprise.onAnimationEnd {
            hideSurpriseViews()
        }
        laSurprise.playAnimation()
    }

    /**
     * The text view is left as render sets it.
     */
    private fun showImage(content: AnimationContent) {
        ViewUtils.show(ivSurprise)
        ViewUtils.hide(laSurprise)

        ivSurprise.loadUrl(content.url, listener = imageLoadListener)
    }

    /**
     * Success and failure are handled alike: sound, then hide after 2000 ms. Returning false lets
     * Glide continue its normal target handling.
     */
    private val imageLoadListener = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            presenter.playSurpriseSound()
            handler.postDelayed({ hideSurpriseViews() }, 2000)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Glide may pass a null exception, so a substitute is logged instead.
            AppLogger.logThrowable(e ?: RuntimeException("Surprise image loading failed"))

            presenter.playSurpriseSound()
            handler.postDelayed({ hideSurpriseViews() }, 2000)
            return false
        }
    }

    private fun showAnimation(content: AnimationContent) {
        ViewUtils.hide(ivSurprise)
        ViewUtils.show(laSurprise)
        // Registered before any load so that a failed composition shows the same content's url as
        // a static image.
        laSurprise.setFailureListener(object : LottieListener<Throwable> {
            override fun onResult(e: Throwable) {
                AppLogger.logThrowable(e)

                showImage(content)
            }
        })

        // Content of any other type leaves the Lottie view shown but nothing is played.
        when {
            content is SurpriseContent -> playUrlAnimation(content)
            content is ShopOrderContent -> playShopMessage(content)
            content is ActionContent -> playActionRequest(content)
        }
    }

    override fun render(animationVM: AnimationContent) {
        ViewUtils.show(this)

        // Pending hide timers from the previous item are cleared only while attached.
        if (isAttachedToWindow) handler.removeCallbacksAndMessages(null)

        // Action requests reset alpha and full scale and lift the Lottie size caps; other content
        // is drawn at 80% scale.
        if (animationVM is ActionContent) {
            this.alpha = 1f
            this.scaleX = 1f
            this.scaleY = 1f

            laSurprise.maxWidth = Int.MAX_VALUE
            laSurprise.maxHeight = Int.MAX_VALUE

            showAnimation(animationVM)
        } else {
            this.scaleX = 0.8f
            this.scaleY = 0.8f

            // A preview URL selects the Lottie path; without one, only the static image is shown.
            if (animationVM.previewUrl != null) {
                showAnimation(animationVM)
            } else {
                showImage(animationVM)
            }
        }

        // Caption visibility is set independently of which media path was taken.
        if (animationVM.customText.isNullOrEmpty()) {
            ViewUtils.hide(tvSurprise)
        } else {
            ViewUtils.show(tvSurprise)
            tvSurprise.text = animationVM.customText
        }
    }

    override fun show() = ViewUtils.show(this)

    override fun hide() {
        laSurprise.clearAnimation()
        ViewUtils.hide(this)
    }

    /**
     * Falls back to the view's own context when no enclosing activity is found.
     */
    override fun getActivityContext(): Context =
        ViewUtils.findActivity(context) ?: context

    /**
     * Presenter errors are deliberately ignored by this view.
     */
    override fun onError(error: ErrorInfo) = Unit

    /**
     * Must run before attachment, or the presenter is attached with a null lifecycle.
     */
    fun bindLifecycle(lifecycle: androidx.lifecycle.Lifecycle) {
        this.lifecycle = lifecycle
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if(lifecycle == null) {
            AppLogger.logWarning(
                "LiveChatView",
                IllegalStateException("we should call bindLifecycle in onCreate for activities, or onViewCreated for fragments")
            )
        }
        presenter.attach(this, lifecycle)

        // Plays the surprise sound each time a composition finishes loading, in addition to the
        // direct call in playActionRequest.
        laSurprise.addLottieOnCompositionLoadedListener {
            presenter.playSurpriseSound()
        }
    }

    override fun onDetachedFromWindow() {
        // Listener removal and presenter teardown run before super so the presenter stops before
        // the view fully detaches.
        laSurprise.removeAllLottieOnCompositionLoadedListener()
        presenter.destroy()
        super.onDetachedFromWindow()
    }
}
