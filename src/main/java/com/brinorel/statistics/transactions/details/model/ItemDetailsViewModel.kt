package com.brinorel.statistics.transactions.details.model

/**
 * Purpose:
 * ViewModel for generic transaction detail items.
 * Represents a single line item with a name and value.
 *
 * Features:
 * - Simple data holder for displaying items in details sections.
 */
data class ItemDetailsViewModel(
  val itemName: String,
  val itemValue: CharSequence
): DetailItemViewModel()
