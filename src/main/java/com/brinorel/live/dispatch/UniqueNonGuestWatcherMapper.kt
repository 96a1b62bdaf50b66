/*
 * Reduces a watcher list to non-guest members with one entry per member id, wrapped in a new
 * onNext notification; observeUniqueMembers applies it to the store's user list.
 */
package com.brinorel.live.dispatch

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import io.reactivex.Notification
import io.reactivex.functions.Function

class UniqueNonGuestWatcherMapper : Function<Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>, Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>> {
    override fun apply(t: Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>): Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>> {
        return filterUniqueNonGuests(t)
    }

    private fun filterUniqueNonGuests(it: Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>): Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>> {
        // value!! throws for notifications that carry no value, such as errors or completion.
        val listWithoutGuests = it.value!!.filter { liveUser ->
            !liveUser.userDto.isGuest
        }.toMutableList()
        // keeps the first entry for each member id
        val list = listWithoutGuests.groupBy { a ->
            a.userDto.memberNumericId
        }.map { (_, v) ->
            v[0]
        }
        // Output order follows each id's first appearance, since groupBy keeps key order: ids 5,
        // 9, 5, 2 give one entry each for 5, 9 and 2.
        return Notification.createOnNext(list)
    }

    companion object {
        val instance = UniqueNonGuestWatcherMapper()
    }

}
