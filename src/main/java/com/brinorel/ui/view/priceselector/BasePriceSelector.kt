/*
 * Shows a performer's media-message prices in a NumberPicker and reports the chosen price back. On
 * construction it injects its helpers, inflates the layout a subclass names, and runs initialize
 * for images with free and paid prices allowed. Callers may call initialize again for another
 * media type or to limit free or paid prices. initialize reads the option list and default price
 * from the session's pricing, adjusts the default, and passes both to showPrices, which sets the
 * labels, the currency icon and the selected index. getSelectedValue looks up the picker index in
 * that same list, so the list and the picker's labels must stay in step.
 */
package com.brinorel.ui.view.priceselector

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.App
import com.brinorel.ViewIds
import com.brinorel.session.AppConfigHelper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.feature.conversation.item.MessageItem as ConversationItem
import com.brinorel.modelcenter.R
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.ui.helpers.ContextColorUtils
import com.brinorel.ui.helpers.formatToCurrencyString
import com.brinorel.ui.helpers.getCurrencyIconDrawable
import com.brinorel.ui.helpers.toCreditType
import javax.inject.Inject

abstract class BasePriceSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var appConfigHelper: AppConfigHelper

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    @Inject
    lateinit var pricesMapperFacade: PricesMapperFacade

    /**
     * Option list from the last initialize call; getSelectedValue indexes it by the picker's
     * value, so it must match the labels shown.
     */
    private lateinit var prices: List<Double>

    init {
        // Injection has to run before initialize below, which reads sessionPersistenceHelper.
        App.AppComponentProvider.getComponent().inject(this)

        View.inflate(context, getLayoutId(), this)

        // Stops the wheel from wrapping from the last price back to the first.
        findViewCached<NumberPicker>(ViewIds.npPrice).wrapSelectorWheel = false

        // Image pricing with both free and paid allowed is the default state until a caller
        // invokes initialize() again, which shows the prices with the default one selected.
        initialize(ConversationItem.MediaType.IMAGE, true, true)
    }

    fun initialize(
        mediaType: ConversationItem.MediaType,
        allowFree: Boolean,
        allowPaid: Boolean,
        onPriceSelected: NumberPicker.OnValueChangeListener? = null
    ) {
        val defaultValue: Double?
        if (mediaType == ConversationItem.MediaType.IMAGE) {
            prices = sessionPersistenceHelper.getPerformerPricing()?.mediaMessage?.image?.options!!
            defaultValue = sessionPersistenceHelper.getPerformerPricing()?.mediaMessage?.image?.defaultPrice
        } else {
            prices = sessionPersistenceHelper.getPerformerPricing()?.mediaMessage?.video?.options!!
            defaultValue = sessionPersistenceHelper.getPerformerPricing()?.mediaMessage?.video?.defaultPrice
        }

        // Fits the default to the allowed prices: with options [0.0, 5.0, 10.0], a default of 0.0
        // and free not allowed, the first positive option, 5.0, is chosen; a positive default with
        // paid not allowed becomes 0.0; if no positive option exists the result is null.
        val newDefaultValue = when {
            defaultValue == null -> null
            defaultValue > 0 && !allowPaid -> 0.0
            defaultValue == 0.0 && !allowFree -> prices.firstOrNull { it > 0 }
            else -> defaultValue
        }

        showPrices(prices, newDefaultValue, onPriceSelected)
    }

    private fun showPrices(
        prices: List<Double>,
        defaultValue: Double? = null,
        valueChangeListener: NumberPicker.OnValueChangeListener? = null
    ) {
        val creditType = sessionPersistenceHelper.getPerformerPricing()?.toCreditType()
        val priceViews = prices.map { price ->
            if (price == 0.0) context.getString(R.string.message_credit_free)
            else price.formatToCurrencyString(creditType)
        }

        findViewCached<ImageView>(ViewIds.ivIcon).setImageDrawable(
            creditType?.getCurrencyIconDrawable(
                context,
                getCreditIconColor()
            )
        )

        findViewCached<NumberPicker>(ViewIds.npPrice).apply {
            // Clears the old labels before maxValue changes, so that when the list grows, for
            // example from three prices to five, the picker never reads the shorter label array
            // past its end.
            displayedValues = null
            maxValue = prices.size - 1
            displayedValues = priceViews.toTypedArray()
            // indexOf needs an exact match, so a null or unlisted default selects index 0.
            value = prices.indexOf(defaultValue).takeIf { it != -1 } ?: 0
        }

        // A null listener leaves any listener set earlier in place.
        valueChangeListener?.let {
            findViewCached<NumberPicker>(ViewIds.npPrice).setOnValueChangedListener(it)
        }
    }

    /**
     * Tint for the currency icon; subclasses override it.
     */
    open fun getCreditIconColor(): Int {
        return ContextColorUtils.getCompatColor(context, R.color.okinawa_black)
    }

    fun getSelectedValue(): Double {
        return prices[findViewCached<NumberPicker>(ViewIds.npPrice).value]
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Looks up each id with findViewById once and stores the result in a map that is created on
     * first use; a null result is stored too, but it is looked up again on the next call. The cast
     * is unchecked, so a wrong T fails only where the view is used.
     */
    open fun <T : View?> findViewCached(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id] as T

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    private var viewCache: HashMap<Int, View?>? = null
}
