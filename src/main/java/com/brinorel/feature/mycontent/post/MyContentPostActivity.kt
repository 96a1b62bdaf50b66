/*
 * Hosts the screen for posting one media file with a text and a price. It shows the file as a
 * preview, forwards clicks and text edits to the presenter, and carries out the presenter's
 * callbacks. Share makes a round trip: the click hands the file to the presenter, which calls
 * submitPost back with its chosen price, and submitPost then reads the text field and asks the
 * presenter to post. The presenter decides when Share is enabled and when loading and closing
 * happen, while this activity only changes its views.
 */
package com.brinorel.feature.mycontent.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.emoji.widget.EmojiAppCompatEditText
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.m.di.GlideApp
import com.brinorel.audio.Logger
import com.brinorel.common.base.BaseActivity2
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.formatWithIconView
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.item.ListItemView
import com.brinorel.ui.view.item.PriceOption
import java.io.File

class MyContentPostActivity : BaseActivity2<MyContentPostContract.Presenter>(), MyContentPostView {

    companion object Launcher {
        /**
         * File is Serializable, so it is stored as a Serializable extra under the same key that
         * onCreate reads back; a null file is stored as well and leads to the logged case there.
         */
        fun createIntent(context: Context, file: File?) = Intent(
            context,
            MyContentPostActivity::class.java
        ).apply {
            putExtra("MyStoryFileToUploadKey", file)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_content_post)

        val toolbar: Toolbar = findViewById(ViewIds.tbHeader)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Read once here and captured by the Share listener, so the same file, possibly null, is
        // passed on every click.
        val file = intent?.extras?.get("MyStoryFileToUploadKey") as File?

        file?.absolutePath?.also {
            GlideApp
                .with(this)
                .load(file)
                .dontAnimate()
                .run {
                    into(findViewById<ImageView>(ViewIds.ivPostImage))
                }
        } ?: run {
            // Reached when no file was passed: nothing is loaded and only a log entry is written,
            // but the screen still opens and the listeners below are still set.
            Logger.d(RuntimeException("Post file was null!"))
        }

        findViewById<TextView>(ViewIds.tvSetPostPrice).setOnClickListener {
            presenter.onPriceClicked()
        }

        findViewById<TextView>(ViewIds.tvShare).setOnClickListener {
            presenter.onShareClicked(file)
        }

        // Only onTextChanged reports to the presenter, which uses whether the text is empty to
        // decide if Share may be enabled.
        findViewById<EmojiAppCompatEditText>(ViewIds.etPostText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s.toString()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val postText = s.toString()
                presenter.onPostTextChanged(postText)
            }
        })

    }

    /**
     * Called by the presenter after a Share click that has a price. With a null file the call does
     * nothing, so no request is sent and loading is not shown. The text is read from the field at
     * this moment rather than taken from the last text change.
     */
    override fun submitPost(file: File?, selectedPrice: PriceOption) {
        file?.also {
            val price = selectedPrice.value
            val postText =
                findViewById<EmojiAppCompatEditText>(ViewIds.etPostText).text.toString()
            presenter.postContent(price, postText, file)
        }
    }

    override fun showLoading() {
        findViewById<ProgressBar>(ViewIds.pbLoading)
            .show()

        findViewById<EmojiAppCompatEditText>(ViewIds.etPostText)
            .clearFocus()
    }

    override fun setNetworkMessageVisible(isVisible: Boolean) {
        updateNetworkMessage(isVisible, findViewById<FrameLayout>(ViewIds.flNetworkMessage))
    }

    override fun setShareEnabled(isEnabled: Boolean) {
        findViewById<TextView>(ViewIds.tvShare).apply {
            this.isEnabled = isEnabled
        }
    }

    override fun injectDependencies() {
        App.component().inject(this)
    }

    override fun showPrice(price: PriceOption) {
        findViewById<TextView>(ViewIds.tvSetPostPrice)
            .apply {
                text = price.formatWithIconView(this)
            }
    }

    override fun close() {
        finish()
    }

    /**
     * Picking an item passes it to presenter.selectPrice, which stores it and then updates the
     * price label and the Share state.
     */
    override fun showPriceDialog(
        prices: List<PriceOption>,
        selectedPrice: PriceOption?
    ) {
        ListItemView(
            context = this,
            selected = selectedPrice,
            items = prices,
            title = getString(R.string.mycontent_post_select_price),
        ) { price ->
            presenter.selectPrice(price)
        }
            .show()
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(ViewIds.pbLoading).hide()
    }
}
