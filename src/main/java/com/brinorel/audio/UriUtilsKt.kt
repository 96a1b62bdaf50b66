/*
 * Copies a content URI's bytes into the given file and returns that file; a null uri or file skips
 * copying, and IOException propagates.
 */
package com.brinorel.audio

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * If openInputStream returns null, the target file is still created but left empty.
 */
@Throws(IOException::class)
fun ContentResolver.uriToFile(uri: Uri?, file: File?): File? {
    uri?.let {
        file?.let { targetFile ->
            openInputStream(uri).use { sourceStream ->
                FileOutputStream(targetFile).use { fos ->
                    sourceStream?.copyTo(out = fos)
                }
            }
        }
    }
    return file
}
