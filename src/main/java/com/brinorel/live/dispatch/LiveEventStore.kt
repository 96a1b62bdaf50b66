/*
 * Holds live-event state as RxJava subjects that producers push into and subscribers read from.
 * The BehaviorSubjects (live status, user maps, member lists) replay their latest item to each new
 * subscriber, while the PublishSubjects (events, comments, pins, deletions, orders) pass on only
 * what arrives after subscribing. Pinned messages sit in a list that three synchronized methods
 * change, and each of them then emits a copy of that list. The combined user view merges the
 * stream's own users with the mirrored ones through combineLatest, so it emits again whenever
 * either map changes.
 */
package com.brinorel.live.dispatch

import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto
import com.brinorel.data.model.live.response.LiveEventFuncDto.AddLine
import com.brinorel.data.model.live.response.LiveEventFuncDto.ShopOrdersPlaced
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartActionRequest
import com.brinorel.data.model.live.response.LiveEventFuncDto.StartSurprise
import com.brinorel.data.model.live.response.LiveEventNotificationDto
import com.brinorel.data.model.live.response.LiveEventNotificationDto.MessageDeleted
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserDto as LiveEventUserDto
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto as LiveEventUserWithSessionIdDto
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.Synchronized
import kotlin.jvm.Volatile

class LiveEventStore {

    /**
     * Volatile because updatePinOrder replaces the list reference; the mutating methods lock on
     * the store, but reads through this getter take no lock and return the live list itself.
     */
    @Volatile
    var pinMessages: MutableList<LiveEventNotificationDto.PinMessage> = ArrayList()
        private set
    val participants = mutableListOf<LiveEventUserWithSessionIdDto>()

    var liveEvents: PublishSubject<Notification<LiveEventDto>> = PublishSubject.create()
        private set

    val liveStatus: BehaviorSubject<Notification<LiveEventFuncDto.LiveStatus>> = BehaviorSubject.create()
    /**
     * Both maps start with an onNext wrapping an empty map, so combineUsers emits at once on
     * subscribe and the combiner finds a value; an onError item pushed here would have a null
     * value, and the combiner's !! would throw.
     */
    val mineUsers = BehaviorSubject.createDefault(Notification.createOnNext(LinkedHashMap<String, LiveEventUserWithSessionIdDto>()))
    val mirroredUsers = BehaviorSubject.createDefault(Notification.createOnNext(LinkedHashMap<String, LiveEventUserWithSessionIdDto>()))
    val joinedMemberList: BehaviorSubject<Notification<List<LiveEventSharedObjectDto.ShowJoinedMemberListItem>>> = BehaviorSubject.createDefault(Notification.createOnNext(listOf()))

    /**
     * The property holds this subject, while the userList() function of the same name returns the
     * combined user map stream.
     */
    val userList = BehaviorSubject.create<Notification<List<LiveEventUserWithSessionIdDto>>>()

    /** The watchers taking part in the current private session, in the order of [userList]. */
    val privateUserList = BehaviorSubject.create<Notification<List<LiveEventUserWithSessionIdDto>>>()

    /**
     * PublishSubjects keep no history: an event sent before anyone subscribes is lost.
     */
    val userDtoEvents = PublishSubject.create<Notification<LiveEventUserDto>>()

    val addLineEvents = PublishSubject.create<Notification<AddLine>>()

    val surpriseEvents = PublishSubject.create<Notification<StartSurprise>>()

    val shopOrderEvents = PublishSubject.create<Notification<ShopOrdersPlaced>>()

    val messageDeletedEvents = PublishSubject.create<Notification<MessageDeleted>>()

    /**
     * A late subscriber sees no pins until the next change, so the current list has to be read
     * from pinMessages.
     */
    val pinMessagesEvents = PublishSubject.create<Notification<List<LiveEventNotificationDto.PinMessage>>>()

    val commentEvents = PublishSubject.create<Notification<String>>()

    val actionRequests = PublishSubject.create<Notification<StartActionRequest>>()

