package com.brinorel.statistics

import androidx.appcompat.app.AppCompatActivity

/**
 * The statistics screen that `StatisticsComponent` injects. The statistics the app shows live in
 * the main screen's statistics tab (`StatisticsOverviewFragment`); nothing in the app opens this
 * screen, so it has no content of its own.
 */
class StatisticsActivity : AppCompatActivity()
