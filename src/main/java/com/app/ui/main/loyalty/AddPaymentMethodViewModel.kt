/*
 * Validates and submits a new payment method for the account id in the passed params. The fragment
 * fills fieldViews, textValues and errorValues before submit() runs, with the account-name field
 * first. submit() checks every field, sends all fields but the first as a JSON object, and passes
 * the first field's text separately to the repository. On success it pops the router.
 */
package com.app.ui.main.loyalty

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.R
import com.app.repositories.PaymentsRepository
import com.app.ui.base.AppViewModel
import com.app.ui.views.FieldView
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import org.json.JSONObject

class AddPaymentMethodViewModel(extras: Bundle, application: Application, private val paymentsRepository: PaymentsRepository) : AppViewModel(extras, application) {

    /**
     * Read on first use from the state bundle, so KEY_PARAMS must hold a Params object by then.
     */
    val params by lazy { state?.getSerializable("KEY_PARAMS") as AddPaymentMethodFragment.Params }
    val fieldViews = arrayListOf<FieldView>()
    val textValues = hashMapOf<String, MutableLiveData<String>>()
    val errorValues = hashMapOf<String, MutableLiveData<String>>()

    fun submit() = viewModelScope.launch {
        var isValid = true
        fieldViews.forEach {
            val error = it.inputError()
            errorValues[it.parameter.name]?.value = error
            // The loop has no early exit, so every field gets its error shown and not just the
            // first one that fails.
            isValid = error == null && isValid
        }
        if (!isValid) return@launch
        showProgressDialog.value = true
        try {
            val params = JSONObject()
            // The first field is the account name, sent separately
            fieldViews.drop(1).forEach {
                var value = it.findViewById<TextInputEditText>(R.id.et).text.toString()
                // The type check ignores case, so "IBAN" also matches and "DE12 3456" is sent as
                // "DE123456".
                if (it.parameter.type.toLowerCase() == "iban") {
                    value = value.replace(" ", "")
                }
                params.put(it.parameter.name, value)
            }
            // This is the account-name field that the fragment inserts at index 0.
            val accountName = fieldViews.first().findViewById<TextInputEditText>(R.id.et).text.toString()
            paymentsRepository.addPaymentMethod(this@AddPaymentMethodViewModel.params.id, accountName, params)
            // The router pops only if the repository call returns without throwing.
            router?.pop()
        } catch (e: Exception) {
            // The field-check message is shown for every failure. The progress dialog is cleared
            // in every case after the catch.
            showError?.invoke(context.getString(R.string.please_check_all_fields))
            e.printStackTrace()
        }
        showProgressDialog.value = false
    }

}
