/*
 * Binds the managed shared-object update machinery of its base class to the battle details name.
 */
package com.brinorel.live.sharedobject

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.live.sharedobject.managed.BaseManagedSharedObject
import com.google.gson.Gson

class BattleDetailsSharedObject(gson: Gson) : BaseManagedSharedObject(gson) {

    override val name = LiveEventSharedObjectDto.Name.BATTLE_DETAILS
}
