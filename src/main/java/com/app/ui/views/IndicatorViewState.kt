/*
 * The looks an indicator can take; select gives earlier steps FILLED, the current one SELECTED and
 * later ones NORMAl.
 */
package com.app.ui.views

enum class IndicatorViewState {
    SELECTED, FILLED, NORMAl
}
