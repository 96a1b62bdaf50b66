package com.brinorel.stories.creation.note.model

import androidx.annotation.DrawableRes
import com.brinorel.modelcenter.R

/** The backgrounds a text note can have. */
enum class GradientBackground(@DrawableRes val resId: Int, private val color: String) {
    SUNSET(R.drawable.note_background_sunset, "#C2410C"),
    OCEAN(R.drawable.note_background_ocean, "#1D4ED8"),
    FOREST(R.drawable.note_background_forest, "#15803D");

    /** The colours a note posted on this background is sent with. */
    fun colors(): List<String> = listOf(color)
}
