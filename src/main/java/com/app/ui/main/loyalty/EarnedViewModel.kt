/*
 * Builds a paged list of payment rows. The repository's data source gets the view model's
 * coroutine scope plus callbacks for errors, progress and response mapping, and each fetched
 * PaymentsDTO becomes EarnedItem rows, loaded in pages of 10.
 */
package com.app.ui.main.loyalty

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.app.network.PaymentsDTO
import com.app.repositories.PaymentsRepository
import com.app.ui.base.AppViewModel
import com.core.ui.BaseRecyclerViewItem

class EarnedViewModel(application: Application, paymentsRepository: PaymentsRepository) :
    AppViewModel(application = application) {

    var nextToken: String? = null
    val payments: LiveData<PagedList<BaseRecyclerViewItem>> = LivePagedListBuilder(
        paymentsRepository.getPaymentsPagedDataSource(viewModelScope,
            { showError?.invoke(it.msg) },
            { showInnerProgress.value = it },
            { token ->
                nextToken
            },
            { res ->
                processResponse(res)
            }
        ), 10
    ).build()


    /**
     * Keeps the response's order, one EarnedItem per payment; an empty payments list yields an
     * empty page.
     */
    fun processResponse(response: PaymentsDTO) = ArrayList<BaseRecyclerViewItem>().apply {
        response.payments.forEach { payment ->
            add(EarnedItem(payment))
        }
    }

}
