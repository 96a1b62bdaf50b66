package com.brinorel.statistics.filter

import androidx.appcompat.app.AppCompatActivity

/**
 * The transaction filter screen that `StatisticsComponent` injects. Nothing in the app opens it,
 * so it has no content of its own.
 */
class TransactionsFiltersActivity : AppCompatActivity()
