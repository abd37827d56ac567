/*
 * Items supply their layout, used as view type, and optionally bind themselves.
 */
package com.core.ui

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes

interface BaseRecyclerViewItem {

    @LayoutRes
    fun getLayoutID(): Int

    fun onBindViewHolder(context: Context, itemView: View, position: Int) {}
}
