/*
 * Empty marker interface that ComponentHolder stores and casts to caller-chosen types.
 */
package com.brinorel.audio

interface AppComponent {
}
