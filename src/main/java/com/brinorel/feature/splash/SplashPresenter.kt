/*
 * Drives the splash startup chain. start runs a security check, and loadAppConfig then fetches and
 * saves the config and checks the OS version. routeUpdateCheck picks either a Play in-app update
 * check or a config-based mandatory update check, and checkSessionAndProceed finally routes to the
 * main, welcome back or login screen. Each step calls the next from its success callback, and a
 * dialog step parks the chain at the view until a button sends control back here. Navigation uses
 * the view's context, so without an attached view most steps do nothing.
 */
package com.brinorel.feature.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.brinorel.SystemShareManager
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.UnknownError
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.executeCompletable
import com.brinorel.data.model.AppConfig
import com.brinorel.data.model.AuthData
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.main.session.AppConfigUseCase
import com.brinorel.feature.mycontent.usecase.AuthDataUseCase
import com.brinorel.login2.LoginNavigator
import com.brinorel.logger.sysmon.sync.VideoCallLogManager
import com.brinorel.performers.BooleanUseCase
import com.brinorel.performers.PerformerListUseCase
import com.brinorel.security.detection.SecurityDetector
import com.brinorel.security.detection.StorageCleaner
import com.brinorel.update.check.AppUpdateManager
import com.brinorel.util.analytics.AnalyticsUtils
import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.AppConfigHelper
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.feature.welcome.WelcomeBackNavigator
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

