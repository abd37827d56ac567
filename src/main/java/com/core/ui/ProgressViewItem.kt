/*
 * A list row that shows the item_progress layout and has no bound data.
 */
package com.core.ui

import com.R

class ProgressViewItem : StaticViewItem(R.layout.item_progress) {

}
