package com.brinorel.presentation.model

/** A thread the server has just created for a message, opened from its notification, with its member's nick. */
class CreatedThreadViewModel(val threadId: Int, val memberNick: String?)
