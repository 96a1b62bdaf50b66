/*
 * Drives the screen that edits an existing highlight's cover, title, description and price. The
 * launch intent supplies the highlight id and an optional story URL, and the presenter is asked to
 * load that highlight. The presenter then renders state through the view callbacks such as
 * showHighlight, showPrice, showErrors and setModifyActivated. Every user action (text edits,
 * price taps, thumbnail picks, modify, back) is forwarded to the presenter, which decides
 * validation, discarding and closing. A thumbnail is picked on another screen and comes back
 * through onActivityResult.
 */
package com.brinorel.feature.influencery.managehighlight

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.brinorel.App
import com.brinorel.m.di.GlideApp
import com.brinorel.m.di.GlideRequest
import com.brinorel.image.DrawableErrorListener
import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ApiError
import com.brinorel.common.base.BaseActivity2
import com.brinorel.common.base.ErrorInfo
import com.brinorel.capture.di.CaptureDependency
import com.brinorel.feature.influencery.managehighlight.model.HighlightVM
import com.brinorel.feature.influencery.mystory.preview.model.PreviewValidator.ValidationError
import com.brinorel.modelcenter.R
import com.brinorel.navigation.story.StoryNavigator
import com.brinorel.ui.helpers.formatWithIconView
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.isVisible
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.item.ListItemView
import com.brinorel.ui.view.item.PriceOption

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_manage_highlight.*

import org.openapitools.client.models.StoryItemTypeEnumDTO

class ManageHighlightActivity : BaseActivity2<ManageHighlightContract.Presenter>(), ManageHighlightView {

    @Inject
    lateinit var dependency: CaptureDependency

    @Inject
    lateinit var storyNavigator: StoryNavigator

    /**
     * Taken from the launch intent; while null, taps on the preview or the set-thumbnail label do
     * nothing.
     */
    private var storyUrl: String? = null

    override fun injectDependencies() {
        App.getAppComponent().inject(this)
    }

    override fun getNetworkMessageContainer(): ViewGroup {
        return flNetworkMessage
    }

    /**
     * Content is revealed only here; showLoading shows the spinner without hiding the content.
     */
    override fun showContent() {
        slContent.show()
        pbLoading.hide()
    }

    override fun showLoading() {
        pbLoading.show()
    }

    /**
     * Cancel only dismisses the dialog; accept finishes the activity directly without going back
     * through the presenter.
     */
    override fun showDiscardDialog() {
        AlertDialog.Builder(this, R.style.DefaultAlertDialog).apply {
            setTitle(R.string.edit_highlight_discard_confirmation_title)
            setMessage(R.string.edit_highlight_discard_confirmation_body)
            setNegativeButton(R.string.alert_cancel_button) { _, _ -> }
            setPositiveButton(R.string.edit_highlight_discard_confirmation_accept) { _, _ ->
                finish()
            }
        }.create().show()
    }

