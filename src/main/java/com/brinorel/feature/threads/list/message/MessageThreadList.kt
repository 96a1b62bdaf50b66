/*
 * Keeps the adapter's thread list ready for remove-and-undo. Each removal first copies the whole
 * list into threadsBackup, then edits the list, notifies the adapter and reports the new list
 * through callback. restoreThreads merges that copy back into the list.
 */
package com.brinorel.feature.threads.list.message

import com.brinorel.config.AppInformation
import com.brinorel.config.RemoteConfigManager
import com.brinorel.audio.AppLogger
import com.brinorel.feature.threads.list.base.ThreadsAdapter
import com.brinorel.model.threads.EmptyThreadViewModel
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.model.threads.ThreadViewModel
import com.brinorel.threads.ui.ThreadListAction

class MessageThreadList(
    featureConfigHelper: RemoteConfigManager,
    appInformation: AppInformation,
    callback: (ThreadListAction) -> Unit,
) : ThreadsAdapter(featureConfigHelper, appInformation, callback) {

	// region Thread Management

	private var threadsBackup = arrayListOf<ThreadListItem>()
	private fun removeThreadAt(position: Int): ThreadListItem {
		threadsBackup = ArrayList(this.threads) // Backup
		// Remove thread from threads
		val deletedThread = this.threads.removeAt(position)
		this.threads.remove(deletedThread) // Remove thread from list
		// An emptied list gets one placeholder row and a DismissAction before the batch update is
		// sent.
		if (this.threads.isEmpty()) {
			this.threads.add(EmptyThreadViewModel())
			callback(ThreadListAction.DismissAction)
		}
		notifyThreadsChanged(this.threads)
		callback(ThreadListAction.BatchAction(this.threads))

		return deletedThread
	}

	fun restoreThreads() {
		if (isPlaceholderOnly()) {
			threads.clear()
			threads.addAll(threadsBackup)
			notifyThreadsChanged(threads)
		} else {
			// Inserts each backed-up item where the current list differs at that index. For
			// example, with backup [A,B,C] and list [A,C], index 1 holds C, so B goes in before
			// it, and then index 2 matches C.
			threadsBackup.forEachIndexed { i, thread ->
				if (i < threads.size) {
					if (thread != threads[i]) {
						threads.add(i, thread)
					}
				} else {
					threads.add(thread)
				}
			}
			notifyThreadsChanged(threads)
		}
		callback(ThreadListAction.BatchAction(this.threads))
	}

	private fun emitRemoval(position: Int, isSelected: Boolean) {
		callback(ThreadListAction.SelectionAction(removeThreadAt(position), isSelected))
	}

	fun removeThread(threadViewModel: ThreadViewModel, isSelected: Boolean) {
		val position = threads.indexOf(threadViewModel)
		if (position != -1) {
			emitRemoval(position, isSelected)
		} else {
			AppLogger.warning(RuntimeException("threadViewModel wasn't found in threads"))
		}
	}

	/**
	 * Does the same removal without the SelectionAction, but DismissAction and BatchAction are
	 * still sent.
	 */
	fun removeThreadQuietly(threadViewModel: ThreadViewModel) {
		val position = threads.indexOf(threadViewModel)
		if (position != -1) {
			removeThreadAt(position)
		} else {
			AppLogger.warning(RuntimeException("threadViewModel wasn't found in threads"))
		}		
	}
	// endregion
}
