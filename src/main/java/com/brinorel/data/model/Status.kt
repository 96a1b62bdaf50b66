package com.brinorel.data.model

/** The status of one of the user's content items (MyContentDto); no caller names a value yet. */
enum class Status
