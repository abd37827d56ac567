package com.core.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * The list's observers of an adapter that shows one progress or error row in place of its items.
 * The differ reports the items' changes by range, which don't fit that single row, so while it
 * shows ([normal] is false) each change reaches the list as a whole redraw instead.
 */
class StatusRowObservers(private val normal: () -> Boolean) {
    /**
     * Wrappers are keyed by the list's own observer, so unwrap must get the same instance that
     * wrap was given.
     */
    private val wrapped = HashMap<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver>()

    /**
     * A repeated wrap returns the existing wrapper, so an observer is never wrapped twice.
     */
    fun wrap(observer: RecyclerView.AdapterDataObserver) = wrapped.getOrPut(observer) { StatusRowObserver(observer) }

    fun unwrap(observer: RecyclerView.AdapterDataObserver) = wrapped.remove(observer)

    private inner class StatusRowObserver(val observer: RecyclerView.AdapterDataObserver) : RecyclerView.AdapterDataObserver() {
        // normal is read at each change, not when the observer is wrapped.
        private fun items(notify: () -> Unit) = if (normal()) notify() else observer.onChanged()
        override fun onChanged() = observer.onChanged()
        override fun onItemRangeChanged(start: Int, count: Int) = items { observer.onItemRangeChanged(start, count) }
        override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = items { observer.onItemRangeChanged(start, count, payload) }
        override fun onItemRangeInserted(start: Int, count: Int) = items { observer.onItemRangeInserted(start, count) }
        override fun onItemRangeRemoved(start: Int, count: Int) = items { observer.onItemRangeRemoved(start, count) }
        override fun onItemRangeMoved(from: Int, to: Int, count: Int) = items { observer.onItemRangeMoved(from, to, count) }
    }
}
