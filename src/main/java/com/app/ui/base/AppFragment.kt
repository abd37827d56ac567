/*
 * Base fragment for the app's screens: it hides the bottom tabs and uses no transitions.
 */
package com.app.ui.base

import com.app.ui.AppRouter
import com.core.ui.BaseFragment

abstract class AppFragment<VM : AppViewModel> (layoutID: Int) : BaseFragment<VM, AppRouter> (layoutID) {

    override fun showBottomTabs() = false

    override fun setupTransitions() {
        // no transitions
    }




}
