/*
 * Exposes the earn history as a paged LiveData built by the repository. The repository receives
 * this scope, error and progress callbacks, a token supplier and a mapper into list items.
 */
package com.app.ui.main.loyalty

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.app.network.EarnHistoryDTO
import com.app.repositories.EarnHistoryRepository
import com.app.ui.base.AppViewModel
import com.core.ui.BaseRecyclerViewItem
import com.core.utils.toArrayList

class EarnsViewModel(application: Application, earnHistoryRepository: EarnHistoryRepository) : AppViewModel(null, application) {

    /**
     * The supplier lambda reads this field on every call, so a new value takes effect on the next
     * call.
     */
    var nextToken: String? = null
    /**
     * Pages are requested 10 items at a time.
     */
    val earns: LiveData<PagedList<BaseRecyclerViewItem>> = earnHistoryRepository.getEarnHistoryPagedDataSource(
        viewModelScope,
        {
            showError?.invoke(it.msg)
        },
        {
            showInnerProgress.value = it
        },
        { nextToken },
        { processResponse(it) }
    ).let { LivePagedListBuilder(it, 10).build() }

    /**
     * Keeps the response order and returns an empty list when there are no earns.
     */
    fun processResponse(response: EarnHistoryDTO): ArrayList<BaseRecyclerViewItem> {
        return response.earns.map { EarnHistoryItem(it) }.toArrayList()
    }

}
