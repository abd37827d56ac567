/*
 * Shows the user payment method passed in the arguments, with its values as a multi-line
 * description. A button press asks the view model to submit, and the money text the view model
 * publishes is shown.
 */
package com.app.ui.main.loyalty

import com.R
import com.app.network.UserPaymentMethod
import com.app.ui.base.AppFragment
import com.core.utils.BaseParams
import com.core.utils.observe
import kotlinx.android.synthetic.main.fragment_request_money.*

class RequestMoneyFragment : AppFragment<RequestMoneyViewModel>(R.layout.fragment_request_money) {

    val params: Params by lazy {
        // The cast is non-nullable, so missing Params under KEY_PARAMS throws on first access.
        arguments?.getSerializable("KEY_PARAMS") as Params
    }

    override fun initViews() {
        txTitle.text = params.userPaymentMethod.name
        var description = ""
        params.userPaymentMethod.vlues.forEach { description += ("${it.value}\n") }
        txDescription.text = description.trim()
        btnSubmit.setOnClickListener {
            viewModel.submit()
        }
    }

    override fun initLiveDataObservers() {
        observe(this, viewModel.money) {
            txParaPuan.text = it
        }
    }

    data class Params(val userPaymentMethod: UserPaymentMethod): BaseParams()
}
