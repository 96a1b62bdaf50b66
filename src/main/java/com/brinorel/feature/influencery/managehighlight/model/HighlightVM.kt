package com.brinorel.feature.influencery.managehighlight.model

/** A highlight as its edit screen and the story player show it: title, description and cover. */
data class HighlightVM(
    val id: Int,
    val title: String?,
    val description: String?,
    val cover: Cover
) {
    data class Cover(val url: String?)
}
