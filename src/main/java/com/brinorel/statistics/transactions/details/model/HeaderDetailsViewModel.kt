package com.brinorel.statistics.transactions.details.model

/**
 * Purpose:
 * ViewModel for a section header in transaction details.
 * Used for sub-sections like "Extras".
 *
 * Features:
 * - Holds section name and optional value (e.g., the extras summary).
 *
 * Dependencies:
 * - DetailItemViewModel: Base class for polymorphic items.
 */
data class HeaderDetailsViewModel(
  val itemName: String,
  val itemValue: String? = null
): DetailItemViewModel()
