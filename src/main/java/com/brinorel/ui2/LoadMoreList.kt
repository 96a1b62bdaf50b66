/*
 * Pages the source list into the public items list, pageSize entries per loadNextPage call.
 * loadMoreItem stays at the tail while source entries remain unloaded, and it is removed once the
 * last page is in.
 */
package com.brinorel.ui2

import kotlin.math.min

class LoadMoreList<T : Any>(private var sourceList: List<T>,
                      private val loadMoreItem: T,
                      private val pageSize: Int) {
    private var offset = 0
    val items = ArrayList<T>()

    fun loadNextPage() {
        val loadFromLine = sourceList.size
        // With 25 source items and pageSize 10, successive calls take [0,10), [10,20) and [20,25);
        // offset never passes the size.
        val loadToLine = min(loadFromLine, offset + pageSize)
        val toLoad = sourceList.subList(offset, loadToLine)
        offset = loadToLine

        // New items go in front of a trailing "load more" item, if present
        val lastItem = items.lastOrNull()
        var insertionDelta = 0
        var insertionOffsetFromTail = 0

        // When the marker is at the tail, the page goes in at size-1, just before it.
        if (lastItem == loadMoreItem) {
            insertionDelta = -1
            insertionOffsetFromTail = 1
        } else if (lastItem == (lastItem == null && !sourceList.isEmpty())) {
            // Compares the last item itself with the result of the condition
            insertionOffsetFromTail = 1
        }

        items.addAll(items.size + insertionDelta, toLoad)

        // The source is exhausted, so the marker is removed; with 25 items this happens on the
        // third call, since 25 == 25.
        if (loadFromLine == loadToLine && insertionOffsetFromTail == 1) {
            items.remove(lastItem)
        }

        // Entries remain and no marker was found, as on the first call, so one is appended; an
        // empty source adds nothing.
        if (loadFromLine != loadToLine && insertionOffsetFromTail == 0) {
            items.add(loadMoreItem)
        }
    }

    fun reset() {
        offset = 0
        items.clear()
    }
}
