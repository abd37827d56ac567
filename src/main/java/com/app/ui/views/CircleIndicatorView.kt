/*
 * Lays out a horizontal row of numbered circle indicators, with their number read once from the
 * circleCount XML attribute. select then marks earlier circles filled, the chosen one selected and
 * later ones normal, so the row shows progress through steps. The setters only swap the stored
 * count or list and never add or remove child views.
 */
package com.app.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.R

class CircleIndicatorView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var circleViews: ArrayList<IndicatorView> = arrayListOf()
    private var circleCount = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val a: TypedArray? = context?.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.CircleIndicatorView,
            0, 0
        )
        // A missing attribute or null context yields zero circles.
        circleCount = a?.getInt(R.styleable.CircleIndicatorView_circleCount, 0) ?: 0
        a?.recycle()

        context?.let {
            (1..circleCount).let { range ->
                for (index in range) {
                    circleViews.add(IndicatorView(it))
                    // Re-attach every indicator so the numbering follows the list order
                    circleViews.forEachIndexed { i, view ->
                        (view.rootView as? ViewGroup)?.removeView(view)
                        // Labels are 1-based: the view at index 0 shows "1", so three circles read
                        // 1, 2, 3.
                        view.findViewById<TextView>(R.id.txIndex).text = (i + 1).toString()
                        addView(view)
                    }
                }
            }
        }
    }

    fun getCircleCount() = circleCount

    /**
     * Changing the count after construction adds or removes no indicators.
     */
    fun setCircleCount(stepCount: Int) {
        circleCount = stepCount
    }


    fun getCircleViews() = circleViews

    /**
     * Replacing the list changes which views select updates, not which views are shown.
     */
    fun setCircleViews(circleViews: ArrayList<IndicatorView>) {
        this.circleViews = circleViews
    }

    /**
     * Example: with 4 circles, select(2) gives FILLED, FILLED, SELECTED, NORMAl. A position past
     * the end fills every circle, and a negative one leaves all of them normal.
     */
    fun select(position: Int) {
        circleViews.forEachIndexed { index, step ->
            when {
                index == position -> step.setState(IndicatorViewState.SELECTED)
                index < position -> step.setState(IndicatorViewState.FILLED)
                else -> step.setState(IndicatorViewState.NORMAl)
            }
        }
    }
}
