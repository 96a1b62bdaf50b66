/*
 * Holds the app-wide AppComponent; getComponent does an unchecked cast to the caller's type.
 */
package com.brinorel.audio

object ComponentHolder {

    lateinit var component: AppComponent

    fun <T> getComponent(): T {
        return component as T
    }
}
