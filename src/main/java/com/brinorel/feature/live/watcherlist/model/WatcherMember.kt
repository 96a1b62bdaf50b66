package com.brinorel.feature.live.watcherlist.model

/** A member watching the live show: the session they watch from and their nick. */
data class WatcherMember(val id: String, val name: String)
