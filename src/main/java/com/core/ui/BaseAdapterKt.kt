@file:JvmName("BaseAdapterKt")

package com.core.ui

/**
 * These must differ from every layout id returned by getLayoutID; real resource ids are far
 * larger.
 */
internal const val ERROR = 5
internal const val PROGREESS = 6
