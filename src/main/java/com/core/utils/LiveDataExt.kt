package com.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

/**
 * Observes for the fragment's view lifecycle, so a recreated view does not keep old observers.
 */
fun <T> Fragment.observe(liveData: LiveData<T>, observer: (T) -> Unit) {
    // viewLifecycleOwner throws when there is no view, so call this only between onCreateView and
    // onDestroyView.
    liveData.observe(viewLifecycleOwner, Observer { observer(it) })
}

fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, observer: (T) -> Unit) {
    liveData.observe(owner, Observer { observer(it) })
}

/**
 * Like Transformations.map, the result only follows the source while it is observed.
 */
fun <T, R> LiveData<T>.map(transform: (T) -> R): LiveData<R> =
    Transformations.map<T, R>(this) { transform(it) }

// Same JVM signature as the extension above, hence the other name.
@JvmName("mapSource")
fun <T, R> map(source: LiveData<T>, transform: (T) -> R): LiveData<R> = source.map(transform)

/**
 * True while every source holds true; a source without a value yet counts as false.
 */
fun liveDataLogicAND(vararg sources: LiveData<Boolean>): LiveData<Boolean> =
    MediatorLiveData<Boolean>().apply {
        // A change of any source recomputes over all of them and emits the result, even when it is
        // unchanged.
        sources.forEach { source ->
            addSource(source) { _ -> value = sources.all { it.value == true } }
        }
    }

/**
 * Sets the current value again, so observers run once more (e.g. to show validation errors).
 */
fun <T> MutableLiveData<T>.forceRefresh() {
    // This must run on the main thread. A null value is delivered again as null.
    value = value
}
