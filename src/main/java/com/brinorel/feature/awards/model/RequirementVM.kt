/*
 * One checklist row: a satisfied or unsatisfied icon and colour, a formatted name, and progress
 * text.
 */
package com.brinorel.feature.awards.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class RequirementVM(
        @DrawableRes val icon: Int,
        @ColorRes val color: Int,
        val name: String,
        val completion: String,
)
