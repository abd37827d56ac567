/*
 * Result stream of a counted request: progress updates, then a completed value.
 */
package com.app.repositories

sealed class CountingRequestResult<ResultT> {
    data class Progress<ResultT>(val progress: Double) : CountingRequestResult<ResultT>()
    data class Completed<ResultT>(var result: ResultT) : CountingRequestResult<ResultT>()
}
