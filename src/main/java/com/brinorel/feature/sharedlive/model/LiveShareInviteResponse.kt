package com.brinorel.feature.sharedlive.model

import com.google.gson.v.c

/**
 * Data defaults to null, so check it before reading shareId.
 */
class LiveShareInviteResponse {
    @c("data")
    var data: LiveShareInviteData? = null
}
