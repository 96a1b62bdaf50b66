package org.openapitools.client.models

/**
 * CompetitionRequirementStatusList
 */


data class CompetitionRequirementStatusListDTO (

    val `data`: kotlin.collections.List<CompetitionRequirementStatusDTO>? = null,

)
