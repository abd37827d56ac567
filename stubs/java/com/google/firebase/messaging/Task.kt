// Stand-in for Google Play services' Task, as FirebaseMessaging's token returns it: an already finished one.
package com.google.firebase.messaging

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

/** Finished with its result when made, so a success listener is called at once, on the caller's thread. */
class Task<T>(private val result: T) {

    /**
     * Play services would post this call to the main thread rather than make it here.
     */
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> = apply {
        listener.onSuccess(result)
    }

    /** The token never fails, so this listener is never called. */
    fun addOnFailureListener(listener: OnFailureListener): Task<T> = this
}
