/*
 * Reads the picture's size first and stops if it can't be read, then decodes a sampled-down copy
 * turned upright by its EXIF orientation and gives it to the CropView. The size of cropParams is
 * the step counter and indexes AspectRatio2.values(), so the steps follow that enum's order. Each
 * press of the button reads the frame from the view and turns it into fractions of the decoded
 * picture. After the last ratio it writes the first cut to disk and ends with both results.
 */
package com.brinorel.feature.crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.App
import com.brinorel.feature.crop.model.CropParams
import com.brinorel.modelcenter.R
import com.brinorel.ui.AspectRatio2
import com.brinorel.ui.image.ImageSampler
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import com.brinorel.media.conversion.MediaFileInspector

/**
 * Crops a picture before it is uploaded; opened with the picture's path. The performer places one
 * frame for each aspect ratio the server keeps; the last step answers the frames as
 * [CropParams] (fractions of the picture) under "CROP_PARAMS_EXTRA", and the picture cut to the
 * first frame, shown until the server has its own versions, under "CROP_FILEPATH_EXTRA".
 */
class CropActivity : AppCompatActivity() {

    /**
     * Filled by App.component.inject in onCreate, which has to run before the image size is read.
     */
    @Inject
    lateinit var dependency: MediaFileInspector

    private lateinit var picture: Bitmap
    private lateinit var cropView: CropView
    /**
     * Gains one entry per finished step; its size is the index of the ratio being placed now.
     */
    private val cropParams = ArrayList<CropParams>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.component.inject(this)
        setContentView(R.layout.activity_crop)
        val path = intent.getStringExtra(EXTRA_PATH).orEmpty()
        // A null size ends the activity without setResult, so the caller gets the default
        // RESULT_CANCELED.
        val size = dependency.getImageSize(File(path))
        if (size == null) {
            finish()
            return
        }
        val options = BitmapFactory.Options().apply {
            // Bounds the decoded copy by MAX_SIZE on both sides; every later fraction and pixel
            // refers to this copy, not to the file's full size.
            inSampleSize = ImageSampler.calculateSampleSize(size.width, size.height, MAX_SIZE, MAX_SIZE)
        }
        picture = ImageSampler.withExifOrientation(BitmapFactory.decodeFile(path, options), path)
        cropView = findViewById(R.id.cvCrop)
        // A minimum scale of 1 starts the picture exactly covering the frame, and a maxSize of 0
        // leaves zoom uncapped in CropView.zoom.
        cropView.setBitmap(picture, 1f, 0f)
        showStep()
        findViewById<Button>(R.id.btnNext).setOnClickListener { nextStep(path) }
    }

    private fun showStep() {
        val ratio = AspectRatio2.values()[cropParams.size]
        cropView.setAspectRatio(ratio.width, ratio.height)
        findViewById<TextView>(R.id.tvRatio).text = "${ratio.width}:${ratio.height}"
        findViewById<Button>(R.id.btnNext).setText(if (cropParams.size == AspectRatio2.values().size - 1) R.string.alert_ok_button else R.string.crop_next_button)
    }

    private fun nextStep(path: String) {
        // Null only before a bitmap is set in the view, and then the press does nothing.
        val data = cropView.getCropData() ?: return
        // the frame's edges on the picture, as fractions of its shown width and height
        val shownWidth = picture.width * data.scale
        val shownHeight = picture.height * data.scale
        // Clamping keeps float rounding at the picture's edges from leaving the 0 to 1 range.
        val left = (data.left / shownWidth).coerceIn(0f, 1f)
        val top = (data.top / shownHeight).coerceIn(0f, 1f)
        // Right and bottom are the start plus the frame's size as a fraction, e.g. left 0.2 plus
        // 250 / 500 gives right 0.7.
        cropParams.add(CropParams(
            AspectRatio2.values()[cropParams.size], left.toDouble(), top.toDouble(),
            (left + data.width / shownWidth).coerceIn(0f, 1f).toDouble(), (top + data.height / shownHeight).coerceIn(0f, 1f).toDouble()
        ))
        // setAspectRatio in showStep lays the picture out again, so each new ratio starts from the
        // centred, unzoomed view.
        if (cropParams.size < AspectRatio2.values().size) {
            showStep()
            return
        }
        setResult(Activity.RESULT_OK, Intent()
            .putParcelableArrayListExtra("CROP_PARAMS_EXTRA", cropParams)
            .putExtra("CROP_FILEPATH_EXTRA", cut(path, cropParams.first()).absolutePath))
        finish()
    }

    /**
     * Turns the fractions back into pixels of the decoded picture: at width 1000, left 0.2 and
     * right 0.95 give x 200 and width 750. The width is kept between 1 and the 800 px left after
     * x, so createBitmap stays inside the picture.
     */
    private fun cut(path: String, crop: CropParams): File {
        val x = (crop.left * picture.width).toInt()
        val y = (crop.top * picture.height).toInt()
        val part = Bitmap.createBitmap(
            picture, x, y,
            ((crop.right - crop.left) * picture.width).toInt().coerceIn(1, picture.width - x),
            ((crop.bottom - crop.top) * picture.height).toInt().coerceIn(1, picture.height - y)
        )
        val source = File(path)
        // The cut lands beside the source as its name plus "_cropped.jpg"; a file already there is
        // written over.
        val file = File(source.parentFile, source.nameWithoutExtension + "_cropped.jpg")
        // use closes the stream even if compress throws.
        FileOutputStream(file).use { part.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    companion object {
        const val EXTRA_PATH = "path"
        private const val MAX_SIZE = 1920

        fun createIntent(context: Context, path: String): Intent =
            Intent(context, CropActivity::class.java).putExtra(EXTRA_PATH, path)
    }
}
