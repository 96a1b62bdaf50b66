/*
 * Collects the uploaded attachment id, the template and the recipient list into one draft. It
 * sends the draft once both the upload result and the recipient choice are present, whichever
 * arrives last. setAttachment uploads the file and stores the returned id, and
 * sendMessageExcluding stores the recipients. Each then calls sendMessage, which returns early
 * while either value is missing.
 */
package com.brinorel.feature.massmessage

import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseRunner
import com.brinorel.feature.massmessage.attachment.domain.MassMessageUploadUseCase
import com.brinorel.feature.massmessage.model.MassMessageMapper
import com.brinorel.feature.massmessage.model.SendMassMessageParams
import com.brinorel.feature.massmessage.usecase.SendMassMessageUseCase
import java.io.File

class MassMessagePresenter(
        private val postMassMessageAttachmentUseCase: MassMessageUploadUseCase,
        private val postMassMessageUseCase: SendMassMessageUseCase,
        private val massMessageBOMapper: MassMessageMapper
) : MassMessageContract.Presenter() {



    private val draft: SendMassMessageParams = SendMassMessageParams()

    override fun setAttachment(file: File, duration: Double) {
        draft.rate = duration.toFloat()
        postMassMessageAttachmentUseCase.updateParams(massMessageBOMapper.mapAttachment(file, duration))
        // If the recipients were chosen before the upload finished, the sendMessage call on
        // completion performs the send; otherwise it returns early and the recipient choice sends
        // later.
        addDisposable(UseCaseRunner.execute(postMassMessageAttachmentUseCase,
                onComplete = { draft.targetIds = listOf(it); sendMessage() },
                onError = { view?.showUploadFailedDialog() }))
    }

    override fun setTemplate(template: String) {
        draft.templateName = template
    }

    override fun sendMessageExcluding(excludedRecipients: List<Int>) {
        // Calls that arrive while a send is running are ignored, so repeated taps do not start a
        // second send.
        if (!postMassMessageUseCase.isRunning()) {
            draft.recipientIds = excludedRecipients
            sendMessage()
        }
    }

    override fun sendMessage() {
        if (draft.targetIds == null || draft.recipientIds == null)
            return

        postMassMessageUseCase.updateParams(draft)
        addDisposable(UseCaseExecutor.execute(postMassMessageUseCase,
                onComplete = { view?.finishWithResult() },
                onError = { view?.showSendFailedDialog() }))
    }

}
