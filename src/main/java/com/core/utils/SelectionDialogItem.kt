package com.core.utils

import android.content.Context

/**
 * A row of createSelectionDialog; the text may come from context resources.
 */
interface SelectionDialogItem {
    /**
     * The text takes a Context so it can come from the current resources and locale.
     */
    fun getText(context: Context): String
}
