package com.app.ui.main.loyalty

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.app.ui.base.AppFragment
import com.core.ui.BasePagedAdapter
import com.core.utils.observe

class EarnsFragment : AppFragment<EanrsViewModel>(R.layout.fragment_winnings) {

    /**
     * One adapter per fragment instance, so it survives view recreation while the fragment lives.
     */
    val adapter = BasePagedAdapter()

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rclWinnings).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rclWinnings).layoutManager = LinearLayoutManager(requireContext())
        // Invalidating the current source makes the paged list reload from the first page each
        // time the views are built.
        viewModel.earns.value?.dataSource?.invalidate()
    }

    override fun initLiveDataObservers() {
        observe(viewModel.earns) { items ->
            adapter.submitList(items)
        }
    }

}
