/*
 * Shows fragment_dummy with a default view model, wiring no views or observers.
 */
package com.app.ui.main.loyalty

import com.R
import com.app.ui.base.AppFragment
import com.core.ui.DefaultViewModel

class DummyFragment : AppFragment<DefaultViewModel>(R.layout.fragment_dummy) {

    override fun initViews() {
    }

    override fun initLiveDataObservers() {
    }

}
