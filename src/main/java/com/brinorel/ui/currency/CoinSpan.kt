package com.brinorel.ui.currency

import android.content.Context
import com.brinorel.ui.DrawableIds

/**
 * ImageSpan to denote a currency. This span can be applied to any string/Spannable
 * for conveying icon along with value
 */
class CoinSpan(context: Context, size: Int)
    : CurrencySpan(context, DrawableIds.ic_coin, size)
