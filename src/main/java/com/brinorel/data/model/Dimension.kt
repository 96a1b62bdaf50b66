package com.brinorel.data.model

/**
 * A width and a height, for instance of an aspect ratio.
 */
data class Dimension(
    val width: Int,
    val height: Int
)
