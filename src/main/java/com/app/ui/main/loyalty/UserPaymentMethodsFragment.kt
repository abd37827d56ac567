/*
 * Shows the user's saved methods of one payment method type: initViews wires the list and the add
 * button, then starts the fetch, and each list the view model publishes is submitted to the
 * adapter. The add button passes the selected type's id and parameters onward.
 */
package com.app.ui.main.loyalty

import androidx.recyclerview.widget.LinearLayoutManager
import com.R
import com.app.network.PaymentMethod
import com.app.ui.base.AppFragment
import com.core.ui.BaseAdapter
import com.core.utils.BaseParams
import com.core.utils.observe
import kotlinx.android.synthetic.main.fragment_user_payment_methods.*

class UserPaymentMethodsFragment : AppFragment<UserPaymentMethodsViewModel>(R.layout.fragment_user_payment_methods) {

    private val adapter: BaseAdapter = BaseAdapter()

    override fun initViews() {
        rclPaymentMethods.adapter = adapter
        rclPaymentMethods.layoutManager = LinearLayoutManager(requireContext())

        btnAddNew.setOnClickListener { router?.navigateToAddPaymentMethod(viewModel.params.selectedMethod.id.toString(), viewModel.params.selectedMethod.parameters) }

        viewModel.fetch()
    }

    override fun initLiveDataObservers() {
        observe(viewModel.userPaymentMethods) { adapter.submitList(it) }
    }

    // Arguments the view model reads back from saved state under KEY_PARAMS.
    data class Params(val selectedMethod: PaymentMethod) : BaseParams()

}
