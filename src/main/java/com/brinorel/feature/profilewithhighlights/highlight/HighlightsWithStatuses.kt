/*
 * Holds a list of highlights together with one shared list of media message pack upload states,
 * not split per highlight.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.work.DataLoader
import org.openapitools.client.models.HighlightDTO

class HighlightsWithStatuses(
    val highlights: List<HighlightDTO>,
    val statuses: List<DataLoader.UploadState<MediaMessageItemPack>>,
)
