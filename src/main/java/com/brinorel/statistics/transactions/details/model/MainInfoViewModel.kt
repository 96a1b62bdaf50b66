package com.brinorel.statistics.transactions.details.model

import android.text.SpannableString

/**
 * Purpose:
 * ViewModel representing the main information block of a transaction.
 * Holds originator, formatted time, a description, and the total amount.
 *
 * Features:
 * - Extends DetailItemViewModel so it can be combined with the other detail items.
 * - Provides a structured data holder for the top section of transaction details.
 *
 * Dependencies:
 * - DetailItemViewModel: Base class for polymorphic items.
 */
data class MainInfoViewModel(
  val originatorId: String,
  val transactionTime: String,
  val transactionDescription: CharSequence,
  val calculatedAmountWithChildren: SpannableString
): DetailItemViewModel()
