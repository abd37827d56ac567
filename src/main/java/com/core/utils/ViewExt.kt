package com.core.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Two-way binding; equal values are not written back, which ends the loop between the two sides
 * and keeps the cursor where it is.
 */
fun EditText.bind(liveData: MutableLiveData<String>, owner: LifecycleOwner) {
    // setText fires doAfterTextChanged, which then finds the value equal and writes nothing.
    liveData.observe(owner, Observer { value ->
        if (text.toString() != value) setText(value)
    })
    doAfterTextChanged {
        val typed = text.toString()
        if (liveData.value != typed) liveData.value = typed
    }
}

/**
 * Two-way binding of a value shown as value.string(context) and read back through converter. Each
 * side skips the change the other side is making, so setting the display text never runs the
 * converter and typed text is not replaced by its converted display.
 */
fun <T : EditTextBindable<*>?> EditText.bindWithConverter(
    liveData: MutableLiveData<T>,
    owner: LifecycleOwner,
    converter: (String) -> T?
) {
    // One flag per bound field guards both directions; both callbacks run on the main thread.
    var updating = false
    liveData.observe(owner, Observer { value ->
        if (updating) return@Observer
        updating = true
        // A null value clears the field.
        setText(value?.string(context) ?: "")
        updating = false
    })
    doAfterTextChanged {
        if (updating) return@doAfterTextChanged
        updating = true
        // Text the converter rejects is written as null, which clears the value but leaves the
        // typed text.
        liveData.value = converter(text.toString())
        updating = false
    }
}

/**
 * Disabled views are dimmed so the state is visible.
 */
fun View.setEnabledAlpha(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

fun TextView.setTextArgs(@StringRes resId: Int, vararg args: Any?) {
    text = context.getString(resId, *args)
}

fun Fragment.hideKeyboard() {
    // Without a view there is no window to take the keyboard from, so nothing happens.
    val token = view?.windowToken ?: return
    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(token, 0)
}
