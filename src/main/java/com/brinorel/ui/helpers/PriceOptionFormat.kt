package com.brinorel.ui.helpers

import android.widget.TextView
import com.brinorel.ui.view.item.PriceOption

/** The amount with its currency icon, sized and coloured for the view that shows it. */
fun PriceOption.formatWithIconView(targetView: TextView): CharSequence = formatToCurrencyWithIcon(targetView)
