/*
 * One row of the settings list, bound by the shared adapter: it shows the icon and title, tints
 * both with one color, and reports its Settings value to the listener when tapped.
 */
package com.app.ui.main

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.R
import com.core.ui.BaseRecyclerViewItem

class SettingsItem(
    val listener: (Settings) -> Unit,
    val settingsType: Settings,
    val title: Int,
    val imageResId: Int,
    val titleColorResId: Int = R.color.md_black_1000
) : BaseRecyclerViewItem {
    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)

        itemView.findViewById<AppCompatImageView>(R.id.img).setImageResource(imageResId)
        itemView.findViewById<TextView>(R.id.tx).setText(title)

        // titleColorResId tints icon and text alike; without it both use md_black_1000.
        itemView.findViewById<AppCompatImageView>(R.id.img).setColorFilter(context.getColor(titleColorResId))
        itemView.findViewById<TextView>(R.id.tx).setTextColor(context.getColor(titleColorResId))

        // The click listener is set again on every bind, so a recycled view reports this item's
        // type.
        itemView.setOnClickListener {
            listener.invoke(settingsType)
        }
    }

    override fun getLayoutID() = R.layout.item_settings
}
