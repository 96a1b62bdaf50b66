package com.brinorel.feature.live.streaming.viewmodel

/** The texts of a live error, for a dialog or the error screen. */
data class LiveErrorViewModel(val title: String, val message: String)
