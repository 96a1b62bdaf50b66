/*
 * Screen operations the presenter calls back through, plus step callbacks that move the flow
 * forward; MassMessageActivity implements them.
 */
package com.brinorel.feature.massmessage

import com.brinorel.common.view.BaseView
import java.io.File

interface MassMessageView : BaseView {

    val uploadFile: File?

    fun onTemplateSelected(template: String)
    fun onDurationSelected(duration: Double)
    fun sendToRecipients(excludedRecipients: List<Int>)
    fun playVideoIfVideo()
    fun finishWithResult()
    fun setProgressVisible(visible: Boolean)

    fun showUploadFailedDialog()
    fun showSendFailedDialog()
    fun showCancelDialog()

}