    @Synchronized
    fun addPinMessage(pinDto: LiveEventNotificationDto.PinMessage) {
        // No duplicate check, so adding the same pin twice leaves two entries.
        pinMessages.add(pinDto)

        // Subscribers receive a snapshot, so later edits do not show through a list they
        // already hold.
        pinMessagesEvents.onNext(Notification.createOnNext(pinMessages.toList()))
    }

    @Synchronized
    fun removePinMessage(unpinDto: LiveEventNotificationDto.UnpinMessage) {
        var removedPin: LiveEventNotificationDto.PinMessage? = null
        for (pin in pinMessages) {
            // When data is empty, getOrNull and ?. yield null on both sides, and null == null is
            // true, so an unpin without an id removes the first pin that also lacks one; break
            // stops after the first match.
            if (pin.data.getOrNull(0)?.payload?.id == unpinDto.data.getOrNull(0)?.payload?.id) {
                removedPin = pin
                break
            }
        }
        if (removedPin != null) {
            pinMessages.remove(removedPin)
        }

        // Emits even when nothing was removed, so subscribers then receive an unchanged list.
        pinMessagesEvents.onNext(Notification.createOnNext(pinMessages.toList()))
    }

    @Synchronized
    fun updatePinOrder(updateDto: LiveEventNotificationDto.UpdatePinOrder) {
        // An empty list returns without emitting anything.
        if (pinMessages.isEmpty()) return
        val order = updateDto.data.getOrNull(0)?.payload?.order

        // The first pin keeps its place; the others follow the received order.
        val pinsCopy = pinMessages.subList(1, pinMessages.size)
        val reorderd = mutableListOf<LiveEventNotificationDto.PinMessage>()
        // Example: pins [A, B, C] with order [C, B] become [A, C, B]; order [C] gives [A, C] and
        // drops B; unknown ids are skipped, an id listed twice adds its pin twice, and a null
        // order keeps only A.
        order?.forEach { id ->
            pinsCopy.find { pin -> pin.data.getOrNull(0)?.payload?.id == id }
                ?.let { reorderd.add(it) }
        }
        // At least one pin is held here; an empty list returned at the start.
        reorderd.add(0, pinMessages[0])
        // Anyone who fetched the earlier list from the getter keeps the old order.
        pinMessages = reorderd

        pinMessagesEvents.onNext(Notification.createOnNext(pinMessages.toList()))
    }

    /** Every watcher, by name: the ones of this stream and the mirrored ones ([combineUsers]). */
    fun userList() = combineUsers()

    fun combineUsers(): Observable<Notification<LinkedHashMap<String, LiveEventUserWithSessionIdDto>>> =
        Observable.combineLatest(mineUsers, mirroredUsers, UserMapCombiner)

    private object UserMapCombiner : BiFunction<
            Notification<LinkedHashMap<String, LiveEventUserWithSessionIdDto>>,
            Notification<LinkedHashMap<String, LiveEventUserWithSessionIdDto>>,
            Notification<LinkedHashMap<String, LiveEventUserWithSessionIdDto>>
            > {
        // Entries of mineUsers replace mirrored ones under the same key.
        override fun apply(
            mineUsers: Notification<LinkedHashMap<String, LiveEventUserWithSessionIdDto>>,
            mirroredUsers: Notification<LinkedHashMap<String, LiveEventUserWithSessionIdDto>>
        ): Notification<LinkedHashMap<String, LiveEventUserWithSessionIdDto>> {
            val bothMap = LinkedHashMap<String, LiveEventUserWithSessionIdDto>()
            // Mirrored entries go in first, so a shared key keeps its mirrored position but takes
            // the value from mineUsers; mirrored {a: X1, b: Y} and mine {a: X2, c: Z} give {a: X2,
            // b: Y, c: Z}. A fresh map is built on each call, so neither source map is altered.
            bothMap.putAll(mirroredUsers.value!!)
            bothMap.putAll(mineUsers.value!!)
            return Notification.createOnNext(bothMap)
        }
    }
}
