// Stand-in for Link Builder's LinkBuilder (com.klinker.android.link_builder): applies Links to a TextView.
package com.klinker.android.link_builder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class LinkBuilder private constructor(private val textView: TextView) {

    private val links = mutableListOf<Link>()

    fun addLink(link: Link): LinkBuilder = apply { links.add(link) }

    fun addLinks(links: List<Link>): LinkBuilder = apply { this.links.addAll(links) }

    /** Spans every occurrence of each link's text in the view's current text. */
    fun build() {
        val spannable = SpannableString(textView.text)
        val text = spannable.toString()
        links.filter { it.text.isNotEmpty() }.forEach { link ->
            var start = text.indexOf(link.text)
            while (start >= 0) {
                spannable.setSpan(
                    LinkSpan(link), start, start + link.text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                start = text.indexOf(link.text, start + link.text.length)
            }
        }
        textView.text = spannable
        // This stub sets the framework's LinkMovementMethod on the view, where Link Builder sets
        // its own TouchableMovementMethod instead.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private class LinkSpan(private val link: Link) : ClickableSpan() {
        override fun onClick(widget: View) {
            link.listener?.onClick(link.text)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = link.color
            ds.isUnderlineText = link.underline
        }
    }

    companion object {
        @JvmStatic
        fun on(textView: TextView) = LinkBuilder(textView)
    }
}