    override fun setNetworkMessageVisible(visible: Boolean) {
        updateNetworkMessage(visible, flNetworkMessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_highlight)

        setupToolbar()
        // Runs after setContentView because presenter callbacks touch views; if it finishes early,
        // the listeners below are still attached.
        readIntentExtras(intent)

        tvSetPostPrice.setOnClickListener {
            presenter.onPriceClicked()
            // Resets the grey colour, undoing the red that showErrors applies for a price error.
            tvSetPostPrice.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey))
        }

        etTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                s.toString()
            }

            // Any title edit hides the title error immediately, before the presenter revalidates.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val inputString = s.toString()
                tvTitleErrorMessage.hide()
                ivTitleError.hide()
                presenter.onTitleChanged(inputString)
            }
        })

        etDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val inputString = s.toString()
                // The 15 matches the minimum in the hint and error text (15 to 80). Typing the
                // 15th character hides the error; at 14 characters it stays.
                if (inputString.length >= 15) {
                    tvDescriptionErrorMessage.hide()
                    ivDescriptionError.hide()
                }
                presenter.onDescriptionChanged(inputString)
            }
        })
        // The hint shows the same 15 to 80 range that the description error message uses.
        etDescription.hint = getString(R.string.new_highlight_description_hint, 15, 80)

        tvModify.setOnClickListener {
            presenter.onModifyClicked()
        }

        tvTitleErrorMessage.setOnClickListener { tvTitleErrorMessage.hide() }
        // Tapping the error icon focuses the field and toggles the message, so the text set by
        // showErrors is seen only on demand.
        ivTitleError.setOnClickListener {
            etTitle.requestFocus()
            tvTitleErrorMessage.setVisible(!tvTitleErrorMessage.isVisible)
        }

        tvDescriptionErrorMessage.setOnClickListener {
            tvDescriptionErrorMessage.hide()
        }
        ivDescriptionError.setOnClickListener {
            etDescription.requestFocus()
            tvDescriptionErrorMessage.setVisible(!tvDescriptionErrorMessage.isVisible)
        }

        // The preview image and the set-thumbnail label open the same selector with the same
        // request code.
        rivPreviewRounded.setOnClickListener {
            storyUrl?.let {
                storyNavigator.openThumbnailSelector(
                    this@ManageHighlightActivity,
                    it,
                    REQUEST_THUMBNAIL_SELECTION
                )
            }
        }
        tvSetThumbnail.setOnClickListener {
            storyUrl?.let {
                storyNavigator.openThumbnailSelector(
                    this@ManageHighlightActivity,
                    it,
                    REQUEST_THUMBNAIL_SELECTION
                )
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(tbHeader)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun readIntentExtras(intent: Intent) {
        // Int.MIN_VALUE marks a missing extra; an id equal to it would be treated as absent.
        val highlightIdExtra = intent.getIntExtra(HIGHLIGHT_ID_KEY, Int.MIN_VALUE)
        storyUrl = intent.getStringExtra(STORY_URL_KEY)

        if (highlightIdExtra == Int.MIN_VALUE) {
            AppLogger.logError(
                TAG,
                RuntimeException("HighlightId not passed")
            )
            // Without an id nothing can be loaded, so the error is logged and the screen closes.
            finish()
            return
        }
        presenter.loadHighlight(highlightIdExtra)
    }

    override fun showHighlight(highlightVM: HighlightVM, coverImageFile: File?) {
        val glideRequests = GlideApp.with(this)
        // A local cover file, when given, is loaded instead of the remote cover URL; the error
        // listener is attached only to the remote load.
        val coverRequest: GlideRequest<Drawable>? = coverImageFile?.let { glideRequests.load(it) }
        val finalCoverRequest =
            coverRequest ?: glideRequests.load(highlightVM.cover.url).listener(DrawableErrorListener())
        finalCoverRequest
            .dontAnimate()
            .into(rivPreviewRounded)
        // The media-type icon is always the videocam drawable, whatever the highlight holds.
        GlideApp.with(this).load(R.drawable.ic_new_highlight_videocam).into(ivMediaType)

        // setText fires the text watchers, so the presenter receives onTitleChanged and
        // onDescriptionChanged with the loaded values and the title error is hidden.
        etTitle.setText(highlightVM.title)
        etDescription.setText(highlightVM.description)
    }

    override fun setPriceVisible(visible: Boolean) {
        clPostPrice.setVisible(visible)
    }

    override fun setModifyActivated(activated: Boolean) {
        tvModify.isActivated = activated
    }

    override fun showPrice(price: PriceOption) {
        // An amount of 0 or below shows the free label. For example, 0f shows free, while any
        // positive amount is formatted with the currency icon.
        tvSetPostPrice.text = if (price.amount <= 0f) {
            getString(R.string.message_credit_free)
        } else {
            price.formatWithIconView(tvSetPostPrice)
        }
    }

    override fun setDescription(description: String) {
        etDescription.setText(description)
    }

    override fun showPostType(privacyType: String) {
        tvSetPostType.text = privacyType
    }

    /**
     * The chosen option goes to the presenter, which decides what to render next.
     */
    override fun showPricePicker(prices: ArrayList<PriceOption>, selectedPrice: PriceOption?) {
        val listItemView = ListItemView(
            this,
            selectedPrice,
            prices,
            getString(R.string.mycontent_post_select_price)
        ) { price ->
            presenter.onPriceSelected(price)
        }

        listItemView.show()
    }

    override fun close() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK with a path extra is handled, and cancellation is ignored. The super call
        // still runs for every request code.
        if (requestCode == REQUEST_THUMBNAIL_SELECTION) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.extras
                        ?.getString("KEY_SELECTED_THUMBNAIL_PATH")
                        ?.let { path ->
                            presenter.onThumbnailSelected(File(path))
                        }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showThumbnail(thumbnailFile: File) {
        GlideApp.with(this)
            .load(thumbnailFile)
            .dontAnimate()
            .into(rivPreviewRounded)
    }

    override fun bindStoryItemType(storyItemType: StoryItemTypeEnumDTO) {
        // noop
    }

    /**
     * Each error shows its indicator and fills in the message text, but the message stays hidden
     * until the user taps the error icon.
     */
    override fun showErrors(errors: List<ValidationError>) {
        errors.forEach {
            when (it) {
                ValidationError.TITLE -> {
                    ivTitleError.show()
                    tvTitleErrorMessage.text =
                        getString(R.string.new_highlight_title_error, "\ud83d\ude42")
                }
                ValidationError.DESCRIPTION -> {
                    ivDescriptionError.show()
                    tvDescriptionErrorMessage.text =
                        getString(R.string.new_highlight_description_error, 15, 80)
                }
                // A price error only turns the price text red; the next tap on the price resets
                // it.
                ValidationError.PRICE -> {
                    tvSetPostPrice.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_color_red
                        )
                    )
                }
            }
        }
    }

    override fun onError(error: ErrorInfo) {
        // The base class handles the error first; an ApiError is then also shown through
        // showError.
        super<BaseActivity2>.onError(error)
        (error as? ApiError)?.let {
            showError(it.error, true)
        }
    }

    /**
     * super is not called, so the presenter alone chooses between close and showDiscardDialog.
     */
    override fun onBackPressed() {
        presenter.onNavigateBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation follows the same presenter path as the back button.
        if (item.itemId == android.R.id.home) {
            presenter.onNavigateBack()
            return false
        }
        // Other menu items are reported as handled without being passed to super.
        return true
    }

    companion object {
        private const val TAG = "ManageHighlightActivity"
        private const val HIGHLIGHT_ID_KEY = "HIGHLIGHT_ID_KEY"
        private const val STORY_URL_KEY = "STORY_URL_KEY"

        /**
         * Matched in onActivityResult to recognise the thumbnail selector's result.
         */
        private const val REQUEST_THUMBNAIL_SELECTION = 900

        /**
         * NEW_TASK lets callers start this screen from a context that is not an activity.
         */
        fun start(highlightId: Int, storyUrl: String?, context: Context) {
            val intent = Intent(context, ManageHighlightActivity::class.java).apply {
                putExtra(HIGHLIGHT_ID_KEY, highlightId)
                putExtra(STORY_URL_KEY, storyUrl)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
