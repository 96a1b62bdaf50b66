package com.brinorel.statistics.transactions.details.model

/**
 * Purpose:
 * Base abstract class for the items of the transaction details list.
 * Allows different item types (main info, header, generic line) to be combined in a single list.
 */
abstract class DetailItemViewModel
