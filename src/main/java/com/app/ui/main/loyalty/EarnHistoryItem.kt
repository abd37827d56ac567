package com.app.ui.main.loyalty

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.app.network.Earn
import com.core.ui.BaseRecyclerViewItem
import com.squareup.picasso.Picasso
import java.util.Date

data class EarnHistoryItem(val earn: Earn) : BaseRecyclerViewItem {
    override fun getLayoutID(): Int = R.layout.item_earn

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)
        // The image loads only when there is a non-blank URL. Otherwise a load of no path cancels
        // any earlier load into the ImageView and clears it, so a recycled row shows no old picture.
        if (!earn.project.image.isNullOrBlank()) Picasso.with(context).load(earn.project.image).fit().centerCrop().into(itemView.findViewById<ImageView>(R.id.img))
        else Picasso.with(context).load(null as String?).into(itemView.findViewById<ImageView>(R.id.img))
        itemView.findViewById<TextView>(R.id.txTitle).text = context.getString(R.string.earn_history_text, earn.project.name, earn.prize.toString())
        // The elapsed time is measured in milliseconds from now back to the creation time. It is
        // negative if createdAt is in the future.
        val timeAgo = Date().time - earn.createdAt.toDate().time
        itemView.findViewById<TextView>(R.id.txTimeAgo).text = timeAgo.toTimeAgo(context)
    }

}
