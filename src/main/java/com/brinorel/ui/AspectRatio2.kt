/*
 * Fixed integer width and height pairs for 16:9, 9:16 and 4:3.
 */
package com.brinorel.ui

enum class AspectRatio2(val width: Int, val height: Int) {
    VP_16_9(16, 9), VP_9_16(9, 16), VP_4_3(4, 3)

}
