/*
 * Diff callback that reports every pair as different, so any list update rebinds all items.
 */
package com.core.ui

import androidx.recyclerview.widget.DiffUtil

open class DefaultDiffCallback : DiffUtil.ItemCallback<BaseRecyclerViewItem>() {

    override fun areItemsTheSame(
        oldItem: BaseRecyclerViewItem,
        newItem: BaseRecyclerViewItem
    ) = false

    override fun areContentsTheSame(
        oldItem: BaseRecyclerViewItem,
        newItem: BaseRecyclerViewItem
    ) = false
}
