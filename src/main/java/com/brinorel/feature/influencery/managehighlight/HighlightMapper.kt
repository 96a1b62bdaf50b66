package com.brinorel.feature.influencery.managehighlight

import com.brinorel.feature.influencery.managehighlight.model.HighlightVM
import org.openapitools.client.models.HighlightDTO

/** A highlight as its menu shows it; its first item's medium is the cover. */
class HighlightMapper {

    fun toMenu(highlight: HighlightDTO) = HighlightVM(
        id = highlight.id!!,
        title = highlight.title,
        description = highlight.description,
        cover = HighlightVM.Cover(highlight.items?.firstOrNull()?.media?.firstOrNull()?.contentUrl)
    )
}
