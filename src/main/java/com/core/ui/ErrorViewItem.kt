/*
 * A list row that shows an error message in the item_error layout.
 */
package com.core.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.R

class ErrorViewItem(val message: String) : StaticViewItem(R.layout.item_error) {
    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)
        // The text is set after the base bind so that the message is the last value written.
        itemView.findViewById<TextView>(R.id.txError).text = message
    }
}
