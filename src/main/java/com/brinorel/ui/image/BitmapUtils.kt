package com.brinorel.ui.image

/** Bitmap files, under the name the content creation presenter gives them. */
typealias BitmapUtils = com.brinorel.ui.utils.BitmapManager
