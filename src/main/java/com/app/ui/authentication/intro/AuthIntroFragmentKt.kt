@file:JvmName("AuthIntroFragmentKt")

package com.app.ui.authentication.intro

import android.widget.TextView
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder

/**
 * All links are added to one builder, and build applies them together to this TextView's current
 * text.
 */
fun TextView.applyLinks(vararg links: Link) {
    val linkBuilder = LinkBuilder.on(this)
    links.forEach { link ->
        linkBuilder.addLink(link)
    }
    linkBuilder.build()
}

/**
 * Does the same as the vararg overload, but takes the links as a list.
 */
fun TextView.applyLinks(links: List<Link>) {
    LinkBuilder.on(this)
        .addLinks(links)
        .build()
}
