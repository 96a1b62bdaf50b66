/*
 * Loads the story tags once per view and lists them as choices coloured by each tag's colour. A
 * tapped tag becomes the draft's cover. On Next, a post with a tag goes on to its description, and
 * anything else is sent. The Next label switches between next and share by the same post check.
 */
package com.brinorel.feature.influencery.mystory.preview.tagselector

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brinorel.App
import com.brinorel.feature.influencery.mystory.preview.ContentCreationStep
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.feature.influencery.mystory.preview.model.StoryDraft
import com.brinorel.feed.story.editor.model.StoryCover
import com.brinorel.modelcenter.R
import com.brinorel.storyhighlight.StoryTagListUseCase
import org.openapitools.client.models.StoryTagListTagDTO

/**
 * The content creation step where the story's tag (the story category it is shown under) is chosen; a story or note is
 * then shared, a post goes on to its description.
 */
class ContentCreationTagSelectorFragment : ContentCreationStep(PreviewField.TAG_SELECTOR, R.layout.fragment_content_creation_tag_selector) {

    lateinit var storyTagListUseCase: StoryTagListUseCase

    /**
     * Empty until the tag request succeeds, so onDraft draws no rows before then.
     */
    private var tags: List<StoryTagListTagDTO> = emptyList()

    override fun inject() = App.getComponent().inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvNext).setOnClickListener {
            // A post with no tag chosen is sent right away instead of going to the description.
            if (isPost() && draft.cover != null) next(R.id.contentCreationDescriptionFragment) else send()
        }
        storyTagListUseCase.updateParams(false)
        // On success the tags are stored and drawn against the current draft; errors are ignored
        // and leave the list empty.
        disposables.add(storyTagListUseCase.execute(onSuccess = { tags = it; onDraft(draft) }, onError = {}))
    }

    override fun onDraft(draft: StoryDraft) {
        val list = view?.findViewById<LinearLayout>(R.id.llTags) ?: return
        // isPost prefers the type chosen on the switch and falls back to the draft's first item
        // kind.
        view?.findViewById<TextView>(R.id.tvNext)?.setText(if (isPost()) R.string.crop_next_button else R.string.my_content_share)
        list.removeAllViews()
        tags.forEach { tag ->
            list.addChoice(tag.text, tag.id != null && tag.id == draft.cover?.id(), tag.color?.let(Color::parseColor) ?: Color.DKGRAY) {
                tag.id?.let { id -> update { cover = StoryCover(id) } }
            }
        }
    }
}
