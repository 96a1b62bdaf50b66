/*
 * Mutable show settings whose fields all default to zero or an empty description.
 */
package com.brinorel.data.model

data class VipShowSettingsState(
    var preShowLength: Int = 0,
    var showLength:Int = 0,
    var creditGoal:Int = 0,
    var minimumBuyIn:Int = 0,
    var description:String = "",
)
