package com.brinorel.ui.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private val creditFormat = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US))

/** Coins are whole: 1250 gives "1,250". */
fun formatCoins(coins: Int): String = creditFormat.format(coins.toLong())

/** Credits keep up to two decimals: 2.5 gives "2.5", 3.0 gives "3". */
fun Double.formatCredits(): String = creditFormat.format(this)

fun Float.formatCredits(): String = toDouble().formatCredits()
