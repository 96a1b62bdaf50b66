package com.brinorel.blocked.model

/** A blocked member: the thread with them (unblocked by its id) and their name. */
data class BlockedMember(val id: Int, val name: String)
