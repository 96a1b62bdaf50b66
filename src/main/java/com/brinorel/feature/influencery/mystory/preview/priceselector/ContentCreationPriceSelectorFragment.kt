/*
 * Lists the post price options above zero as choices, marks the one the draft holds, and writes a
 * tapped price into the shared draft. Next sends the draft. Each draft update comes back through
 * the shared state and redraws the list in onDraft, so the highlight always follows the latest
 * price.
 */
package com.brinorel.feature.influencery.mystory.preview.priceselector

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import javax.inject.Inject
import com.brinorel.App
import com.brinorel.feature.influencery.mystory.preview.ContentCreationStep
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.feature.influencery.mystory.preview.model.StoryDraft
import com.brinorel.feature.mycontent.post.MyContentPostPresenter
import com.brinorel.modelcenter.R
import com.brinorel.session.SessionPersistenceHelper

/** The content creation step where the story's price is chosen: an exclusive post's, from the content price list. */
class ContentCreationPriceSelectorFragment : ContentCreationStep(PreviewField.POST_PRICE_SELECTOR, R.layout.fragment_content_creation_price_selector) {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    override fun inject() = App.getComponent().inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvNext).setOnClickListener { send() }
    }

    override fun onDraft(draft: StoryDraft) {
        // Returns early when the fragment has no view, leaving nothing to draw.
        val list = view?.findViewById<LinearLayout>(R.id.llPrices) ?: return
        // The list is rebuilt from scratch on every draft so that exactly the current price is
        // highlighted.
        list.removeAllViews()
        // Options priced at zero or below are left out.
        MyContentPostPresenter.prices.filter { it.price > 0f }.forEach { option ->
            list.addChoice(option.label, draft.price?.toFloat() == option.price, Color.DKGRAY) {
                // The update is published through the shared state, whose subscriber calls onDraft
                // again and redraws the list with this option selected.
                update { price = option.price.toDouble() }
            }
        }
    }
}
