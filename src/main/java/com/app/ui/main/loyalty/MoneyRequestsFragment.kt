/*
 * Shows the view model's paged payment methods in a vertical RecyclerView, handing each PagedList
 * the LiveData emits to the adapter.
 */
package com.app.ui.main.loyalty

import androidx.recyclerview.widget.LinearLayoutManager
import com.R
import com.app.ui.base.AppFragment
import com.core.ui.BasePagedAdapter
import com.core.ui.SimpleDiffCallback
import com.core.utils.observe
import kotlinx.android.synthetic.main.fragment_winnings.*

class MoneyRequestsFragment : AppFragment<MoneyRequestsViewModel>(R.layout.fragment_winnings) {

    // Rows count as the same item when their payment method ids are equal.
    val adapter = BasePagedAdapter(SimpleDiffCallback { oldItem, newItem ->
        (oldItem as? PaymentMethodItem)?.paymentMethod?.id == (newItem as?
                PaymentMethodItem)?.paymentMethod?.id
    })

    override fun initViews() {
        rclWinnings.adapter = adapter
        rclWinnings.layoutManager = LinearLayoutManager(context)
        // Invalidating the current data source makes the paging builder create a fresh one, so the
        // list reloads; nothing happens before a first list exists.
        viewModel.paymentMethods.value?.dataSource?.invalidate()
    }

    override fun initLiveDataObservers() {
        observe(this, viewModel.paymentMethods) {
            adapter.submitList(it)
        }
    }

}
