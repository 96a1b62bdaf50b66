package com.brinorel.data.account

import io.reactivex.Single
import org.openapitools.client.models.PerformerDTO

/**
 * Where the performer the user acts as is read from.
 */
interface ActivePerformerRepository {
    /** Fails with NoActivePerformerException when the user has not chosen one. */
    fun getMyActivePerformer(): Single<PerformerDTO>
}
