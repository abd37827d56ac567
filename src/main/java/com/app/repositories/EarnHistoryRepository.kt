/*
 * Builds a paged data source for earn history and gives it a loader that calls the API with a page
 * key and unwraps the response data.
 */
package com.app.repositories

import com.app.network.Api
import com.app.network.EarnHistoryDTO
import com.core.ui.BaseRecyclerViewItem
import com.core.ui.BaseRepository
import com.core.ui.NetworkException
import com.core.utils.BasePagedKeyDataSourceFactory
import kotlinx.coroutines.CoroutineScope

class EarnHistoryRepository(
    val api: Api
) : BaseRepository() {

    fun getEarnHistoryPagedDataSource(
        scope: CoroutineScope,
        onError: (error: NetworkException) -> Unit,
        onProgress: (isLoading: Boolean) -> Unit,
        getNextToken: (String) -> String?,
        mapper: (EarnHistoryDTO) -> ArrayList<BaseRecyclerViewItem>
    ): BasePagedKeyDataSourceFactory<String, EarnHistoryDTO> {
        return BasePagedKeyDataSourceFactory(
            scope,
            "",
            { key: String -> api.getEarnHistory(key).data!! },
            getNextToken,
            {
                // Errors are first turned into a NetworkException by the base repository's
                // handleException, then passed to the caller's onError.
                onError(handleException(it))
            },
            onProgress,
            mapper
        )
    }
}
