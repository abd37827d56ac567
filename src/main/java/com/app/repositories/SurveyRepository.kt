/*
 * Builds a paged, token-keyed data source over the survey endpoint, filtered by a status string
 * and using the shared paging factory.
 */
package com.app.repositories

import com.app.network.Api
import com.app.network.SurveyResponse
import com.core.ui.BaseRecyclerViewItem
import com.core.ui.BaseRepository
import com.core.ui.NetworkException
import com.core.utils.BasePagedKeyDataSourceFactory
import kotlinx.coroutines.CoroutineScope

class SurveyRepository(private val api: Api) : BaseRepository() {

    fun getSurveysPagedDataSource(
        scope: CoroutineScope,
        status: String,
        onError: (NetworkException) -> Unit,
        onProgress: (Boolean) -> Unit,
        getNextToken: (String) -> String?,
        mapper: (SurveyResponse) -> ArrayList<BaseRecyclerViewItem>
    ) =
        BasePagedKeyDataSourceFactory<String, SurveyResponse>(
            scope,
            "",
            { api.getSurveys(it, status).data!! },
            getNextToken,
            { onError(handleException(it)) },
            onProgress,
            mapper
        )

}
