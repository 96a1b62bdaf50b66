package com.brinorel.feature.live.header

import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.live.header.e.UserCountUseCase

class LiveUserCountPresenter(
    private val userCountUseCase: UserCountUseCase
) : LiveUserCountContract.Presenter() {

    /**
     * Subscribes on create. Updates arriving while no view is attached are dropped.
     */
    override fun create() {
        super.create()

        userCountUseCase.execute(onNext = {
            getView()?.setUserCounts(it.memberCount, it.guestCount)
        })
    }
}
