package com.brinorel.presentation.model

/** A thread the server has just created for a message, opened from its notification. */
class CreatedThreadViewModel(val threadId: Int)
