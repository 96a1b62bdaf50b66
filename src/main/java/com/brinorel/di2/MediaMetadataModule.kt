/*
 * Each call creates a fresh MediaMetadataRetriever; none is reused.
 */
package com.brinorel.di2

import android.media.MediaMetadataRetriever

class MediaMetadataModule {

    fun provideMediaMetadataRetriever(): MediaMetadataRetriever {
        return MediaMetadataRetriever()
    }

}
