package com.brinorel.feature.performer.model

import com.brinorel.config.profilePictureBig
import com.brinorel.performers.response.GetPerformersResponseBO

/** A page of the account's performers as the lists show it; a next page follows while there is a cursor. */
class PerformersMapper {

    /** The selector's rows, to choose one from. */
    fun map(response: GetPerformersResponseBO) = PerformersModel(
        response.performers.map { PerformerItemModel.Select(it.id!!, it.displayName ?: it.screenName.orEmpty(), it.profilePictureBig(), it) },
        response.nextPageCursor != null
    )

    /** The change screen's rows: the performer in use is active, the others can be changed to. */
    fun mapChanges(response: GetPerformersResponseBO, activePerformerId: Int) = PerformersModel(
        response.performers.map {
            val status = if (it.id == activePerformerId) PerformerItemModel.Change.Status.ACTIVE else PerformerItemModel.Change.Status.INACTIVE
            PerformerItemModel.Change(it.id!!, it.displayName ?: it.screenName.orEmpty(), it.profilePictureBig(), it, status)
        },
        response.nextPageCursor != null
    )
}

/** The performer a chosen row stands for, as the active performer is set. */
class PerformerMapper {
    fun map(item: PerformerItemModel) = item.performer
}
