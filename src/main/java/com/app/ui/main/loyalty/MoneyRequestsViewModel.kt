/*
 * Builds the paged payment-method list for the money requests screen. The repository's data source
 * reports errors and progress back to this view model, reads the paging token from it, and maps
 * each response into clickable list items.
 */
package com.app.ui.main.loyalty

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.app.network.PaymentMethodsDTO
import com.app.network.PaymentMethod
import com.app.repositories.PaymentsRepository
import com.app.ui.base.AppViewModel
import com.core.ui.BaseRecyclerViewItem
import com.core.utils.toArrayList

class MoneyRequestsViewModel(application: Application, paymentsRepository: PaymentsRepository) :
    AppViewModel(application = application) {
    
    var nextToken: String? = null
    /**
     * The page size is 10; the builder takes its data source from the repository and builds a new
     * list whenever the current source is invalidated.
     */
    val paymentMethods: LiveData<PagedList<BaseRecyclerViewItem>> = LivePagedListBuilder(
        paymentsRepository.getPaymentMethodsDataSource(
            scope = viewModelScope,
            onError = { showError?.invoke(it.msg); },
            onProgress = { showInnerProgress.value = it; },
            getNextToken = { nextToken },
            mapper = { processResponse(it); },
        ),
        10
    ).build()

    /**
     * Each method becomes a row whose click routes to that method's user payment methods; an empty
     * response yields an empty list.
     */
    fun processResponse(response: PaymentMethodsDTO): java.util.ArrayList<BaseRecyclerViewItem> {
        return response.paymentMethods.map {
            PaymentMethodItem(it, this::onPaymentMethodClicked)
        }.toArrayList()
    }
    
    fun onPaymentMethodClicked(item: PaymentMethod) {
        router?.navigateToUserPaymentMethods(item)
    }
}
