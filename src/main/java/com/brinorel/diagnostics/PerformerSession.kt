/*
 * Exposes the active performer's level, display info, id and name, each nullable.
 */
package com.brinorel.diagnostics

interface PerformerSession {
    fun getActivePerformerLevel(): Int?
    fun getActivePerformerDisplayInfo(): String?
    fun getActivePerformerId(): Int?
    fun getActivePerformerName(): String?
}
