/*
 * Binds one payment method to a list row: its name as the title, its minimum amount formatted
 * through the min_limit string, and a click anywhere on the row that passes the method to the
 * supplied callback.
 */
package com.app.ui.main.loyalty

import android.content.Context
import android.view.View
import com.R
import com.app.network.PaymentMethod
import com.core.ui.BaseRecyclerViewItem
import kotlinx.android.synthetic.main.item_payment_method.view.*

data class PaymentMethodItem(val paymentMethod: PaymentMethod, val onClicked: (PaymentMethod) -> Unit) :
    BaseRecyclerViewItem {

    override fun getLayoutID(): Int {
        return R.layout.item_payment_method
    }

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)
        itemView.txTitle.text = paymentMethod.name
        itemView.txMin.text = context.getString(R.string.min_limit, paymentMethod.minAmount.toString())
        itemView.setOnClickListener { onClicked(paymentMethod) }
    }
    
}
