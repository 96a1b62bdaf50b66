/*
 * Keeps the queue of pending surprises and decides which one the view shows.
 */
package com.brinorel.ui.view.surprise

import com.brinorel.feature.videocall.model.VideoCallChatItemVM

class VideoCallSurprisePresenter :
    VideoCallSurpriseContract.Presenter() {

    private val surprises = arrayListOf<VideoCallChatItemVM.Surprise>()

    fun addSurprise(surpriseMessage: VideoCallChatItemVM.Surprise) {
        surprises.add(surpriseMessage)
        // Display only when the queue was empty; later arrivals wait behind the one on screen.
        if (surprises.size == 1) {
            view?.displaySurprise(surpriseMessage)
        }
    }

    fun removeSurprise(surpriseMessage: VideoCallChatItemVM.Surprise) {
        surprises.remove(surpriseMessage)
        // Shows the newest remaining entry: with [A, B, C], removing A shows C; an emptied queue
        // shows nothing.
        surprises.lastOrNull()?.let {
            view?.displaySurprise(it)
        }
    }
}
