/*
 * Removes guests from a notification's watcher list and wraps the rest in a new onNext
 * notification, keeping their order and any repeated member ids.
 */
package com.brinorel.live.dispatch

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import io.reactivex.Notification
import io.reactivex.functions.Function

class NonGuestWatcherMapper : Function<Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>, Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>> {
    companion object {
        val instance = NonGuestWatcherMapper()
    }
    override fun apply(t: Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>): Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>> {
        return filterNonGuests(t)
    }

    private fun filterNonGuests(it: Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>): Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>> {
        // Needs an onNext notification: for an error or completion notification value!! throws, so
        // those are not passed on as they are.
        val list = it.value!!.filter { liveUser ->
            !liveUser.userDto.isGuest
        }
        // A new notification is built even when no guest was removed.
        return Notification.createOnNext(list)
    }
}
