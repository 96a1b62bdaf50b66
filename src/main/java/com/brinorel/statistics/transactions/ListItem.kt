package com.brinorel.statistics.transactions

/** A row of the transaction list. */
abstract class ListItem
