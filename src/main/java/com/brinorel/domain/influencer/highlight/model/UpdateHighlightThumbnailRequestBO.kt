/*
 * Bundles what a highlight thumbnail update needs: the highlight view model, the local image file
 * and the request body for the media update.
 */
package com.brinorel.domain.influencer.highlight.model

import com.brinorel.feature.influencery.managehighlight.model.HighlightVM
import java.io.File
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO

data class UpdateHighlightThumbnailRequestBO(
    val highlightVM: HighlightVM,
    val file: File,
    val updateInfluencerHighlightItemMediaRequestBodyDTO : UpdateInfluencerHighlightItemMediaRequestBodyDTO
)
