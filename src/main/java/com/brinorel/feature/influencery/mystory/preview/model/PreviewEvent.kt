/*
 * Closed set of preview screen events. Only the keyboard and connectivity events carry data; the
 * rest are singletons, so a when over them can match by identity.
 */
package com.brinorel.feature.influencery.mystory.preview.model

sealed class PreviewEvent {
    object Next : PreviewEvent()
    object Save : PreviewEvent()
    object Close : PreviewEvent()
    object Publish : PreviewEvent()
    object Discard : PreviewEvent()
    object Pause : PreviewEvent()
    object Confirm : PreviewEvent()
    object Refresh : PreviewEvent()
    data class KeyboardOpened(val keyboardHeight: Int) : PreviewEvent()
    data class OnConnectionChanged(val isConnected: Boolean) : PreviewEvent()
    object Retry : PreviewEvent()
    object Loading : PreviewEvent()
    object Dismiss : PreviewEvent()
    object Back : PreviewEvent()
    object Reset : PreviewEvent()
}
