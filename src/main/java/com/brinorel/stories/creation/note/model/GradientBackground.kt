package com.brinorel.stories.creation.note.model

import androidx.annotation.DrawableRes
import com.brinorel.modelcenter.R

/** The backgrounds a text note can have. */
enum class GradientBackground(@DrawableRes val resId: Int) {
    SUNSET(R.drawable.note_background_sunset),
    OCEAN(R.drawable.note_background_ocean),
    FOREST(R.drawable.note_background_forest)
}
