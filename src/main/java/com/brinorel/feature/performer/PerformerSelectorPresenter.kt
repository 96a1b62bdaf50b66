/*
 * Drives the performer selector screen: it loads performer pages, remembers which performer the
 * list reports as chosen, and on confirmation makes that performer active. Page loads share
 * isLoading, set when a request subscribes and cleared on success or error, so repeated
 * LoadMoreAction events start at most one request at a time. Confirmation runs two requests in
 * sequence, making the performer active and then updating feature config, before navigating to the
 * main screen.
 */
package com.brinorel.feature.performer

import com.brinorel.performers.BooleanUseCase
import com.brinorel.performers.PerformerItemUseCase
import com.brinorel.performers.PerformersPageUseCase
import com.brinorel.performers.response.GetPerformersResponseBO
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.UseCaseError
import com.brinorel.feature.main.MainNavigator
import com.brinorel.feature.performer.PerformerListAdapter.PerformerSelectorAction
import com.brinorel.feature.performer.domain.FilteredPerformersUseCase
import com.brinorel.feature.performer.model.PerformerItemModel
import com.brinorel.feature.performer.model.PerformerMapper
import com.brinorel.feature.performer.model.PerformersMapper
import com.brinorel.jaws.JawsClient

class PerformerSelectorPresenter(
    private val getPerformersUseCase: PerformersPageUseCase,
    private val getFilteredPerformersUseCase: FilteredPerformersUseCase,
    private val setActivePerformerUseCase: PerformerItemUseCase,
    private val featureConfigUpdateUseCase: BooleanUseCase,
    private val jawsClient: JawsClient,
    private val performersMapper: PerformersMapper,
    private val performerMapper: PerformerMapper,
    private val viewErrorMapper: ViewErrorMapper,
    private val mainNavigator: MainNavigator
) : PerformerSelectorContract.Presenter() {

    private var isLoading = false
    /**
     * Filled by SelectPerformerAction from the adapter, including its automatic first selection;
     * confirmSelection does nothing while it is null.
     */
    private var selectedPerformer: PerformerItemModel.Select? = null
    private var filterQuery: String? = null

    private fun onPerformersLoadingStart() {
        isLoading = true
    }

    override fun create() {
        attachedView?.showLoading()
        // filterQuery is null on the first create, so the first request carries no cursor.
        loadPerformers(filterQuery)
    }

    override fun handleAction(action: PerformerSelectorAction) {
        // LoadMoreAction goes through the idle check, and ChangePerformerAction has no effect on
        // this presenter.
        when (action) {
            PerformerSelectorAction.LoadMoreAction -> reloadPerformersIfIdle()
            is PerformerSelectorAction.SelectPerformerAction -> setSelectedPerformer(action.itemModel)
            is PerformerSelectorAction.ChangePerformerAction -> Unit
        }
    }

    fun setSelectedPerformer(selectedPerformer: PerformerItemModel.Select) {
        this.selectedPerformer = selectedPerformer
    }

    override fun confirmSelection() {
        if (this.selectedPerformer == null) {
            return
        }

        val performer = performerMapper.map(this.selectedPerformer!!)

        setActivePerformerUseCase.updateParams(performer)
        // The active-performer update must succeed before the socket client reconnects and the
        // feature config is refreshed; navigation waits for that second request and is skipped if
        // no view is attached.
        addDisposable(setActivePerformerUseCase.execute(onSuccess = {
            jawsClient.reconnect()

            featureConfigUpdateUseCase.updateParams(true)
            addDisposable(featureConfigUpdateUseCase.execute(
                onSuccess = { attachedView?.let { mainNavigator.openMainScreen(it.context) } }
            ))
        }, onError = { attachedView?.showError(viewErrorMapper.map(it)) }))
    }

    private fun loadPerformers(cursor: String?) {
        // Params are set before execute so the request uses the given cursor.
        getPerformersUseCase.updateParams(PerformersPageUseCase.Request(cursor))
        addDisposable(
            getPerformersUseCase.execute(
                onSubscribe = this::onPerformersLoadingStart,
                onSuccess = this::onPerformersLoadingSuccess,
                onError = this::onPerformersLoadingError
            )
        )
    }

    private fun onPerformersLoadingSuccess(response: GetPerformersResponseBO) {
        this.isLoading = false
        attachedView?.hideLoading()
        // kept as the cursor for the next page request
        filterQuery = response.nextPageCursor

        attachedView?.showPerformers(performersMapper.map(response))
    }

    private fun onPerformersLoadingError(error: UseCaseError) {
        this.isLoading = false
        attachedView?.hideLoading()
        attachedView?.showError(viewErrorMapper.map(error))
    }

    private fun reloadPerformersIfIdle() {
        // Drops the request while a page is loading, since binding the loader row can fire
        // LoadMoreAction repeatedly.
        if (!isLoading) {
            loadPerformers(filterQuery)
        }
    }
}
