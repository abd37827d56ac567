/*
 * List row that shows the invite-friends layout and forwards taps on its button to the supplied
 * callback.
 */
package com.app.ui.main.surveys.particible

import android.content.Context
import android.view.View
import com.R
import com.core.ui.BaseRecyclerViewItem
import com.google.android.material.button.MaterialButton

class InviteFriendsInfoItem(val onClick: () -> Unit) : BaseRecyclerViewItem {
    override fun getLayoutID(): Int {
        return R.layout.item_invite_friends
    }

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)
        // The listener is set again on every bind, replacing the previous one. A recycled view
        // therefore calls this item's callback.
        itemView.findViewById<MaterialButton>(R.id.btnInviteFriends).setOnClickListener {
            onClick()
        }
    }
}
