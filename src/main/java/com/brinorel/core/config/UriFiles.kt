package com.brinorel.core.config

import android.content.Context
import android.net.Uri
import com.brinorel.config.UriUtils

/** The path of the local file behind this uri; fails when there is none. */
fun Uri.getFilePath(context: Context): String =
    UriUtils.getPath(this, context) ?: throw IllegalArgumentException("No local file for $this")
