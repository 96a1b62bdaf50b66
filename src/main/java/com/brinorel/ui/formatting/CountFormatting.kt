package com.brinorel.ui.formatting

import java.text.NumberFormat

/** A count with the locale's digit grouping, such as "12,345". */
fun Int.formatCount(): String = NumberFormat.getIntegerInstance().format(this)
