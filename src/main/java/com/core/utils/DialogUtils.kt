/*
 * Context extensions that build, but do not show, a single-choice selection dialog and a date
 * picker that is capped at a maximum date.
 */
package com.core.utils

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.widget.ArrayAdapter
import java.util.Calendar
import java.util.Date

fun <T: SelectionDialogItem> Context.createSelectionDialog(
    title: String?,
    items: List<T>,
    onSelected: (T) -> Unit
): AlertDialog =
    AlertDialog
        .Builder(this)
        .setTitle(title)
        .setAdapter(
            ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice).also {
                // Labels are added in list order, so the clicked index `which` selects the
                // matching element of items.
                it.addAll(items.map { it.getText(this) })
            }
        ) { _, which -> onSelected(items[which]) }
        .create()

fun Context.createDatePicker(
    maxDate: Date,
    onDateSelected: (Date) -> Unit
): DatePickerDialog {
    // The picker opens on maxDate itself; Calendar.MONTH is zero-based, which is the form
    // DatePickerDialog takes.
    val max = Calendar.getInstance().also { it.time = maxDate }
    // The chosen Date keeps the current time of day, because only year, month and day are set on a
    // fresh Calendar.
    return DatePickerDialog(
        this, { _, year, monthOfYear, dayOfMonth ->
            onDateSelected(Calendar.getInstance().also { it.set(year, monthOfYear, dayOfMonth) }.time)
        },
        max[Calendar.YEAR], max[Calendar.MONTH], max[Calendar.DAY_OF_MONTH]
    ).also {
        // This blocks any day after maxDate from being picked.
        it.datePicker.maxDate = maxDate.time
    }
}
