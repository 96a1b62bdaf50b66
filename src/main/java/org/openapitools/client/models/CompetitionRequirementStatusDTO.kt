package org.openapitools.client.models

/**
 * CompetitionRequirementStatus
 */


data class CompetitionRequirementStatusDTO (

    val game: CompetitionGameDTO,

    val isSatisfied: kotlin.Boolean,

    val performerId: kotlin.String,

    val requirements: kotlin.collections.List<Requirement>,

)
