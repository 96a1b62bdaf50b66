/*
 * Checklist screen state: header texts, satisfied and total counts, and one RequirementVM per
 * requirement, in input order.
 */
package com.brinorel.feature.awards.model

import org.threeten.bp.OffsetDateTime

data class RequirementsVM(
        val title: String,
        val endTime: OffsetDateTime?,
        val completion: String?,
        val requirementCount: Int,
        val completedRequirementCount: Int,
        val requirementTitle: String,
        val requirements: List<RequirementVM>?,
)
