/*
 * Display modes for a list adapter; only Error carries a message to show.
 */
package com.core.ui

sealed class AdapterState {
    object Normal : AdapterState()
    object Loading : AdapterState()
    data class Error(val message: String) : AdapterState()
}
