package com.brinorel.feature.performer.model

import androidx.annotation.StringRes
import com.brinorel.modelcenter.R
import org.openapitools.client.models.PerformerDTO

/** A row of the performer lists: one to choose after sign-in, or one to change to, with its status. */
sealed class PerformerItemModel(val id: Int, val name: String, val imageUrl: String?, val performer: PerformerDTO) {

    class Select(id: Int, name: String, imageUrl: String?, performer: PerformerDTO) :
        PerformerItemModel(id, name, imageUrl, performer)

    class Change(id: Int, name: String, imageUrl: String?, performer: PerformerDTO, val status: Status) :
        PerformerItemModel(id, name, imageUrl, performer) {

        /** The performer's state as the change list shows it; the active one is the performer in use. */
        enum class Status(@StringRes val text: Int) {
            ACTIVE(R.string.performer_status_active),
            INACTIVE(R.string.account_status_indicator_inactive),
            PENDING(R.string.performer_status_pending),
            NEW(R.string.performer_status_new)
        }
    }
}

/** One page of a performer list, and whether a next page follows. */
class PerformersModel(val items: List<PerformerItemModel>, val hasMore: Boolean)
