/*
 * A runtime exception that carries a numeric code, with msg used as its message.
 */
package com.core.ui

data class NetworkException(val code: Int, val msg: String) : RuntimeException(msg)
