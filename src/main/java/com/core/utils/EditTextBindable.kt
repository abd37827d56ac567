/*
 * Lets a value give its edit-text string, which is resolved through a Context.
 */
package com.core.utils

import android.content.Context

interface EditTextBindable<T> {
    fun string(context: Context): String
}
