/*
 * Backs the request-money screen: the chosen user payment method comes from saved state, its
 * minimum amount is offered as text, and submit asks the repository for a payment, popping the
 * screen on success or handing server messages to the error callback.
 */
package com.app.ui.main.loyalty

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.app.repositories.PaymentsRepository
import com.app.ui.base.AppViewModel

class RequestMoneyViewModel(extras: Bundle, application: Application, val paymentsRepository: PaymentsRepository) : AppViewModel(extras, application) {

    /**
     * Read on first access; a missing or wrongly typed entry under KEY_PARAMS makes the cast
     * throw.
     */
    val params: RequestMoneyFragment.Params by lazy {
        this.state?.getSerializable("KEY_PARAMS") as RequestMoneyFragment.Params
    }
    val error = MutableLiveData<String>()

    val money: LiveData<String> = liveData {
        emit(params.userPaymentMethod.paymentMethod.minAmount.toString())
    }

    fun submit() {
        launchSafe {
            showProgressDialog.value = true
            val response = paymentsRepository.requestPayment(params.userPaymentMethod.id.toString())
            if (response.status.toBoolean())
                router?.pop()
            else
                response.messages?.let { showError?.invoke(it) }
            showProgressDialog.value = false
            error.value = null
        }
    }

}
