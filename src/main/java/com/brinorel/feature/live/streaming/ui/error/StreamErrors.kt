package com.brinorel.feature.live.streaming.ui.error

/** The live signalling refused or lost the stream; [message] is the server's reason when it gave one. */
data class DisconnectError(val message: String?) : LiveError()

/** A remark the live screen was asked to show as an error. */
data class RemarkError(val remark: String) : LiveError()

/** The stream can't go on: the connection is too slow or its check failed. */
object StreamEndError : LiveError()
