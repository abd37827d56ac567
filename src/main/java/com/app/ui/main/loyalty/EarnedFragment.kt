/*
 * Shows the view model's paged payments in a vertical RecyclerView.
 */
package com.app.ui.main.loyalty

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.app.ui.base.AppFragment
import com.core.ui.BasePagedAdapter
import com.core.utils.observe

class EarnedFragment : AppFragment<EarnedViewModel>(R.layout.fragment_winnings) {

    val adapter = BasePagedAdapter()

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rclWinnings).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rclWinnings).layoutManager = LinearLayoutManager(requireContext())
        // Invalidating the current data source forces a reload when the view is recreated. Before
        // the first list exists this does nothing.
        viewModel.payments.value?.dataSource?.invalidate()
    }

    override fun initLiveDataObservers() {
        observe(viewModel.payments) {
            // Each new PagedList replaces the list the adapter shows.
            adapter.submitList(it)
        }
    }

}
