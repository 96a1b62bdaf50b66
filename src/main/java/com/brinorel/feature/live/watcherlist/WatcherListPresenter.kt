/*
 * Keeps the watcher list for a live show and pushes filtered member and guest lists to the view.
 * On creation it follows the show status to pick a filter mode (none, hot or VIP), then watches
 * the watcher stream. Each watcher update is split into members and guests, then triggers a fetch
 * of the show's member list, which fills vipMembers with prices. Search text, mode and these lists
 * all meet in applyFilter, which every change calls. Ban and kick requests are sent with the
 * chosen member's name and session id.
 */
package com.brinorel.feature.live.watcherlist

import com.brinorel.config.AppInformation
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCaseHelper
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.domain.live.usecase.BanMemberUseCase
import com.brinorel.domain.live.usecase.KickMemberUseCase
import com.brinorel.domain.live.usecase.LiveStatusToggleUpdateUseCase
import com.brinorel.domain.live.usecase.LiveStatusUseCase
import com.brinorel.feature.live.chat.mapper.ChatMessage
import com.brinorel.feature.live.vip.usecase.ShowMemberListUseCase
import com.brinorel.feature.live.watcherlist.action.WatcherAction
import com.brinorel.feature.live.watcherlist.member.MemberVM
import com.brinorel.feature.live.watcherlist.member.WatcherMemberMapper
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.audio.AppLogger
import org.openapitools.client.models.PerformerPricingCreditDTO

