/*
 * The invitation sheet's view, which the presenter fills with the performers it may invite.
 */
package com.brinorel.feature.sharedlive.invite

import com.brinorel.common.view.BaseView
import com.brinorel.feature.sharedlive.invite.model.SharedLivePerformer

interface SharedLiveInviteView : BaseView {
    fun showPerformers(performers: List<SharedLivePerformer>)
}