internal class SplashPresenter(
    private val getActivePerformerUseCase: PerformerListUseCase,
    private val getAuthDataUseCase: AuthDataUseCase,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val viewErrorMapper: ViewErrorMapper,
    private val loginNavigator: LoginNavigator,
    private val mainNavigator: MainNavigator,
    private val welcomeBackNavigator: WelcomeBackNavigator,
    private val featureConfigHelper: RemoteConfigManager,
    private val analyticsUtils: AnalyticsUtils,
    private val getAppConfigUseCase: AppConfigUseCase,
    private val featureConfigUpdateUseCase: BooleanUseCase,
    private val appUpdateManager: AppUpdateManager,
    private val appConfigHelper: AppConfigHelper,
    private val securityDetector: SecurityDetector,
    private val systemShareManager: SystemShareManager,
    private val appInformation: AppInformation,
    storageCleaner: StorageCleaner,
    private val viewoCallLogManager: VideoCallLogManager
) : SplashContract.Presenter() {
    
    /**
     * This runs when a token and a user id are stored. On success it tags analytics with the
     * performer id and the stored username, sets the feature-config use case parameter to false
     * and runs it, and opens the main screen only after that completes. On error it sends the user
     * to login, logs the error and shows the mapped error.
     */
    @SuppressLint("CheckResult")
    private fun checkActivePerformer() {
        addDisposable(
            getActivePerformerUseCase.execute(
                onSuccess = { performer ->
                    analyticsUtils.setUser(performer.id.toString(), sessionPersistenceHelper.getUsername())
                    featureConfigUpdateUseCase.setParam(false)
                    featureConfigUpdateUseCase.executeCompletable(onComplete = {
                        openMainScreen()
                    })
                },
                onError = { error ->
                    view?.let { loginNavigator.navigateToLogin(it.viewContext()) }
                    AppLogger.logUseCaseError("SplashPresenter", "checkActivePerformer", error)
                    view?.showError(viewErrorMapper.map(error))
                }
            )
        )
    }

    //Defines whether the app should run the welcome back flow
    private fun loadAuthData() {
        // This runs when no session is stored. Fetched auth data leads to the welcome back screen,
        // and any failure falls back to login without showing an error.
        addDisposable(
            getAuthDataUseCase.execute(
                onSuccess = { authData ->
                    openWelcomeBackScreen(authData)
                },
                onError = { error ->
                    view?.let { loginNavigator.navigateToLogin(it.viewContext()) }
                }
            )
        )
    }

    /**
     * Needs an attached view, since the view's context is asserted non-null here.
     */
    private fun createAppUpdateManager(): com.google.android.play.core.appupdate.AppUpdateManager {
        val context: Context = view?.viewContext()!!
        return AppUpdateManagerFactory.create(context)
    }

    private fun openMainScreen() {
        view?.apply { mainNavigator.openMainScreen(this.viewContext()) }
    }

    private fun openWelcomeBackScreen(authData: AuthData) {
        view?.apply { welcomeBackNavigator.navigateToWelcomeBack(this.viewContext(), authData) }
    }

    /**
     * Reached when no update dialog is needed. Remote config is activated first. A missing token
     * or user id leads to loadAuthData, otherwise checkActivePerformer runs.
     */
    fun checkSessionAndProceed() {
        featureConfigHelper.activateRemoteConfig()
        if (sessionPersistenceHelper.getToken() == null ||
                sessionPersistenceHelper.getUserId() == null) loadAuthData()
        else checkActivePerformer()
    }

    fun checkInAppUpdate() {
        // Wraps the Play Core appUpdateInfo task in a Single. On success it emits
        // availableVersionCode when updateAvailability() equals 2 and -1 otherwise; on failure it
        // emits the exception. Both listeners check isDisposed first, so nothing is delivered
        // after disposal.
        val versionSingle = Single.create<Int> {
                subscriber ->
            val mAppUpdateManager = createAppUpdateManager()
            val task = mAppUpdateManager.appUpdateInfo
            task.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                    AppLogger.debug(
                            this@SplashPresenter::class.java.simpleName,
                            "AppInfo.onSuccess, availableVersionCode: " + appUpdateInfo.availableVersionCode() +
                                    ", updateAvailability=" + appUpdateInfo.updateAvailability() + "==" + 2
                    )
                    if (!subscriber.isDisposed) {
                        subscriber.onSuccess(
                                if (appUpdateInfo.updateAvailability() == 2) appUpdateInfo.availableVersionCode()
                                else -1
                        )
                    }
                }
            })
            task.addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    AppLogger.error(
                            this@SplashPresenter::class.java.simpleName,
                            "Error during the app version checking", e
                    )
                    if (!subscriber.isDisposed) subscriber.onError(e)
                }
            })
        }
        // A failed Play lookup falls back to the config-based mandatory update check.
        addDisposable(
                versionSingle.subscribeBy(onError = { e ->
                    checkMandatoryUpdate()
                }, onSuccess = { availableVersionCode ->
                    val appConfig = appConfigHelper.getAppConfig()
                    if (appConfig != null) {
                        val mandatoryUpdate = appConfig.mandatoryUpdate
                        if (mandatoryUpdate != null) {
                            val versionParts =
                                    mandatoryUpdate.split(".")
                            // The fifth dot-separated part of mandatoryUpdate serves as the
                            // minimum version code. Any other part count falls back to
                            // checkMandatoryUpdate.
                            if (versionParts.size == 5) {
                                // For example, "1.2.3.4.120" gives 120. With installed code 110
                                // and available 125, both tests pass and the update dialog shows.
                                // With installed code 120, or an available value of -1, the flow
                                // continues to the session check instead.
                                val minVersion = versionParts[4].toInt()
                                // new version check
                                if (availableVersionCode > appInformation.getVersionCode() &&
                                        appInformation.getVersionCode() < minVersion) {
                                    view?.onSplashReady()
                                } else {
                                    checkSessionAndProceed()
                                }
                            } else {
                                checkMandatoryUpdate()
                            }
                        }
                    }
                })
        )
    }

    /**
     * Asks appUpdateManager whether the mandatoryUpdate string requires an update. Required shows
     * the update dialog, while NotRequired, a missing config or a missing mandatoryUpdate go on to
     * the session check.
     */
    fun checkMandatoryUpdate() {
        val appConfig: AppConfig? = appConfigHelper.getAppConfig()
        if (appConfig != null) {
            val mandatoryUpdate = appConfig.mandatoryUpdate
            if (mandatoryUpdate != null) {
                // NotRequired evaluates to Unit, and Required evaluates to Unit only when a view
                // is attached. A null result can therefore come only from the Required branch with
                // no view.
                val handled = when (appUpdateManager.getMandatoryUpdateCheck(mandatoryUpdate)) {
                    is AppUpdateManager.UpdateCheck.NotRequired -> {
                        checkSessionAndProceed()
                    }
                    is AppUpdateManager.UpdateCheck.Required -> {
                        view?.onSplashReady()
                    }
                }
                // Without a view the dialog can't be shown, so the session flow continues
                if (handled == null) {
                    checkSessionAndProceed()
                }
            } else {
                checkSessionAndProceed()
            }
        } else {
            checkSessionAndProceed()
        }
    }

    /**
     * Chooses the check by the shape of mandatoryUpdate. More than four dot-separated parts, as in
     * "1.2.3.4.120", uses the Play in-app check. Fewer parts, including a missing config that
     * yields an empty list, use checkMandatoryUpdate. The OS warning dialog's OK button also
     * resumes the flow here.
     */
    override fun routeUpdateCheck() {
        val appConfig: AppConfig? = appConfigHelper.getAppConfig()
        val versionParts = appConfig?.mandatoryUpdate?.split(".") ?: listOf()
        if (versionParts.size > 4) {
            checkInAppUpdate()
        } else {
            checkMandatoryUpdate()
        }
    }

    /**
     * The config is saved before the OS check so that the later update steps can read it from
     * appConfigHelper. Only the Ok result continues the chain here; Critical and Warning hand
     * control to the view's OS dialog. A fetch error shows the mapped error and records an
     * exception.
     */
    @SuppressLint("CheckResult")
    override fun loadAppConfig() {
        addDisposable(
                getAppConfigUseCase.execute(onSuccess = { config ->
                    appConfigHelper.saveAppConfig(config)
                    
                    when (appUpdateManager.getOsVersionCheck(config)) {
                        is AppUpdateManager.OsVersionCheck.Critical -> {
                            // This will stop the app but still allow the user to see the splash screen and the dialog
                            // which would contain a call to action to update the OS in the settings
                            view?.setProgressVisible(true)
                        }
                        is AppUpdateManager.OsVersionCheck.Warning -> {
                            // This will display a dialog but still allow the user to see the splash screen and continue.
                            view?.setProgressVisible(false)
                        }
                        is AppUpdateManager.OsVersionCheck.Ok -> {
                            // Go back and apply the update checks:
                            // - Mandatory update
                            // - Session recovery
                            routeUpdateCheck()
                        }
                    }
                }, onError = { error ->
                    view?.showError(viewErrorMapper.map(error))
                    AppLogger.recordException(RuntimeException("AppConfig - Parse error"))
                })
        )
        // This runs on every call, whatever the outcome of the fetch.
        viewoCallLogManager.cleanup()
    }

    /**
     * This is bound to the mandatory update dialog's button and opens the app store through
     * mainNavigator.
     */
    override fun openHomeScreen() {
        view?.let { mainNavigator.openAppStore(it.viewContext()) }
    }

    /**
     * Launches the system Settings screen from the view's context, and does nothing when no view
     * is attached.
     */
    override fun openSystemSettings() {
        view?.let {
            it.viewContext()?.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    override fun start() {
        // Requires an attached view. The config load starts only if the security check succeeds,
        // and a check error shows the mapped error.
        securityDetector.initialize(view!!.viewContext())
        addDisposable(
                securityDetector.check().subscribeBy(onSuccess = {
                    loadAppConfig()
                }, onError = { error ->
                    view?.showError(viewErrorMapper.map(UnknownError(error)))
                })
        )
    }

    /**
     * Called from the activity's onCreate before the layout is set. Share handling for the
     * launching component is delegated to systemShareManager.
     */
    override fun onActivityCreated(componentClassName: String, intent: Intent) {
        systemShareManager.handleComponentShare(componentClassName, intent)
    }
}
