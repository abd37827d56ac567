/*
 * Feeds a paged recycler list by running loadData in the given coroutine scope, mapping each
 * response to recycler items with mapper, and handing the items to the paging callback. getNextKey
 * chains the pages: the key used for one page yields the key for the next one.
 */
package com.core.utils

import androidx.paging.PageKeyedDataSource
import com.core.ui.BaseRecyclerViewItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BasePagedKeyDatasource<KEY, RESPONSETYPE>(
    val scope: CoroutineScope,
    val initialKey: KEY,
    val loadData: suspend (KEY) -> RESPONSETYPE,
    val getNextKey: (KEY) -> KEY?,
    val onError: (e: Exception) -> Unit,
    val onProgress: (loading: Boolean) -> Unit,
    val mapper: (RESPONSETYPE) -> ArrayList<BaseRecyclerViewItem>
) : PageKeyedDataSource<KEY, BaseRecyclerViewItem>() {

    /**
     * Ignores params and always loads initialKey; only this first load reports onProgress(true).
     */
    override fun loadInitial(params: LoadInitialParams<KEY>, callback: LoadInitialCallback<KEY, BaseRecyclerViewItem>) {
        scope.launch {
            try {
                onProgress(true)
                val data = loadData(initialKey)
                val list = mapper(data)
                // The previous key is null, and a null from getNextKey means there is no next
                // page.
                callback.onResult(list, null, getNextKey(initialKey))
                onProgress(false)
            } catch (e: Exception) {
                e.printStackTrace()
                // Progress is cleared before onError runs, and the callback is not invoked on this
                // path.
                onProgress(false)
                onError(e)
            }
        }
    }

    /**
     * Later pages do not report onProgress(true), but a failure still reports onProgress(false)
     * before onError.
     */
    override fun loadAfter(params: LoadParams<KEY>, callback: LoadCallback<KEY, BaseRecyclerViewItem>) {
        scope.launch {
            try {
                val data = loadData(params.key)
                val list = mapper(data)
                callback.onResult(list, getNextKey(params.key))
            } catch (e: Exception) {
                e.printStackTrace()
                onProgress(false)
                onError(e)
            }
        }
    }
    /**
     * Loading backwards does nothing, which matches the null previous key that loadInitial passes.
     */
    override fun loadBefore(params: LoadParams<KEY>, callback: LoadCallback<KEY, BaseRecyclerViewItem>) {}
}
