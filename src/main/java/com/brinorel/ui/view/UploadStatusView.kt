package com.brinorel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.brinorel.feature.profilewithhighlights.highlight.UploadStatus
import com.brinorel.modelcenter.R

/**
 * The badge over a story or highlight thumbnail that tells how its upload goes: a spinner while
 * it uploads, a mark when it failed or was rejected, a tick that fades out when it succeeded,
 * nothing once it is finished.
 */
class UploadStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val icon = ImageView(context)

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        reset()
    }

    fun showStatus(status: UploadStatus?) {
        animate().cancel()
        alpha = 1f
        progress.visibility = if (status == UploadStatus.UPLOADING) VISIBLE else GONE
        when (status) {
            UploadStatus.FAILED -> showIcon(R.drawable.ic_upload_failed)
            UploadStatus.SUCCESS -> showIcon(R.drawable.ic_upload_success)
            else -> icon.visibility = GONE
        }
    }

    fun showRejected() {
        showStatus(null)
        showIcon(R.drawable.ic_upload_rejected)
    }

    /** Shows the tick, then fades the badge out. */
    fun playSuccessAnimation() {
        visibility = VISIBLE
        showStatus(UploadStatus.SUCCESS)
        animate().alpha(0f).setStartDelay(SUCCESS_SHOWN_MS).withEndAction { showStatus(UploadStatus.FINISHED) }.start()
    }

    fun reset() = showStatus(UploadStatus.FINISHED)

    private fun showIcon(drawable: Int) {
        icon.setImageResource(drawable)
        icon.visibility = VISIBLE
    }

    private companion object {
        const val SUCCESS_SHOWN_MS = 1000L
    }
}
