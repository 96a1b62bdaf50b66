/*
 * Bundles one highlight with a list of media message pack upload states so that both travel as one
 * value.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.work.DataLoader
import org.openapitools.client.models.HighlightDTO

class HighlightWithStatuses(
    val highlight: HighlightDTO,
    val statuses: List<DataLoader.UploadState<MediaMessageItemPack>>,
)
