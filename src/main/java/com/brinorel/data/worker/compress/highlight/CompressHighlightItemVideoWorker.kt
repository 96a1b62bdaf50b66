package com.brinorel.data.worker.compress.highlight

import android.content.Context
import androidx.work.WorkerParameters

/** The highlight manager's compression step for videos; the conversion is the image step's. */
class CompressHighlightItemVideoWorker(context: Context, parameters: WorkerParameters) :
    CompressHighlightItemImageWorker(context, parameters)
