/*
 * Placeholder row for an empty survey list, whose message depends on the list type.
 */
package com.app.ui.main.surveys.particible

import android.content.Context
import android.view.View
import android.widget.TextView
import com.R
import com.core.ui.BaseRecyclerViewItem

data class NoSurveyItem(val listType: SurveyListFragment.ListType): BaseRecyclerViewItem {
    override fun getLayoutID() = R.layout.item_no_survey

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)
        // The when covers both enum values, so adding a ListType value needs a message here too.
        // For example, PASSIVE shows empty_message_passive.
        itemView.findViewById<TextView>(R.id.txMessage).text = when(listType){
            SurveyListFragment.ListType.ACTIVE -> context.getString(R.string.empty_message_active)
            SurveyListFragment.ListType.PASSIVE -> context.getString(R.string.empty_message_passive)
        }
    }

}
