/*
 * Builds one text input from a form parameter, which supplies the hint, input type and length
 * limits. The text is tied to the bind LiveData through the bind extension, and messages posted to
 * errorData show under the field. Typing clears whatever error is shown. inputError only checks
 * the current text length and returns a message or null, so showing that message is up to the
 * caller.
 */
package com.app.ui.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.R
import com.app.network.Parameter
import com.azimolabs.maskformatter.MaskFormatter
import com.core.utils.bind
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class FieldView(
    context: Context,
    val parameter: Parameter,
    val bind: MutableLiveData<String>,
    val lifecycleOwner: LifecycleOwner,
    val errorData: MutableLiveData<String>
) : TextInputLayout(context) {


    init {
        LayoutInflater.from(context).inflate(R.layout.item_field, this, true)
        // Every field's input has the same id, so a rebuilt form would give each one the state
        // saved last; the fields are built again from their parameters instead.
        isSaveFromParentEnabled = false
        // setup adds text listeners and a LiveData observer each time it runs, so it runs once,
        // here.
        setup()
    }

    fun setup() {
        findViewById<TextInputLayout>(R.id.lyt).hint = parameter.title
        // Only a type of exactly "text" turns off suggestions; every other type, IBAN included,
        // capitalises all characters.
        findViewById<TextInputEditText>(R.id.et).inputType = InputType.TYPE_CLASS_TEXT or
            if (parameter.type == "text") InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS else InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

        when (parameter.type.lowercase()) {
            "iban" -> {
                // The mask is 32 characters long with its spaces, the length inputError demands;
                // "TR" is set after the formatter is attached so that it passes through the mask.
                findViewById<TextInputEditText>(R.id.et).addTextChangedListener(
                    MaskFormatter(
                        "AA99 9999 9999 9999 9999 9999 99",
                        findViewById<TextInputEditText>(R.id.et)
                    )
                )
                findViewById<TextInputEditText>(R.id.et).setText("TR")
            }
        }

        // Any edit wipes the shown error, whatever set it, until errorData or a caller sets one
        // again.
        findViewById<TextInputEditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.lyt).error = null
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextInputEditText>(R.id.et).bind(bind, lifecycleOwner)

        // The observer lives as long as lifecycleOwner, and posting null here clears the error.
        errorData.observe(lifecycleOwner, Observer {
            findViewById<TextInputLayout>(R.id.lyt).error = it
        })
    }

    fun inputError(): String? {
        // An IBAN must fill the whole mask, its 32 characters with the spaces; other types must
        // fall within min and max inclusive.
        val valid = when (parameter.type.lowercase()) {
            "iban" -> {
                (findViewById<TextInputEditText>(R.id.et).text?.length ?: 0) == 32
            }
            else -> {
                (findViewById<TextInputEditText>(R.id.et).text?.length ?: 0) <= parameter.max && (findViewById<TextInputEditText>(
                    R.id.et
                ).text?.length ?: 0) >= parameter.min
            }
        }
        // Null text counts as length 0, so an empty field fails for IBAN and whenever min is above
        // zero. For example, min 2 and max 10 accept "abc" (3) and reject "a".
        return if (valid) null else context.getString(R.string.field_error)
    }

}
