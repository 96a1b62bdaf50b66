/*
 * Callbacks the template presenter uses to report attachment upload results.
 */
package com.brinorel.feature.massmessage.template

import com.brinorel.common.mvp.LoadingView

interface MassMessageTemplateView : LoadingView {

    fun showError()

    fun enableNextButton()
}
