/*
 * Turns a Firebase instance-ID task into an RxJava Single. getFirebaseInstanceId hands this
 * listener its emitter, and the listener completes that emitter with either the token or an error.
 */
package com.brinorel.n.k.push

import com.brinorel.audio.AppLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import io.reactivex.SingleEmitter

internal class InstanceIdTaskListener(private val emitter: SingleEmitter<String>) :
    OnCompleteListener<InstanceIdResult> {

    override fun onComplete(task: Task<InstanceIdResult>) {
        // A failed task is logged first, and then the emitter gets a separate error with its own
        // message.
        if (!task.isSuccessful) {
            AppLogger.logError(RuntimeException("Push getFirebaseInstanceId unsuccessful! - Google's IID task failed"))
            if (!emitter.isDisposed) {
                emitter.onError(RuntimeException("Push getFirebaseInstanceId unsuccessful! Task is unSuccessful"))
            }
        } else {
            // A task can succeed yet have no result or no token. Either case is sent as an error.
            val token = task.result?.token
            if (token != null) {
                emitter.onSuccess(token)
            } else {
                if (!emitter.isDisposed) {
                    emitter.onError(RuntimeException("Push getFirebaseInstanceId unsuccessful! Token is null"))
                }
            }
        }
    }
}
