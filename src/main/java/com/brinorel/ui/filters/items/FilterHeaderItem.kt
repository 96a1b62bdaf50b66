package com.brinorel.ui.filters.items

/** The filter list's entries, as the statistics filter list names them. */
typealias FilterItem = com.brinorel.ui.filters.base.FilterItem

/** A section's title in a filter list; it is never chosen. */
class FilterHeaderItem(title: String) : FilterItem(title, false)
