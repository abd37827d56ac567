/*
 * Loads the user's saved payment methods from the repository, keeps those whose type matches the
 * type in the screen arguments, and publishes them as list items. Each item calls back into this
 * view model, which routes a tapped method to the request-money screen.
 */
package com.app.ui.main.loyalty

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.app.network.UserPaymentMethod
import com.app.repositories.PaymentsRepository
import com.app.ui.base.AppViewModel
import com.core.ui.BaseRecyclerViewItem
import com.core.utils.toArrayList

class UserPaymentMethodsViewModel(extras: Bundle, application: Application, private val paymentsRepository: PaymentsRepository) : AppViewModel(extras, application) {

    val params: UserPaymentMethodsFragment.Params by lazy {
        state?.getSerializable("KEY_PARAMS") as UserPaymentMethodsFragment.Params
    }
    val userPaymentMethods = MutableLiveData<ArrayList<BaseRecyclerViewItem>>()

    fun onUserPaymentMethodClicked(userPaymentMethod: UserPaymentMethod) {
        router?.navigateToRequestMoney(userPaymentMethod)
    }

    fun fetch() {
        launchSafe {
            // Only the user's methods of the selected payment method type are listed
            userPaymentMethods.value = paymentsRepository.getUserPaymentMethods().filter { it.paymentMethod.id == params.selectedMethod.id }.map {
                // The callback is a bound reference, so taps reach this view model's router.
                UserPaymentMethodItem(it, this::onUserPaymentMethodClicked)
            }.toArrayList()
        }
    }

}
