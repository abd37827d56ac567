/*
 * Binds one referrer row in the profile list: an avatar image, a formatted line with name and
 * prize, and a time field that stays hidden.
 */
package com.app.ui.main.profile

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.app.network.ReferrerDTO
import com.core.ui.BaseRecyclerViewItem
import com.squareup.picasso.Picasso

data class ReferrerItem(val referrer: ReferrerDTO): BaseRecyclerViewItem {

    override fun getLayoutID(): Int = R.layout.item_earn

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)

        Picasso.with(context)
            .load(referrer.user.pic)
            .fit()
            .centerCrop()
            .into(itemView.findViewById<ImageView>(R.id.img))

        // The string resource receives the full name and the prize as text; for first name Ann,
        // last name Lee and total_prize 50, the arguments are "Ann Lee" and "50".
        itemView.findViewById<TextView>(R.id.txTitle).text = context.getString(
            R.string.referrer_item_text,
            "${referrer.user.first_name} ${referrer.user.last_name}",
            "${referrer.total_prize}"
        )

        itemView.findViewById<TextView>(R.id.txTimeAgo).visibility = View.GONE
    }

}
