/*
 * Single-method callback interface; implementers decide what onRefresh reloads.
 */
package com.brinorel.feature.main

interface MainRefreshListener {

    fun onRefresh()
}
