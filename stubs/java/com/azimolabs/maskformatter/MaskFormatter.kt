// Stand-in for MaskFormatter (com.azimolabs.maskformatter): formats an EditText's text by a mask.
package com.azimolabs.maskformatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * In the mask 'A' takes a letter (upper-cased), '9' a digit, and any other character stands as
 * it is. Typed characters that do not fit their place, and input beyond the mask, are dropped.
 */
class MaskFormatter(private val mask: String, private val editText: EditText) : TextWatcher {

    // Replacing the text calls this watcher again.
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null || formatting) return
        val formatted = format(s.toString())
        if (formatted == s.toString()) return
        formatting = true
        s.replace(0, s.length, formatted)
        editText.setSelection(s.length)
        formatting = false
    }

    private fun format(input: String): String {
        val out = StringBuilder()
        // Literals count only before a filled place, so deleting back over one works.
        var filled = 0
        var i = 0
        for (m in mask) {
            if (i >= input.length) break
            when (m) {
                'A' -> {
                    while (i < input.length && !input[i].isLetter()) i++
                    if (i == input.length) break
                    out.append(input[i++].uppercaseChar())
                    filled = out.length
                }
                '9' -> {
                    while (i < input.length && !input[i].isDigit()) i++
                    if (i == input.length) break
                    out.append(input[i++])
                    filled = out.length
                }
                else -> {
                    out.append(m)
                    if (input[i] == m) i++
                }
            }
        }
        return out.substring(0, filled)
    }
}
