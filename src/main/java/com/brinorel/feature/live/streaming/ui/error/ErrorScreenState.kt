package com.brinorel.feature.live.streaming.ui.error

/** Whether a live error is on screen, so that a second one waits until it is closed. */
class ErrorScreenState {
    var isShowing: Boolean = false
}
