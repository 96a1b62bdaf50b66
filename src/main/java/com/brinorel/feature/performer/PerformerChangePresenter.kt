/*
 * Pages through the account's performers for the change screen and switches the active performer.
 * The initial load from create and later LoadMore actions share nextCursor and isLoading. A page
 * is therefore requested only when none is in flight and a cursor remains. A switch runs in order:
 * set the active performer, reconnect the jaws client, update the feature config, then open the
 * main screen and close. A failure in either use case hides the loader and shows the mapped error.
 */
package com.brinorel.feature.performer

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.performer.PerformerListAdapter.PerformerSelectorAction
import com.brinorel.feature.performer.model.PerformerMapper
import com.brinorel.feature.performer.model.PerformerItemModel
import com.brinorel.feature.performer.model.PerformersMapper
import com.brinorel.jaws.JawsClient
import com.brinorel.performers.BooleanUseCase
import com.brinorel.performers.PerformerItemUseCase
import com.brinorel.performers.PerformersPageUseCase
import com.brinorel.session.SessionPersistenceHelper

/**
 * The menu's change account: lists the account's performers page by page, the one in use marked
 * active; tapping another makes it active (as the selector does) and opens the main screen anew.
 */
class PerformerChangePresenter(
    private val getPerformersUseCase: PerformersPageUseCase,
    private val setActivePerformerUseCase: PerformerItemUseCase,
    private val featureConfigUpdateUseCase: BooleanUseCase,
    private val jawsClient: JawsClient,
    private val performersMapper: PerformersMapper,
    private val performerMapper: PerformerMapper,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val viewErrorMapper: ViewErrorMapper,
    private val mainNavigator: MainNavigator
) : CorePresenter<PerformerChangeView>() {

    /**
     * Null both before the first load and after the last page. create still loads with it, but
     * LoadMore takes null to mean there is nothing more.
     */
    private var nextCursor: String? = null
    /**
     * Set on subscribe and cleared on success or error. A LoadMore that arrives while a page is
     * loading is dropped, not queued.
     */
    private var isLoading = false

    override fun create() {
        view?.showLoading()
        loadPerformers()
    }

    fun handleAction(action: PerformerSelectorAction) {
        when (action) {
            // Example: page 1 returns cursor "c2", so a LoadMore fetches page 2; if page 2 returns
            // null, later LoadMores do nothing. Only INACTIVE rows start a switch, so tapping the
            // active row does nothing, and Select actions are ignored on this screen.
            PerformerSelectorAction.LoadMoreAction -> if (!isLoading && nextCursor != null) loadPerformers()
            is PerformerSelectorAction.ChangePerformerAction ->
                if (action.itemModel.status == PerformerItemModel.Change.Status.INACTIVE) changeTo(action.itemModel)
            is PerformerSelectorAction.SelectPerformerAction -> Unit
        }
    }

    private fun loadPerformers() {
        // updateParams must come before execute so the request carries the current cursor.
        getPerformersUseCase.updateParams(PerformersPageUseCase.Request(nextCursor))
        // The active performer id is read from the session for each page, so every page marks the
        // same performer ACTIVE.
        addDisposable(getPerformersUseCase.execute(onSubscribe = { isLoading = true }, onSuccess = { response ->
            isLoading = false
            nextCursor = response.nextPageCursor
            view?.hideLoading()
            view?.showPerformers(performersMapper.mapChanges(response, sessionPersistenceHelper.getActivePerformerId()))
        }, onError = {
            isLoading = false
            view?.hideLoading()
            view?.showError(viewErrorMapper.map(it))
        }))
    }

    private fun changeTo(item: PerformerItemModel.Change) {
        view?.showLoading()
        setActivePerformerUseCase.updateParams(performerMapper.map(item))
        // The feature config update starts only after the active performer is set. If the view has
        // detached by then, neither the main screen nor close is reached.
        addDisposable(setActivePerformerUseCase.execute(onSuccess = {
            jawsClient.reconnect()
            featureConfigUpdateUseCase.updateParams(true)
            addDisposable(featureConfigUpdateUseCase.execute(onSuccess = {
                view?.let { mainNavigator.openMainScreen(it.context) }
                view?.close()
            }, onError = {
                view?.hideLoading()
                view?.showError(viewErrorMapper.map(it))
            }))
        }, onError = {
            view?.hideLoading()
            view?.showError(viewErrorMapper.map(it))
        }))
    }
}
