package com.brinorel.feature.influencery.mystory.preview.priceselector

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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
        val list = view?.findViewById<LinearLayout>(R.id.llPrices) ?: return
        list.removeAllViews()
        MyContentPostPresenter.prices.filter { it.value > 0f }.forEach { option ->
            list.addView(TextView(requireContext()).apply {
                text = option.label
                textSize = 18f
                setPadding(24, 16, 24, 16)
                isSelected = draft.price?.toFloat() == option.price
                setTextColor(if (isSelected) Color.WHITE else Color.BLACK)
                setBackgroundColor(if (isSelected) Color.DKGRAY else Color.TRANSPARENT)
                setOnClickListener { update { price = option.price.toDouble() } }
            })
        }
    }
}
