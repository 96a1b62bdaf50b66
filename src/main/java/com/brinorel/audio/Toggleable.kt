/*
 * Single-method interface reporting whether an implementer is currently active.
 */
package com.brinorel.audio

interface Toggleable {
    fun isActive(): Boolean
}
