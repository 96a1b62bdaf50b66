/*
 * Holds the image file, its crop selections and an optional caption for one upload.
 */
package com.brinorel.feature.profileimage.upload.params

import com.brinorel.feature.crop.model.CropParams
import java.io.File

class UploadParams(
	val file: File,
	val cropParams: ArrayList<CropParams>,
	val caption: String?
)
