/*
 * Input sections of the preview, each paired with a string resource for its title. NOTE_CREATION
 * holds 0, which Android never assigns as a resource id.
 */
package com.brinorel.feature.influencery.mystory.preview.model

import com.brinorel.modelcenter.R

enum class PreviewField(val labelRes: Int) {
    TAG_SELECTOR(R.string.content_creation_set_tag_title),
    NOTE_CREATION(0),
    STORY_CREATION(R.string.story_player_title_crop_image),
    POST_DESCRIPTION(R.string.new_highlight_description),
    POST_TYPE_SELECTOR(R.string.content_creation_type_title),
    POST_PRICE_SELECTOR(R.string.content_creation_price_title)
    ;
}
