/*
 * Diff callback built from a single lambda that decides both whether two items are the same and
 * whether their contents match.
 */
package com.core.ui

open class SimpleDiffCallback(private val differ: (BaseRecyclerViewItem, BaseRecyclerViewItem) -> Boolean) :
    DefaultDiffCallback() {
    override fun areItemsTheSame(
        oldItem: BaseRecyclerViewItem,
        newItem: BaseRecyclerViewItem
    ): Boolean {
        return differ(oldItem, newItem)
    }

    override fun areContentsTheSame(
        oldItem: BaseRecyclerViewItem,
        newItem: BaseRecyclerViewItem
    ): Boolean {
        return differ(oldItem, newItem)
    }
}
