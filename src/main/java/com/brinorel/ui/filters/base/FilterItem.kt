package com.brinorel.ui.filters.base

/** An entry of a filter list: its name, and whether it is chosen. */
open class FilterItem(val name: String, var selected: Boolean)
