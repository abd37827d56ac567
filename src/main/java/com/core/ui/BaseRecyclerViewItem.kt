package com.core.ui

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes

interface BaseRecyclerViewItem {

    @get:LayoutRes
    val layoutID: Int

    /**
     * Default does nothing, for purely static rows.
     */
    fun onBindViewHolder(context: Context, itemView: View, position: Int) {}
}
