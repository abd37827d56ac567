/*
 * Binds one survey to a list row: text fields, an optional image loaded with Picasso, an optional
 * percentage badge and a whole-row tap callback. Every optional view is set to either shown or
 * hidden on each bind. That way a recycled row keeps nothing from an earlier survey.
 */
package com.app.ui.main.surveys.particible

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.R
import com.core.ui.BaseRecyclerViewItem
import com.core.utils.setTextArgs
import com.squareup.picasso.Picasso

/**
 * As a data class, its equality covers every field, including onClick. The list's diff uses that
 * equality to decide whether a survey row must be rebound.
 */
data class SurveyItem(val surveyImage: String?, val title: String, val description: String?, val loyaltyAmount: String, val endDate: String, val url: String, val percentage: Int?, val onClick: (item: SurveyItem) -> (Unit)): BaseRecyclerViewItem {
    override fun getLayoutID() = R.layout.item_survey

    override fun onBindViewHolder(context: Context, itemView: View, position: Int) {
        super.onBindViewHolder(context, itemView, position)
        itemView.findViewById<TextView>(R.id.txTitle).text = title
        // A null description leaves the text empty, but the view stays visible.
        itemView.findViewById<TextView>(R.id.txDescription).text = description
        itemView.findViewById<TextView>(R.id.txPoint).text = loyaltyAmount
        itemView.findViewById<TextView>(R.id.txEndDate).setTextArgs(R.string.end_date, endDate)
        // A missing or blank image URL skips the Picasso load and hides the image card.
        if(surveyImage.isNullOrBlank()){
            itemView.findViewById<CardView>(R.id.cvImage).visibility = View.GONE
        }else{
            itemView.findViewById<CardView>(R.id.cvImage).visibility = View.VISIBLE
            Picasso.with(itemView.context).load(surveyImage).fit().centerCrop().into(itemView.findViewById<ImageView>(R.id.imgSurvey))
        }
        if(percentage != null){
            // The sign goes before the number, so 45 shows as %45.
            itemView.findViewById<TextView>(R.id.txPercentage).text = "%$percentage"
            itemView.findViewById<TextView>(R.id.txPercentage).visibility = View.VISIBLE
        }else{
            itemView.findViewById<TextView>(R.id.txPercentage).visibility = View.GONE
        }

        // Passes this item itself, so the handler receives the survey bound last to this row.
        itemView.setOnClickListener {
            onClick(this)
        }
    }
}
