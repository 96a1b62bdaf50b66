/*
 * Declares the presenter operations that the mass message screen calls, with the presenter bound
 * to MassMessageView for its callbacks.
 */
package com.brinorel.feature.massmessage

import com.brinorel.core.presenter.CorePresenter
import java.io.File

interface MassMessageContract {

    abstract class Presenter : CorePresenter<MassMessageView>() {

        abstract fun setAttachment(file: File, duration: Double)

        abstract fun setTemplate(template: String)

        abstract fun sendMessageExcluding(excludedRecipients: List<Int>)

        abstract fun sendMessage()

    }
}
