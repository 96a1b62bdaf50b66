/*
 * Opens a video for the thumbnail picker and turns a chosen position into a saved image file.
 * loadVideo points the shared MediaMetadataRetriever at the path, tells the view to play it and
 * reports its length. seekTo later reads a frame from that same retriever on an io thread, saves
 * it to the thumbnail directory and hands the path back on the main thread. seekTo therefore only
 * yields a frame after loadVideo has succeeded.
 */
package com.brinorel.feature.influencery.thumbnailextract

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.brinorel.audio.AppLogger
import com.brinorel.core.files.FileManager
import com.brinorel.ui.utils.BitmapManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

class ThumbnailPickerPresenter(
    private val retriever: MediaMetadataRetriever,
    private val fileManager: FileManager
) : ThumbnailPickerContract.Presenter() {

    /**
     * The retriever reports duration as a millisecond string; a missing value is sent as 0.
     */
    private fun updateDuration() {
        val duration =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        view?.showDuration(duration?.toLong() ?: 0)
    }

    override fun loadVideo(videoPath: String) {
        val file = File(videoPath)
        // Existing files are opened by absolute path; anything else is handed to the retriever as
        // a URI with no request headers.
        if (file.exists()) {
            try {
                retriever.setDataSource(file.absolutePath)
                view?.showVideo(file.absolutePath)

                updateDuration()
            } catch (e: RuntimeException) {
                AppLogger.logError(TAG, "error create retriever for file $videoPath", e)
            }
        } else {
            try {
                retriever.setDataSource(videoPath, mapOf())
                view?.showVideo(videoPath)

                updateDuration()
            } catch (e: IllegalArgumentException) {
                AppLogger.logError(TAG, "error create retriever for file $videoPath", e)
            } catch (e: SecurityException) {
                AppLogger.logError(TAG, "error create retriever for file $videoPath", e)
            }
        }
    }

    override fun seekTo(position: Long) {
        // Retriever times are in microseconds, so 2500 ms becomes 2,500,000 µs. A null frame or a
        // null saved path makes RxJava raise an error, which the error consumer logs instead of
        // returning a path.
        val disposable = Single.fromCallable<Bitmap> {
            val timeUs: Long = TimeUnit.MICROSECONDS.convert(position, TimeUnit.MILLISECONDS)
            // OPTION_CLOSEST asks for the exact frame; if it yields null, the closest sync frame
            // is used instead.
            retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST)
                ?: retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { bitmap ->
                Single.just(saveFrameToCache(bitmap))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ absolutePath -> view?.returnThumbnailPath(absolutePath!!) }, ErrorConsumer.instance)
        // Registering the subscription ties its lifetime to the presenter's disposable handling.
        addDisposable(disposable)
    }

    private fun saveFrameToCache(bitmap: Bitmap): String? {
        // A frame is saved only while a view with a host context is attached; otherwise the path
        // is null.
        return if (view?.getHostContext() != null) {
            val cacheFile = BitmapManager.saveToFile(bitmap, fileManager.getThumbnailDirPath())?.absolutePath
            cacheFile
        } else {
            null
        }
    }

    /**
     * A single shared consumer that logs every non-null error from frame extraction.
     */
    private class ErrorConsumer private constructor() : Consumer<Throwable> {

        override fun accept(t: Throwable?) {
            if (t != null) AppLogger.logThrowable(t)
        }

        companion object {
            val instance = ErrorConsumer()
        }
    }

    companion object {
        private const val TAG = "ThumbnailPickerPresenter"
    }
}
