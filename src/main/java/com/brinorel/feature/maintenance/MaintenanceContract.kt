/*
 * Declares the maintenance presenter, whose only action is retry.
 */
package com.brinorel.feature.maintenance

import com.brinorel.core.presenter.CorePresenter

interface MaintenanceContract {

    abstract class Presenter : CorePresenter<MaintenanceView>() {
        abstract fun retry()
    }
}
