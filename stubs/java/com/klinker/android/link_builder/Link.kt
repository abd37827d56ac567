// Stand-in for Link Builder's Link (com.klinker.android.link_builder): one text to make clickable.
package com.klinker.android.link_builder

import android.graphics.Color

class Link(val text: String) {

    /** Gets the text that was clicked. */
    fun interface OnClickListener {
        fun onClick(clickedText: String)
    }

    // Named apart from the setters below, which would clash with property setters.
    internal var underline = true
    internal var color = Color.BLUE
    internal var listener: OnClickListener? = null

    fun setUnderlined(underlined: Boolean): Link = apply { underline = underlined }

    fun setTextColor(color: Int): Link = apply { this.color = color }

    fun setOnClickListener(listener: OnClickListener): Link = apply { this.listener = listener }
}
