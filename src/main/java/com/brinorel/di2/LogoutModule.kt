/*
 * Supplies the ViewErrorHandler as a ViewErrorPresenter wired with the logout use case and the
 * login and maintenance navigators.
 */
package com.brinorel.di2

import com.brinorel.common.base.ViewErrorHandler
import com.brinorel.feature.main.session.LogoutUseCase
import com.brinorel.login2.LoginNavigator
import com.brinorel.navigation.MaintenanceNavigator
import com.brinorel.ui.ViewErrorPresenter

class LogoutModule {

    fun provideLogoutUseCase(
        logoutUseCase: LogoutUseCase,
        loginNavigator: LoginNavigator,
        maintenanceNavigator: MaintenanceNavigator,
    ): ViewErrorHandler {
        return ViewErrorPresenter(logoutUseCase, loginNavigator, maintenanceNavigator)
    }

}
