/*
 * A list item whose layout ID is fixed when it is created.
 */
package com.core.ui

abstract class StaticViewItem(private val layoutID: Int) : BaseRecyclerViewItem {
    override fun getLayoutID(): Int {
        return layoutID
    }
}
