/*
 * Keeps the performer's action requests in memory and turns them into a sectioned list for the
 * view. create loads the actions and maps each one with the credit type from the stored performer
 * pricing. Price changes and deactivations edit the in-memory list first and redraw it, then send
 * a patch request and roll back on failure. Every redraw goes through notifyViewOfActions, which
 * rebuilds the full list from actions.
 */
package com.brinorel.settings.golive.actions

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.image.ResourceProvider
import com.brinorel.audio.AppLogger
import com.brinorel.core.domain.usecase.UseCaseRunner
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.settings.SettingsStrings
import com.brinorel.settings.golive.actions.mapping.Action
import com.brinorel.settings.golive.actions.mapping.ActionMapper
import com.brinorel.settings.golive.actions.mapping.PatchActionBO
import com.brinorel.settings.golive.actions.usecase.FetchActionsUseCase
import com.brinorel.settings.golive.actions.usecase.PatchActionUseCase
import com.brinorel.ui.helpers.toCreditType
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.PerformerPricingCreditDTO
import java.util.Date

class ActionRequestsSettingsPresenter(
    private val getActionRequestsUseCase: FetchActionsUseCase,
    private val patchActionUseCase: PatchActionUseCase,
    private val actionRequestsMapper: ActionMapper,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val viewErrorMapper: ViewErrorMapper,
    private val resourceResolver: ResourceProvider,
) : ActionRequestsSettingsContracts.Presenter() {

    /**
     * Holds only Action.Detailed entries. Titles and placeholders are added at render time, so the
     * ids here are the ones openPriceSelector and updateActionPrice search.
     */
    private var actions = mutableListOf<Action.Detailed>()

    private fun notifyViewOfActions() {
        view?.showActions(buildListItems(actions))
    }

    /**
     * Example: with A active and B inactive, the result is active title, A, inactive title, B.
     * With nothing active, it is active title, placeholder, then the inactive section only if that
     * section has entries.
     */
    private fun buildListItems(list: List<Action.Detailed>): List<Action> {
        val groupedActions = list.groupBy { it.isActive }
        val activeActions = groupedActions[true] ?: listOf()
        val inAvailableActions = groupedActions[false] ?: listOf()

        return buildList<Action> {
            add(
                Action.Title(
                    resourceResolver.getString(SettingsStrings.action_requests_settings_active_section_title)
                )
            )

            if (activeActions.isEmpty()) {
                add(
                    Action.EmptyAction(
                        resourceResolver.getFormattedString(
                            SettingsStrings.action_requests_settings_empty_placeholder_title,
                            5
                        )
                    )
                )
            } else {
                addAll(activeActions.sortedWith(ActiveActionsComparator()))
            }

            if (inAvailableActions.isNotEmpty()) {
                add(
                    Action.Title(
                        resourceResolver.getString(SettingsStrings.action_requests_settings_inactive_section_title)
                    )
                )
                addAll(inAvailableActions.sortedWith(InactiveActionsComparator()))
            }
        }
    }

    /**
     * The first callback shows the loading indicator. On success, if the stored performer pricing
     * is missing or yields no credit type, actions and the displayed list stay unchanged, but
     * loading is hidden either way. Errors are logged, hide loading and are shown through
     * viewErrorMapper.
     */
    override fun create() {
        addDisposable(
            getActionRequestsUseCase.execute(
                {
                    view?.showLoading()
                },
                { actionRequests ->
                    sessionPersistenceHelper.getPerformerPricing()?.toCreditType()?.let { creditType ->
                        actions =
                            actionRequests.map { actionRequestsMapper.toAction(it, creditType) }
                                .toMutableList()

                        notifyViewOfActions()
                    }

                    view?.hideLoading()
                },
                { error ->
                    AppLogger.logger.logError(error)
                    view?.hideLoading()
                    view?.showError(viewErrorMapper.map(error))
                }
            )
        )
    }

    /**
     * Unknown ids do nothing. The offered list gets a none option at index 0 with price 0, using
     * the credit type of the first real option, or COIN when there are none. Example: options 10
     * and 20 on an action active at 20 give none, 10, 20 with 20 selected. An inactive action
     * selects none, and an active price matching no option passes null.
     */
    override fun openPriceSelector(actionId: Int) {
        actions.firstOrNull { it.id == actionId }?.let {
            val noneOption = PriceOption(
                label = resourceResolver.getString(SettingsStrings.account_status_indicator_inactive),
                price = 0f,
                creditType = it.priceOptions.firstOrNull()?.creditType ?: PerformerPricingCreditDTO.COIN
            )
            val priceOptions =
                it.priceOptions.toMutableList().apply { this.add(0, noneOption) }
            val initialPrice = when {
                it.isActive -> {
                    it.priceOptions.lastOrNull { option -> option.price == it.price }
                }

                else -> {
                    noneOption
                }
            }
            view?.showPriceSelector(it.id, priceOptions, initialPrice)
        }
    }

    override fun deactivateAction(actionId: Int) {
        // Zero is the price that updateActionPrice treats as inactive.
        updateActionPrice(actionId, 0f)
    }

    override fun updateActionPrice(actionId: Int, price: Float) {
        val actionIndex = actions.indexOfFirst { it.id == actionId }

        if (actionIndex >= 0) {
            val action = actions[actionIndex]

            // Price 0 becomes a null price with isActive false, and any other price is stored and
            // activates the action. updatedAt is stamped, so the action sorts first among the
            // active ones.
            val updatedAction = action.copy(
                price = price.takeIf { it != 0f },
                isActive = price != 0f,
                updatedAt = Date(),
            )

            // Updated locally right away; the previous state is restored if the request fails.
            actions[actionIndex] = updatedAction

            notifyViewOfActions()

            // The patch sends the raw price, 0 included, with isEnabled matching the local update.
            // These parameters are set before UseCaseRunner runs the use case.
            patchActionUseCase.updateParams(
                PatchActionBO(
                    actionId = actionId,
                    price = price,
                    isEnabled = updatedAction.isActive
                )
            )

            // On error the captured slot is restored only while it still holds this update, so a
            // later change or reload is kept.
            UseCaseRunner.execute(
                patchActionUseCase,
                onErrorBlock = { error ->
                    AppLogger.logger.logError(error)

                    if (actions.getOrNull(actionIndex) === updatedAction) {
                        actions[actionIndex] = action

                        notifyViewOfActions()
                    }

                    view?.showError(viewErrorMapper.map(error))
                }
            )
        }
    }

    /**
     * Sorts newest updatedAt first by swapping the arguments to compareValues.
     */
    private class ActiveActionsComparator : Comparator<Action.Detailed> {
        override fun compare(o1: Action.Detailed, o2: Action.Detailed): Int {
            return compareValues(o2.updatedAt, o1.updatedAt)
        }
    }

    private class InactiveActionsComparator : Comparator<Action.Detailed> {
        override fun compare(o1: Action.Detailed, o2: Action.Detailed): Int {
            // Alphabetical by the action's text.
            return compareValues(o1.text, o2.text)
        }
    }
}
