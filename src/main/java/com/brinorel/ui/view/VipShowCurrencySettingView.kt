/*
 * Has no layout of its own, only an injected field.
 */
package com.brinorel.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import javax.inject.Inject
import com.brinorel.session.UserPreferences

/** The VIP show's currency setting. */
class VipShowCurrencySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Reading this before an injector fills it throws, as it is lateinit.
     */
    @Inject
    lateinit var userPreferences: UserPreferences
}
