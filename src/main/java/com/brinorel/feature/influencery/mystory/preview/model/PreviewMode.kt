/*
 * The three modes the preview screen can run in.
 */
package com.brinorel.feature.influencery.mystory.preview.model

enum class PreviewMode {
    CREATE_STORY, CREATE_VIDEO_POST,
    UNIVERSAL
}
