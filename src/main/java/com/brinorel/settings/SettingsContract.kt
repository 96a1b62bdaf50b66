/*
 * Ties the settings presenter's base class to SettingsView.
 */
package com.brinorel.settings

import com.brinorel.core.presenter.CorePresenter

object SettingsContract {
    abstract class Presenter: CorePresenter<SettingsView>()
}
