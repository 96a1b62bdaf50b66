/*
 * Contract for a shared object that a manager selects by name and feeds lists of update events.
 */
package com.brinorel.live.sharedobject.managed

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.ManagedSharedObject.SharedObjectEvent

interface ManagedSharedObjectHandler {

    val name: LiveEventSharedObjectDto.Name

    fun applyEvents(events: List<SharedObjectEvent>)
}
