/*
 * Prepares a story image for cropping and then cuts the chosen region out of the full-resolution
 * file. setupCropView decodes a subsampled, EXIF-rotated bitmap into the CropView and stores the
 * sample size as a view tag. getSampleSize reads that tag back. cropImage takes the crop rectangle
 * in view-bitmap coordinates and scales it up by that sample size. It then maps the rectangle onto
 * the file's stored pixel layout and decodes just that region. The region is optionally subsampled
 * for the output size, written as a JPEG next to the source file, and receives the source EXIF
 * data. setupCropView must run before getSampleSize and cropImage for the same file.
 */
package com.brinorel.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.media.ExifInterface
import com.brinorel.audio.AppLogger
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.crop.CropView
import com.brinorel.feature.crop.model.CropData
import com.brinorel.feed.content.BaseMediaPickerActivity
import com.brinorel.feed.content.MediaValidator
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.modelcenter.R
import com.brinorel.media.conversion.exif.ImageProcessor
import com.brinorel.ui.image.ImageSampler
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

class ImageCropper(
    private val mediaUtils: MediaFileInspector,
    private val featureConfigHelper: RemoteConfigManager,
    private val mediaValidator: MediaValidator,
) {

    /**
     * Throws IllegalArgumentException when the image size cannot be read. Any other decode failure
     * surfaces from BitmapFactory or ImageSampler.
     */
    fun setupCropView(cropView: CropView, file: File) {
        val size = mediaUtils.getImageSize(file) ?: throw IllegalArgumentException("file is not an image")
        val minSize = mediaValidator.getMinPictureSize(BaseMediaPickerActivity.WorkflowType.STORY)
        val minWidth = minSize.first
        val minHeight = minSize.second

        val storyCropAspectRatio = featureConfigHelper.getStoryCropAspectRatio()
        // This is the ratio of image width to the narrowest crop that still meets the minimum size
        // at the story aspect ratio. Example: minimum 720x1280 and ratio 9:16 give preferredHeight
        // 1280 / 16 * 9 = 720, so preferredWidth is 720. A 4000-wide image then gives about 5.56.
        // The division is integer division, so a minimum height that is not a multiple of the
        // ratio height is truncated first.
        val preferredCropMaxWidth = if (minWidth > 0) {
            val preferredHeight = minHeight / storyCropAspectRatio.height * storyCropAspectRatio.width
            val preferredWidth = max(preferredHeight, minWidth)
            size.width.toFloat() / preferredWidth.toFloat()
        } else {
            1f
        }
        // This is the same calculation along the height. With the example above, 720 / 9 * 16 =
        // 1280, so a 3000-high image gives about 2.34. The smaller of the two ratios is passed to
        // setBitmap.
        val preferredCropMaxHeight = if (minHeight > 0) {
            val preferredWidth = minWidth / storyCropAspectRatio.width * storyCropAspectRatio.height
            val preferredHeight = max(preferredWidth, minHeight)
            size.height.toFloat() / preferredHeight.toFloat()
        } else {
            1f
        }

        // The same 1920 bound is used for both dimensions, so the requested sample size depends on
        // the larger side of the image.
        val maxSize = 1920
        val inSampleSize = ImageSampler.calculateSampleSize(imageWidth = size.width, imageHeight = size.height, requiredWidth = maxSize, requiredHeight = maxSize)
        // Decoding the image
        val options = BitmapFactory.Options().also {
            // If set to a value > 1, requests the decoder to subsample the original image, returning a smaller image to save memory.
            // The sample size is the number of pixels in either dimension that correspond to a single pixel in the decoded bitmap.
            // For example, inSampleSize == 4 returns an image that is 1/4 the width/height of the original, and 1/16 the number of pixels.
            // Any value <= 1 is treated the same as 1. Note: the decoder uses a final value based on powers of 2, any other value will be rounded down to the nearest power of 2.
            it.inSampleSize = inSampleSize
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
        // Adjusting the Bitmap Orientation
        val imagePath = file.absolutePath
        val orientedBitmap: Bitmap = ImageSampler.withExifOrientation(bitmap, imagePath)
        // The passed limit is the smaller width or height ratio, so a crop limited by it still
        // meets both minimums.
        cropView.setBitmap(orientedBitmap, 1f, minOf(preferredCropMaxWidth, preferredCropMaxHeight))
        cropView.setAspectRatio(storyCropAspectRatio.width, storyCropAspectRatio.height)
        cropView.setGridTopBottomMargin(80)
        cropView.setGridLeftRightMargin(45)
        // The sample size is stored on the view so that cropImage can later turn view coordinates
        // back into full-file pixels. getSampleSize returns -1 when this tag is missing.
        cropView.setTag(R.id.crop_view_sample_size, inSampleSize)
    }

    /**
     * inSampleSize should be the value stored by setupCropView. Resources are released in finally,
     * and exceptions still propagate to the caller.
     */
    fun cropImage(file: File, cropData: CropData, inSampleSize: Int): File {
        var bitmap: Bitmap? = null
        var decoder: BitmapRegionDecoder? = null
        // cropping the image
        val imagePath = file.absolutePath
        // The output goes beside the source as <name>_cropped.<ext>, or under "/" if the file has
        // no parent. An existing file with that name is overwritten.
        val outFile = File(file.parent ?: "/", file.nameWithoutExtension + "_cropped." + file.extension)
        try {
            // Measure Probe
            val size = mediaUtils.getImageSize(file)
            // If the size cannot be read, both dimensions become 0, which makes the clamping below
            // negative.
            val imageWidth = size?.width ?: 0
            val imageHeight = size?.height ?: 0

            val scale = cropData.scale

            // The remote config supplies the minimum size. 720 and 1280 are used when it gives no
            // value.
            val storyMinPictureWidth = featureConfigHelper.getStoryItemValidation()?.pictureValidation?.widthMinPx ?: 720
            val storyMinPictureHeight = featureConfigHelper.getStoryItemValidation()?.pictureValidation?.heightMinPx ?: 1280
            // Dividing by scale converts the crop from the CropView's display units into pixels of
            // the subsampled bitmap. Multiplying by inSampleSize then converts them into full-file
            // pixels. Example: width 540, scale 0.5 and sample size 2 give 540 / 0.5 * 2 = 2160,
            // which is kept because it exceeds 720.
            val downscaledCropWidth = cropData.width / scale
            val downscaledCropHeight = cropData.height / scale
            val actualCropWidth = max(storyMinPictureWidth, round(downscaledCropWidth * inSampleSize).toInt())
            val actualCropHeight = max(storyMinPictureHeight, round(downscaledCropHeight * inSampleSize).toInt())
            val downscaledX = cropData.left / scale
            val downscaledY = cropData.top / scale
            // The origin is clamped so that the enlarged crop still ends inside the image.
            // Example: image width 4000 and crop 2160 allow x up to 1840.
            val maxAvailableX = (imageWidth - actualCropWidth).toFloat()
            val maxAvailableY = (imageHeight - actualCropHeight).toFloat()
            val x = min(downscaledX * inSampleSize, maxAvailableX).toInt()
            val y = min(downscaledY * inSampleSize, maxAvailableY).toInt()
            val outRect: Rect = computeCropRect(
                imagePath = imagePath,
                imageWidth = imageWidth,
                imageHeight = imageHeight,
                x = x,
                y = y,
                cropWidth = actualCropWidth,
                cropHeight = actualCropHeight,
            )
            AppLogger.debug(
                "StoryCropUtil",
                "\nimageWidth = $imageWidth, imageHeight = $imageHeight" +
                        "\ninSampleSize = $inSampleSize, scale = $scale" +
                        "\ndownscaledCropWidth = $downscaledCropWidth, downscaledCropHeight = $downscaledCropHeight" +
                        "\nactualCropWidth = $actualCropWidth, actualCropHeight = $actualCropHeight" +
                        "\ndownscaledX = $downscaledX, downscaledY = $downscaledY" +
                        "\nx = $x, y = $y" +
                        "\noutRect = $outRect",
            )
            // Decoding the cropped portion
            decoder = FileInputStream(imagePath).use { BitmapRegionDecoder.newInstance(it, false) }
            // ARGB_8888 keeps full colour depth for the region. The decoder above was created from
            // a stream that is closed as soon as newInstance returns.
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            // Downscale the cropped image according to output image settings
            val storyImageParameters = featureConfigHelper.getMediaConversion()?.imageConversionParameters?.story
            val storyCropAspectRatio = featureConfigHelper.getStoryCropAspectRatio()
            // Extra subsampling applies only when the config defines both output dimensions.
            // Otherwise the region is decoded at full resolution.
            if (storyImageParameters?.width != null && storyImageParameters.height != null) {
                // The target width follows from the configured height and the story ratio.
                // Example: height 1920 at 9:16 gives 1920 / 16 * 9 = 1080.
                val maxWidth = storyImageParameters.height!! / storyCropAspectRatio.height * storyCropAspectRatio.width
                val maxHeight = storyImageParameters.height!!
                options.inSampleSize = ImageSampler.calculateSampleSize(
                    imageWidth = actualCropWidth,
                    imageHeight = actualCropHeight,
                    requiredWidth = maxWidth,
                    requiredHeight = maxHeight,
                )
                AppLogger.debug("StoryPreviewPresenter", "outputInSampleSize = ${options.inSampleSize}")
            }
            bitmap = decoder?.decodeRegion(outRect, options)
            // Quality 100 is used for the JPEG. If decoding produced no bitmap, nothing is
            // compressed into the opened file.
            FileOutputStream(outFile).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // The source EXIF data, including orientation, is copied onto the crop. This matters
            // because the region was cut from unrotated stored pixels.
            ImageProcessor.copyExif(oldPath = imagePath, newPath = outFile.absolutePath)
        } finally {
            // Native bitmap and decoder memory is freed whether or not cropping succeeded.
            bitmap?.recycle()
            decoder?.recycle()
        }
        return outFile
    }

    fun getSampleSize(cropView: CropView): Int {
        val inSampleSize = cropView.getTag(R.id.crop_view_sample_size)
        // Returns -1 when the tag was never set or is not an Int.
        return (inSampleSize as? Int) ?: -1
    }

    /**
     * The crop is given in the displayed, EXIF-rotated frame. BitmapRegionDecoder reads the stored
     * pixels without applying EXIF rotation, so the rectangle is transformed into stored
     * coordinates for each rotation.
     */
    private fun computeCropRect(
        imagePath: String,
        imageWidth: Int,
        imageHeight: Int,
        x: Int,
        y: Int,
        cropWidth: Int,
        cropHeight: Int,
    ): Rect {
        val exifInterface = ImageSampler.readExif(imagePath)
        // check the orientation of the image
        val orientation = exifInterface?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        AppLogger.debug("StoryPreviewPresenter", "orientation = $orientation")
        // crop rectangle is different from the output rectangle if rotation is applied
        return when (orientation) {
            // For a 90° rotation, the displayed y maps to stored x, and the displayed x is
            // mirrored across imageWidth into stored y.
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                Rect(
                    y,
                    imageWidth - (x + cropWidth),
                    y + cropHeight,
                    imageWidth - x,
                )
            }

            // For a 180° rotation, both axes are mirrored. Example: a 4000x3000 image with x=100,
            // y=200 and a 720x1280 crop gives Rect(3180, 1520, 3900, 2800).
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                Rect(
                    imageWidth - (x + cropWidth),
                    imageHeight - (y + cropHeight),
                    imageWidth - x,
                    imageHeight - y,
                )
            }

            // For a 270° rotation, the displayed y is mirrored across imageHeight into stored x,
            // and the displayed x becomes stored y.
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                Rect(
                    imageHeight - (y + cropHeight),
                    x, imageHeight - y,
                    x + cropWidth,
                )
            }

            else -> {
                // Normal, flipped or unknown orientations use the crop rectangle unchanged.
                Rect(x, y, x + cropWidth, y + cropHeight)
            }
        }
    }

}
