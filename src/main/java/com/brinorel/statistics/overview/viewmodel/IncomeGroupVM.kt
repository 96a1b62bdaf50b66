/*
 * Holds the display values for one income group, with amounts and shares already formatted as
 * text.
 */
package com.brinorel.statistics.overview.viewmodel

data class IncomeGroupVM(
    val categoryTitle: String,
    val level: Int,
    val isMaxLevel: Boolean,
    val prevPercent: String,
    val nextPercent: String,
    val currentAmount: Double,
    val currentAmountFormatted: String,
    val amountLeft: String,
    val progress: Int
)
