/*
 * Concrete upload manager for the "mass_message" group. It defines the compress request, which
 * runs only when the battery is not low and receives the serialized pack under
 * key_source_mass_message. It also defines the upload request, which is given no input here. In a
 * WorkManager chain, the compress worker's output Data becomes the upload work's input.
 */
package com.brinorel.data.worker.loader.massmessage

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brinorel.config.serialize
import com.brinorel.core.files.FileManager
import com.brinorel.session.KeyValueStorage
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.data.worker.compress.massmessage.CompressMassMessageWorker
import com.brinorel.data.worker.upload.MassMessageItemUploadingWorker
import io.reactivex.Completable

class MassMessageWorkScheduler(
    storage: KeyValueStorage<Map<String, Int>>,
    private val context: Context,
    private val fileManager: FileManager
) : MassMessageUploadManager("mass_message", storage, context) {


    /**
     * For each tagged work whose pack parses, it resolves the pack's file by uri and passes the
     * work state, that file, the file manager and the given value to isOutdated.
     */
    fun updateProgress(progress: Long): Completable {
        return Completable.fromAction {
            val list = WorkManager
                .getInstance(context)
                .getWorkInfosByTag("mass_message")
                .get()

            list.forEach { info ->
                val pack = findPackByTags(info.tags)

                if (pack != null) {
                    val file = fileManager.getFileByUri(pack.mediaItem.uri)
                    isOutdated(info.state, file, fileManager, progress)
                }
            }
        }
    }

    override fun compressRequest(item: MediaMassMessageItemPack) =
        OneTimeWorkRequest.Builder(CompressMassMessageWorker::class.java).apply {

            val constraints = Constraints.Builder().apply {
                setRequiresBatteryNotLow(true)
            }

            setConstraints(constraints.build())
            setInputData(
                Data.Builder().apply {
                    // The same key that MassMessageWorker reads its input from and writes its
                    // processed pack back to.
                    putString("key_source_mass_message", item.serialize())
                }.build()
            )
        }

    override fun uploadRequest(item: MediaMassMessageItemPack) =
        OneTimeWorkRequest.Builder(MassMessageItemUploadingWorker::class.java)
}
