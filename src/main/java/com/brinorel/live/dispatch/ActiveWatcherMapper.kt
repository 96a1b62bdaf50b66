/*
 * Turns a notification holding a watcher map into one holding a list, dropping banned users and
 * repeated member ids while keeping every guest.
 */
package com.brinorel.live.dispatch

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import io.reactivex.Notification
import io.reactivex.functions.Function

class ActiveWatcherMapper : Function<Notification<LinkedHashMap<String, LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>, Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>> {
    override fun apply(t: Notification<LinkedHashMap<String, LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>): Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>> {
        return filterUnbannedWatchers(t)
    }

    private fun filterUnbannedWatchers(it: Notification<LinkedHashMap<String, LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>>): Notification<List<LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto>> {
        // Created anew on each call, so de-duplication never spans two emissions.
        val seenMemberIds = HashSet<Any?>()
        // value!! throws for error or completion notifications. Entries keep the map's insertion
        // order. Banned entries are removed first, so they never block a later entry with the same
        // id. A guest's id is still recorded: member 7, member 7, guest 0, guest 0 gives the first
        // member 7 and both guests.
        val list = it.value!!.map { (_, v) ->
            v
        }.filter { liveUser ->
            !liveUser.userDto.isBanned
        }.filter { liveUser ->
            // first entry per member id; guests are kept even when repeated
            seenMemberIds.add(liveUser.userDto.memberNumericId) || liveUser.userDto.isGuest
        }

        return Notification.createOnNext(list)
    }

    companion object {
        val instance = ActiveWatcherMapper()
    }

}
