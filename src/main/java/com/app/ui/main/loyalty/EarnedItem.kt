/*
 * Binds one payment into a list row: the amount fills the earned-amount text, and the time since
 * the payment's creation stamp is shown as relative text through toTimeAgo.
 */
package com.app.ui.main.loyalty

import android.content.Context
import android.view.View
import android.widget.TextView
import com.R
import com.app.network.Payment
import com.core.ui.BaseRecyclerViewItem
import java.util.Date

class EarnedItem(val payment: Payment) : BaseRecyclerViewItem {
    override fun getLayoutID(): Int = R.layout.item_earned

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)
        itemView.findViewById<TextView>(R.id.tx).text = context.getString(R.string.earned_amount, payment.amount.toString())
        // Both values are epoch milliseconds, so the UTC-parsed stamp and the current time can be
        // subtracted directly.
        val diff: Long = Date().time - payment.createdAt.toDate().time
        itemView.findViewById<TextView>(R.id.txTimeAgo).text = diff.toTimeAgo(context)
    }
}
