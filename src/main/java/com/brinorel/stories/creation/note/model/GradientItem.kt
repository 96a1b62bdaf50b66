package com.brinorel.stories.creation.note.model

/** One background in the note's picker. */
data class GradientItem(val background: GradientBackground, val selected: Boolean = false)
