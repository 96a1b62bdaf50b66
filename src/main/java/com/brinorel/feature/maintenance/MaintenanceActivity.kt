/*
 * Screen shown during maintenance. It reads the retry time passed in its intent, shows it inside
 * the description with that time highlighted, and forwards the try again button to the presenter,
 * which returns to the splash screen. createIntent is the only path for the retry time, which it
 * stores as a serializable extra.
 */
package com.brinorel.feature.maintenance

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseActivity2
import com.brinorel.di2.InjectionComponent
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.highlightText
import kotlinx.android.synthetic.main.activity_maintenance.*
import org.threeten.bp.OffsetDateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class MaintenanceActivity : BaseActivity2<MaintenanceContract.Presenter>(), MaintenanceView {

    companion object {
        private const val EXTRA_RETRY_AT = "extra.retry.at"

        fun createIntent(context: Context, retryAt: OffsetDateTime): Intent {
            return Intent(context, MaintenanceActivity::class.java)
                    .putExtra(EXTRA_RETRY_AT, retryAt)
        }
    }

    fun setLoading(loading: Boolean) = showLoading(loading)

    override fun injectDependencies() {
        (ComponentHolder.component as InjectionComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
        btnTryAgain.setOnClickListener { presenter.retry() }
        showRetryTime()
    }

    private fun showRetryTime() {
        // If the extra is absent or is not an OffsetDateTime, the description keeps its layout
        // text.
        val retryAt = intent.getSerializableExtra(EXTRA_RETRY_AT) as? OffsetDateTime
        if (retryAt != null) {
            val epochSecond = retryAt.toEpochSecond()
            val date = Date(TimeUnit.SECONDS.toMillis(epochSecond))
            // Formats in the device's default time zone with US month names. For example, an
            // instant of 5 March 14:30 local time gives "March 05. 14:30".
            val dateTime = SimpleDateFormat("MMMM dd. HH:mm", Locale.US).format(date)
            val descriptionText = getString(R.string.maintenance_description, dateTime)
            val timeTextIndex = descriptionText.indexOf(dateTime)
            // Despite its name this is the end index, so the span covers exactly the formatted
            // time. For example, index 20 and length 15 give 20 to 35.
            val redColorFrom = timeTextIndex + dateTime.length
            val redColor = ContextCompat.getColor(this, R.color.text_color_red)
            tvDescription.text = highlightText(descriptionText, redColor,
                    Typeface.BOLD, timeTextIndex, redColorFrom)
        }
    }
}
