package com.brinorel.feature.live.hotshow

import com.brinorel.data.model.HotShowSettingsState
import com.brinorel.feature.live.hotshow.model.HotShowSettingsScreen
import io.reactivex.subjects.BehaviorSubject

/**
 * What the hot show's settings screens share: the settings being edited (starting from [initial],
 * the ones saved last) and the screen that shows them.
 */
class HotShowConnector(initial: HotShowSettingsState) {

    val stateSubject: BehaviorSubject<HotShowSettingsState> = BehaviorSubject.createDefault(initial)

    val screenSubject: BehaviorSubject<HotShowSettingsScreen> = BehaviorSubject.create()

    fun screen(): BehaviorSubject<HotShowSettingsScreen> = screenSubject
}
