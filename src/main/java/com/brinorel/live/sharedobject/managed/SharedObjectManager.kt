/*
 * Routes managed shared-object messages to the one registered handler whose name matches the
 * message name.
 */
package com.brinorel.live.sharedobject.managed

import com.brinorel.audio.AppLogger
import com.brinorel.audio.AppVersionInfo
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto

class SharedObjectManager(
    private val managedObjects: List<ManagedSharedObjectHandler>
) {

    /**
     * Fails construction with the full name-to-class list if two handlers share a name, so lookup
     * by name is unambiguous.
     */
    init {
        check(managedObjects.groupBy { it.name }.values.all { it.size == 1 }) {
            "Managed shared objects list contains multiple shared object with the same name: " +
                    managedObjects.joinToString(prefix = "[", postfix = "]") { "${it.name}: ${it::class.java.name}" }
        }
    }

    fun processMessage(message: LiveEventSharedObjectDto.ManagedSharedObject) {
        val managedObject = message.list ?: run {
            AppLogger.debug(TAG, "processMessage: Missing instruction list from managed shared object update event")
            return
        }

        // The elvis branch runs only when no handler matches. It throws when logging is enabled
        // and otherwise drops the message.
        managedObjects.find { it.name == message.name }?.applyEvents(managedObject) ?: AppVersionInfo.instance.apply {
            require(!isLoggingEnabled()) {
                "There aren't any managed shared object with the following name: ${message.name}"
            }
        }
    }

    companion object {

        private const val TAG = "c"
    }
}
