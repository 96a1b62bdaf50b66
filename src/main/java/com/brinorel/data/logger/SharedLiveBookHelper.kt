package com.brinorel.data.logger

import com.brinorel.data.logger.model.SharedLiveLogBO

import io.paperdb.Book

class SharedLiveBookHelper(val book: Book) {
    companion object {
        const val BOOK_KEY_SHARED_STREAM_LOGS = "BOOK_KEY_SHARED_STREAM_LOGS"
    }

    fun loadSharedStreamLogs() : List<SharedLiveLogBO> {
        return book.read<List<SharedLiveLogBO>>(BOOK_KEY_SHARED_STREAM_LOGS, emptyList())
    }

    @Synchronized
    fun removeSharedStreamLogs(sharedLiveLogs: List<SharedLiveLogBO>) {
        val currentLogs = loadSharedStreamLogs()
        // List minus removes every occurrence of each element equal to one in the given list, so
        // duplicate equal entries go together.
        val remainingLogs = currentLogs - sharedLiveLogs
        book.write(BOOK_KEY_SHARED_STREAM_LOGS, remainingLogs)
    }

    /**
     * Reads the whole list and writes it back with the log appended; calls run one at a time with
     * removals, so each writes a list that keeps the other's entries.
     */
    @Synchronized
    fun saveSharedStreamLog(sharedLiveLog: SharedLiveLogBO) {
        val currentLogs = loadSharedStreamLogs()
        val newLogs = currentLogs + sharedLiveLog
        book.write(BOOK_KEY_SHARED_STREAM_LOGS, newLogs)
    }
}
