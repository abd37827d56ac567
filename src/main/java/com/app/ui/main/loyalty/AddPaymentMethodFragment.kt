package com.app.ui.main.loyalty

import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import com.R
import com.app.network.Parameter
import com.app.ui.base.AppFragment
import com.app.ui.views.FieldView
import com.core.ui.BaseAdapter
import com.core.utils.BaseParams
import com.google.android.material.button.MaterialButton

class AddPaymentMethodFragment : AppFragment<AddPaymentMethodViewModel>(R.layout.fragment_add_payment_method) {

    val adapter = BaseAdapter()

    override fun initViews() {
        // The account-name field is inserted at index 0 so it becomes the first FieldView, which
        // submit() reads separately and drops from the JSON body. The view model outlives a
        // recreated view, so the field is inserted once and the old views are dropped.
        if (viewModel.params.parameters.firstOrNull()?.name != "account_name")
            viewModel.params.parameters.add(0, Parameter("", 30, 3, "account_name", getString(R.string.payment_account_name), "text"))
        viewModel.fieldViews.clear()
        for (parameter in viewModel.params.parameters) {
            // Each field gets its own text and error LiveData keyed by parameter name. Two
            // parameters with the same name would share one entry, and the later one replaces the
            // earlier.
            viewModel.textValues[parameter.name] = MutableLiveData()
            viewModel.errorValues[parameter.name] = MutableLiveData()
            requireView().findViewById<LinearLayout>(R.id.rclFields).addView(
                    FieldView(
                        requireContext(),
                        parameter,
                        viewModel.textValues[parameter.name]!!,
                        viewLifecycleOwner,
                        viewModel.errorValues[parameter.name]!!
                    ).also {
                        // Views are recorded in parameter order, and submit() relies on that
                        // order.
                        viewModel.fieldViews.add(it)
                    }
            )
        }
        requireView().findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
            viewModel.submit()
        }
    }

    override fun initLiveDataObservers() {
    }

    data class Params(val id: String, val parameters: ArrayList<Parameter>) : BaseParams()

}
