/*
 * Holds the full performer list and the current search text, and shows only performers whose
 * publisherId contains that text, ignoring case. A load replaces the list and reapplies the
 * current query, a search change reapplies it to the stored list, and an invite click sends an
 * InviteAttendee message through the streaming connector.
 */
package com.brinorel.feature.sharedlive.invite

import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.live.streaming.InviteAttendee
import com.brinorel.feature.live.streaming.LiveStreamingConnector
import com.brinorel.feature.sharedlive.invite.domain.SharedLivePerformersUseCase
import com.brinorel.feature.sharedlive.invite.model.SharedLivePerformer
import com.brinorel.feature.sharedlive.invite.model.SharedLivePerformerMapper

import org.openapitools.client.models.SharedLivePerformerDTO

class SharedLiveInvitePresenter(private val getSharedLiveAvailablePerformersUseCase: SharedLivePerformersUseCase, private val liveStreamingConnector: LiveStreamingConnector, private val sharedLivePerformerMapper: SharedLivePerformerMapper) : SharedLiveInviteContract.Presenter() {

  var performers = emptyList<SharedLivePerformer>()
  private var query = ""

  override fun loadPerformers() {
    addDisposable(
      getSharedLiveAvailablePerformersUseCase.execute(
        onSuccess = { dtos: List<SharedLivePerformerDTO> ->
          performers = dtos.map { sharedLivePerformerMapper.map(it) }
          filterPerformers()
        },
      ),
    )
  }

  override fun onInviteClicked(action: SharedLiveInviteAdapter.Action.InviteClicked) {
    val message = InviteAttendee(action.performer.publisherId)
    liveStreamingConnector.send(message)
  }

  override fun onSearchChanged(query: String) {
    val newQuery = query.trim()
    // Input is trimmed first, so "abc " arriving after "abc" changes nothing and does not
    // refilter.
    if (this.query != newQuery) {
      this.query = newQuery
      filterPerformers()
    }
  }

  private fun filterPerformers() {
    // An empty query matches every performer; with no view attached the result is dropped.
    view?.showPerformers(
      performers.filter { it.publisherId.contains(query, ignoreCase = true) }
    )
  }
}
