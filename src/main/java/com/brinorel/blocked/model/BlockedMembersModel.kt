package com.brinorel.blocked.model

/** A page of blocked members; [hasLoader] when another page may follow. */
class BlockedMembersModel(val members: List<BlockedMember>, val hasLoader: Boolean)
