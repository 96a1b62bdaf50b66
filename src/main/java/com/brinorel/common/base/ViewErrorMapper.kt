package com.brinorel.common.base

import android.content.Context
import com.brinorel.core.domain.ApiCallError
import com.brinorel.core.domain.NetworkError
import com.brinorel.core.domain.UnknownError
import com.brinorel.core.domain.UseCaseError
import com.brinorel.modelcenter.R

/**
 * Chooses how a use case error is shown: server messages in a dialog, lost connections as a toast,
 * session errors (logout, maintenance) to the app-wide handler.
 */
open class ViewErrorMapper(private val context: Context) {

    /** [map], under the name some presenters call it. */
    fun toViewError(error: UseCaseError): ErrorInfo = map(error)

    open fun map(error: UseCaseError): ErrorInfo = when (error) {
        is ApiCallError -> ApiError(error.message ?: context.getString(R.string.general_error_message))
        is NetworkError -> ToastError(context.getString(R.string.connection_error))
        is UnknownError -> ApiError(context.getString(R.string.general_error_message))
        else -> UseCaseViewError(error)
    }
}
