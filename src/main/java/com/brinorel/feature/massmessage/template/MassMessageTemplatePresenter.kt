/*
 * Listens to the attachment upload state and tells the template view when Next may be enabled or
 * an error must be shown.
 */
package com.brinorel.feature.massmessage.template

import com.brinorel.work.DataLoader.UploadState
import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.massmessage.attachment.domain.MassMessageItemsUseCase

class MassMessageTemplatePresenter(
    private val getMassMessageAttachmentUploadStateUseCase: MassMessageItemsUseCase
) : MassMessageTemplateContract.Presenter() {

    override fun create() {
        // Failed states and stream errors both show the error, MediaUploadSuccess enables Next,
        // and other states are ignored; with no view attached the calls are skipped.
        addDisposable(getMassMessageAttachmentUploadStateUseCase.execute(onNext = {
            when (it) {
                is UploadState.Failed -> {
                    view?.showError()
                }
                is UploadState.MediaUploadSuccess -> {
                    view?.enableNextButton()
                }
                else -> { /* NO-OP */ }
            }
        }, onError = {
            view?.showError()
        }))
    }
}