internal class WatcherListPresenter(
    private val getWatcherListUseCase: LiveStatusUseCase,
    private val sendKickMemberUseCase: KickMemberUseCase,
    private val sendBanMemberUseCase: BanMemberUseCase,
    private val liveShowMemberListUseCase: ShowMemberListUseCase,
    private val liveStatusToggleUpdateUseCase: LiveStatusToggleUpdateUseCase,
    private val memberMapper: WatcherMemberMapper,
    private val appInformation: AppInformation,
    private val pricesMapperFacade: PricesMapperFacade,
) : WatcherListContract.Presenter() {

    /**
     * Watchers who are not guests, rebuilt on each watcher update; the VIP and hot lists are
     * derived from it.
     */
    var members: List<MemberVM> = emptyList()
    var guests: List<MemberVM> = emptyList()
    /**
     * Cleared and refilled on each show member list result, so it holds only current members who
     * matched by name.
     */
    val vipMembers = mutableListOf<MemberVM>()
    private var searchQuery = ""
    private var mode = ListFilter.NONE

    /**
     * The status subscription is started before observeWatchers, so a status result may set the
     * mode before the first watcher update checks it.
     */
    override fun create() {
        trackDisposable(
            UseCaseHelper.execute(liveStatusToggleUpdateUseCase, onSuccess = {
                mode = when (it) {
                    LiveEventFuncDto.LiveStatus.VIP_SHOW, LiveEventFuncDto.LiveStatus.PRE_VIP_SHOW -> ListFilter.VIP
                    LiveEventFuncDto.LiveStatus.HOT_SHOW -> ListFilter.HOT
                    else -> ListFilter.NONE
                }
                applyFilter()
            }),
        )
        observeWatchers()
    }

    override fun onSearchQueryChanged(query: String) {
        val normalizedQuery = query.trim()
        // A query that only differs by surrounding spaces does not rebuild the list.
        if (searchQuery != normalizedQuery) {
            searchQuery = normalizedQuery
            applyFilter()
        }
    }

    override fun onChatItemSelected(chatItemVM: ChatMessage) {
        // The list is narrowed to the clicked chat author's nick before the view is asked to
        // highlight that user.
        onSearchQueryChanged(chatItemVM.userNick)
        view?.highlightUser(chatItemVM.userNick)
    }

    override fun onBanMember(memberVM: MemberVM) {
        // Params are set on the shared use case right before executing, so each call sends the
        // member passed in.
        sendBanMemberUseCase.setParams(LiveEventFuncDto.BanMemberDto(memberVM.name, memberVM.sessionId))
        trackDisposable(
            UseCaseExecutor.execute(
                sendBanMemberUseCase,
                onError = { AppLogger.log(RuntimeException("Ban failed", it)) },
            ),
        )
    }

    override fun onKickMember(memberVM: MemberVM) {
        sendKickMemberUseCase.setParams(LiveEventFuncDto.KickMemberDto(memberVM.name, memberVM.sessionId))
        trackDisposable(
            UseCaseExecutor.execute(
                sendKickMemberUseCase,
                onError = { AppLogger.log(RuntimeException("Kick failed", it)) },
            ),
        )
    }

    override fun onWatcherAction(action: WatcherAction) {
        when (action) {
            is WatcherAction.ViewProfile -> {
                view?.showWatcherDetail(action.member)
            }

            is WatcherAction.OpenMenu -> {
                view?.showAdminMenu(action.member)
            }
        }
    }

    /**
     * Guests are filtered by the search in every mode; only the member list depends on the mode.
     * Name matching ignores case.
     */
    private fun applyFilter() {
        val source = when (mode) {
            ListFilter.HOT -> rankHotMembers()
            ListFilter.VIP -> vipMembers
            ListFilter.NONE -> members
        }
        view?.showMembers(
            members = source.filter { it.name.contains(searchQuery, ignoreCase = true) },
            guests = guests.filter { it.name.contains(searchQuery, ignoreCase = true) },
        )
    }

    // Sorts by price (highest first) and marks the top member when their price is above zero.
    private fun rankHotMembers(): List<MemberVM> {
        // Members already in vipMembers are dropped from members by session id, so each session
        // appears once, using its VIP entry.
        val vipSessionIds = vipMembers.map { it.sessionId }
        val nonVipMembers = members.filter { member -> member.sessionId !in vipSessionIds }

        // Sorting by name first, then by price with a stable sort, leaves equal prices in name
        // order; a missing price counts as 0. For prices b=5, a=5, c=0 the order is a, b, c.
        val rankedMembers = (vipMembers + nonVipMembers)
            .sortedWith(Comparator { first, second -> first.name.compareTo(second.name) })
            .sortedWith(Comparator { first, second ->
                (second.price?.price ?: 0f).compareTo(first.price?.price ?: 0f)
            })
            .apply { forEach { it.selected = false } }
        // maxByOrNull returns the first highest, which after the sort is the head of the list;
        // with a, b, c above, a is selected, and if every price is 0 none is.
        rankedMembers
            .maxByOrNull { it.price?.price ?: 0f }
            ?.takeIf { (it.price?.price ?: 0f) > 0f }
            ?.apply { selected = true }
        return rankedMembers
    }

    private fun observeWatchers() {
        trackDisposable(
            UseCaseHelper.execute(getWatcherListUseCase, onSuccess = { watchers ->
                if (appInformation.isProduction()) {
                    members = watchers.users.filterNot { it.userDto.isGuest }.map { memberMapper.mapProductionMember(it) }
                    guests = watchers.users.filter { it.userDto.isGuest }.map { memberMapper.mapProductionMember(it) }
                } else {
                    members = watchers.users.filterNot { it.userDto.isGuest }.map { memberMapper.mapMember(it) }
                    guests = watchers.users.filter { it.userDto.isGuest }.map { memberMapper.mapMember(it) }
                }
                if (mode == ListFilter.NONE) {
                    applyFilter()
                }

                trackDisposable(
                    UseCaseHelper.execute(liveShowMemberListUseCase, onSuccess = { vipMembers ->
                        this@WatcherListPresenter.vipMembers.clear()
                        vipMembers.forEach { liveShowMember ->
                            members.forEach { member ->
                                if (liveShowMember.name == member.name) {
                                    // A watcher is added once for each show member sharing its
                                    // name.
                                    this@WatcherListPresenter.vipMembers.add(member.copy())
                                }
                            }
                        }
                        val pricingCredit = if (mode == ListFilter.HOT) PerformerPricingCreditDTO.COIN else PerformerPricingCreditDTO.CREDIT
                        vipMembers.forEach { liveShowMember ->
                            this@WatcherListPresenter.vipMembers.find { it.name == liveShowMember.name }?.price = pricesMapperFacade.toPriceOption(liveShowMember.newValue?.asDouble ?: 0.0, pricingCredit)
                        }
                        applyFilter()
                    }),
                )
            }),
        )
    }

    private enum class ListFilter { NONE, HOT, VIP }
}
