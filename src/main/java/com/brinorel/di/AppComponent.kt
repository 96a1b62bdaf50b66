package com.brinorel.di

import com.brinorel.data.logger.SharedLiveLogWorker
import com.brinorel.data.logger.StreamLogWorker
import com.brinorel.data.worker.compress.highlight.CompressHighlightItemImageWorker
import com.brinorel.data.worker.compress.massmessage.CompressMassMessageWorker
import com.brinorel.data.worker.compress.message.CompressMessageImageWorker
import com.brinorel.data.worker.compress.message.CompressMessageVideoWorker
import com.brinorel.data.worker.compress.story.CompressImageWorker
import com.brinorel.data.worker.compress.story.CompressVideoWorker
import com.brinorel.data.worker.upload.HighlightItemUploadingWorker
import com.brinorel.data.worker.upload.MassMessageItemUploadingWorker
import com.brinorel.data.worker.upload.ProfilePictureUploadingWorker
import com.brinorel.data.worker.upload.StoryItemUploadingWorker
import com.linkedin.android.litr.MediaTransformer

/**
 * The object graph as the background workers see it: each worker injects itself through it when
 * WorkManager creates it. The graph (di2.AppGraph) implements it.
 */
interface AppComponent {

    fun inject(worker: StreamLogWorker)

    fun inject(worker: SharedLiveLogWorker)

    fun inject(worker: CompressImageWorker)

    fun inject(worker: CompressVideoWorker)

    fun inject(worker: CompressMessageImageWorker)

    fun inject(worker: CompressMessageVideoWorker)

    fun inject(worker: CompressMassMessageWorker)

    fun inject(worker: CompressHighlightItemImageWorker)

    fun inject(worker: StoryItemUploadingWorker)

    fun inject(worker: HighlightItemUploadingWorker)

    fun inject(worker: MassMessageItemUploadingWorker)

    fun inject(worker: ProfilePictureUploadingWorker)

    /** A new LiTr transformer for one video conversion; the caller releases it. */
    fun mediaConverter(): MediaTransformer
}
