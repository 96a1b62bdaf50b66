package com.brinorel.core.util

import androidx.work.Data
import androidx.work.ListenableWorker

/**
 * The failure result of an upload worker: its output (the input keys it was built from) with what
 * went wrong under "key_error", so the one who watches the work can tell the reason.
 */
fun Throwable.toFailureResult(output: Data.Builder): ListenableWorker.Result =
    ListenableWorker.Result.failure(output.putString("key_error", message ?: javaClass.simpleName).build())
