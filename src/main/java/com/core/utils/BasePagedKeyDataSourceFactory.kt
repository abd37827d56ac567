/*
 * Supplies the paging library with data sources that are all built from the same loader, key
 * function, callbacks and mapping step.
 */
package com.core.utils

import androidx.paging.DataSource
import com.core.ui.BaseRecyclerViewItem
import kotlinx.coroutines.CoroutineScope

class BasePagedKeyDataSourceFactory<KEY, RESPONSETYPE>(
    val scope: CoroutineScope,
    val initialKey: KEY,
    val loadData: suspend (KEY) -> RESPONSETYPE,
    val getNextKey: (KEY) -> KEY?,
    val onError: (e: Exception) -> Unit,
    val onProgress: (loading: Boolean) -> Unit,
    val postProcess: (RESPONSETYPE) -> ArrayList<BaseRecyclerViewItem>
): DataSource.Factory<KEY, BaseRecyclerViewItem>() {

    /**
     * Each call returns a new source that starts at initialKey, so any source that replaces an
     * invalidated one reloads from the first page.
     */
    override fun create(): DataSource<KEY, BaseRecyclerViewItem> = BasePagedKeyDatasource(scope, initialKey, loadData, getNextKey, onError, onProgress, postProcess)

}
