/*
 * Reduces five loader-finished flags to one still-busy flag for LoadingFinishedUseCase.
 */
package com.brinorel.feature.main.session

import io.reactivex.functions.Function5

/** Emits true while at least one of the loaders has not finished. */
object LoadingFinishedCombiner : Function5<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean> {
    override fun apply(
        isStoryLoaderFinished: Boolean,
        isHighlightLoaderFinished: Boolean,
        isMessageLoaderFinished: Boolean,
        isMassMessageLoaderFinished: Boolean,
        isProfilePictureLoaderFinished: Boolean
    ): Boolean {
        // Example: all loaders finished except messages gives (true, true, false, true, true),
        // which returns true. Only five true inputs yield false.
        return !isStoryLoaderFinished || !isHighlightLoaderFinished || !isMessageLoaderFinished
                || !isMassMessageLoaderFinished || !isProfilePictureLoaderFinished
    }
}
