package com.brinorel.ui.view.item

/** A row of a list picker: the text it shows. */
interface ItemModel {
    val label: String
}
