/*
 * Turns one saved user payment method into a list row that shows its name and hands the method to
 * a callback when tapped.
 */
package com.app.ui.main.loyalty

import android.content.Context
import android.view.View
import android.widget.TextView
import com.R
import com.app.network.UserPaymentMethod
import com.core.ui.BaseRecyclerViewItem

data class UserPaymentMethodItem(val userPaymentMethod: UserPaymentMethod, val onClick: (userPaymentMethod: UserPaymentMethod) -> Unit) : BaseRecyclerViewItem {

    override fun getLayoutID(): Int = R.layout.item_user_payment_method

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)

        itemView.findViewById<TextView>(R.id.tx).text = userPaymentMethod.name

        // Set again on every bind, so a recycled row reports the method it now shows.
        itemView.setOnClickListener { onClick.invoke(userPaymentMethod) }
    }

}
