/*
 * Draws one round step marker whose size and colour follow its state: setState stores the state
 * and redraws, and init draws the NORMAl look after inflating. Each redraw sets the inner card's
 * width and height from a dimension resource, fills it with the state's colour and sets the corner
 * radius to half the height. NORMAl and FILLED share the unselected size and differ only in
 * colour, while SELECTED uses the larger selected size.
 */
package com.app.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.R

class IndicatorView(context: Context?) : LinearLayout(context) {

    private var state: IndicatorViewState = IndicatorViewState.NORMAl
    fun getState() = state

    fun setState(state: IndicatorViewState) {
        this.state = state
        renderState(state)
    }

    init {
        // The layout must be inflated before renderState, which looks up viewCircle among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_circle_indicator, this, true)
        renderState(state)
    }

    /**
     * The card is looked up from this view and then again from inside itself; findViewById on a
     * view matches the view itself first, so both calls return the same card.
     */
    private fun renderState(state: IndicatorViewState) {
        when (state) {
            IndicatorViewState.NORMAl -> {
                // Assigning layoutParams back, not just mutating them, makes the card request a
                // new layout at the new size.
                findViewById<CardView>(R.id.viewCircle).let { view ->
                    view.findViewById<CardView>(R.id.viewCircle).layoutParams =
                        view.findViewById<CardView>(R.id.viewCircle).layoutParams.apply {

                            height =
                                view.context.resources.getDimensionPixelSize(R.dimen.circle_unselected)


                            width =
                                view.context.resources.getDimensionPixelSize(R.dimen.circle_unselected)
                        }
                    view.setCardBackgroundColor(view.context.getColor(R.color.very_light_pink))
                    // Half of the height just set makes the card a full circle; a 24 px card gets
                    // radius 12, and an odd 25 px one also gets 12 because the division truncates.
                    view.radius =
                        (view.findViewById<CardView>(R.id.viewCircle).layoutParams.height / 2).toFloat()

                }
            }
            IndicatorViewState.FILLED -> {
                findViewById<CardView>(R.id.viewCircle).let { view ->
                    view.findViewById<CardView>(R.id.viewCircle).layoutParams =
                        view.findViewById<CardView>(R.id.viewCircle).layoutParams.apply {

                            height =
                                view.context.resources.getDimensionPixelSize(R.dimen.circle_unselected)

                            width =
                                view.context.resources.getDimensionPixelSize(R.dimen.circle_unselected)
                        }
                    view.setCardBackgroundColor(view.context.getColor(R.color.kermit_green))
                    view.radius =
                        (view.findViewById<CardView>(R.id.viewCircle).layoutParams.height / 2).toFloat()

                }
            }
            IndicatorViewState.SELECTED -> {
                findViewById<CardView>(R.id.viewCircle).let { view ->
                    view.findViewById<CardView>(R.id.viewCircle).layoutParams =
                        view.findViewById<CardView>(R.id.viewCircle).layoutParams.apply {

                            // The larger size marks the current step; select gives this state to
                            // at most one position.
                            height =
                                view.context.resources.getDimensionPixelSize(R.dimen.circle_selected)

                            width =
                                view.context.resources.getDimensionPixelSize(R.dimen.circle_selected)
                        }
                    view.setCardBackgroundColor(view.context.getColor(R.color.clear_blue))
                    view.radius =
                        (view.findViewById<CardView>(R.id.viewCircle).layoutParams.height / 2).toFloat()
                }
            }
        }
    }
}
