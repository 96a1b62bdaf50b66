/*
 * Declares the abstract presenter type bound to MassMessageTemplateView.
 */
package com.brinorel.feature.massmessage.template

import com.brinorel.core.presenter.CorePresenter

interface MassMessageTemplateContract {
    abstract class Presenter : CorePresenter<MassMessageTemplateView>()
}
