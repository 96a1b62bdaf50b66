/*
 * Inputs for SendMassMessageUseCase, which requires templateName and rate to be non-null.
 */
package com.brinorel.feature.massmessage.model

class SendMassMessageParams(
    var targetIds: List<Int>? = null,
    var templateName: String? = null,
    var rate: Float? = null,
    var recipientIds: List<Int>? = null
)
