/*
 * Collects first name, surname, city and county for one registration step, storing every value on
 * a view model shared across steps rather than on this fragment's own model. Arguments arrive as a
 * serialized Params, which onCreate copies onto the shared model and initViews later uses to
 * prefill the name fields. City choices come from this fragment's own view model, while county
 * choices come from the shared model. Picking a city clears the county, and the Next button
 * follows the shared form-validity flag.
 */
package com.app.ui.authentication.register

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.R
import com.app.ui.base.AppFragment
import com.app.ui.views.CircleIndicatorView
import com.core.utils.BaseParams
import com.core.utils.bind
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RegisterNameSurnameFragment :
    AppFragment<RegisterNameSurnameViewModel>(R.layout.fragment_register_name_surname) {
    /**
     * Read from the arguments under KEY_PARAMS; names default to empty, so a missing name prefills
     * its field with empty text.
     */
    data class Params(
        val facebookToken: String? = null,
        val email: String = "",
        val firstName: String = "",
        val lastName: String = ""
    ) : BaseParams()

    companion object {
        fun newInstance(): RegisterNameSurnameFragment {
            return RegisterNameSurnameFragment()
        }
    }

    /**
     * The cast is non-null, so arguments must hold a Params under KEY_PARAMS before first access,
     * which happens in onCreate.
     */
    val params: Params by lazy {
        arguments?.getSerializable("KEY_PARAMS") as Params
    }

    // Shared with the other registration steps through the activity's register session store
    val registerViewModel: RegisterSharedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // If the host is not AuthenticationActivity, this falls back to the fragment's own store,
        // and the model is then not shared with other steps.
        getViewModel(
            owner = {
                ViewModelOwner.from((context as? AuthenticationActivity)?.registerSession ?: viewModelStore)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, so initialParams is overwritten from the
        // arguments each time.
        registerViewModel.initialParams = params
    }

    override fun initViews() {
        requireView().findViewById<CircleIndicatorView>(R.id.viewCircleIndicator).select(0)
        // Name and surname bind to the shared model, not to viewModel, so later steps can read
        // them.
        requireView().findViewById<TextInputEditText>(R.id.etName)
            .bind(registerViewModel.name, viewLifecycleOwner)
        requireView().findViewById<TextInputEditText>(R.id.etSurname)
            .bind(registerViewModel.surname, viewLifecycleOwner)
        requireView().findViewById<MaterialButton>(R.id.btnNext).apply {
            setOnClickListener {
                // If router is null, the tap does nothing.
                router?.navigateToRegisterGenderFragment()
            }
        }
        requireView().findViewById<View>(R.id.btnCities).apply {
            setOnClickListener {
                showCitySelector()
            }
        }
        requireView().findViewById<View>(R.id.btnCounties).apply {
            setOnClickListener {
                showCountySelector()
            }
        }
        // Runs on each view initialisation, so returning to this step sets both fields back to the
        // initial names, replacing any text shown.
        registerViewModel.initialParams?.let { initialParams ->
            requireView().findViewById<TextInputEditText>(R.id.etName)
                .setText(initialParams.firstName)
            requireView().findViewById<TextInputEditText>(R.id.etSurname)
                .setText(initialParams.lastName)
        }
    }

    private fun showCountySelector() {

        // Shows no dialog while counties is null or empty.
        if (registerViewModel.counties.value == null || registerViewModel.counties.value!!.isEmpty()) return
        val builder = AlertDialog.Builder(requireContext())
        val adapter =
            ArrayAdapter<String>(
                requireContext(), android.R.layout.simple_expandable_list_item_1
            )
        adapter.addAll(
            registerViewModel.counties.value?.map { it.name } ?: listOf()
        )
        // Rows are added in counties order, so which indexes the same item; for example, tapping
        // the third row stores counties[2].
        builder.setAdapter(adapter) { _, which ->
            registerViewModel.county.value = registerViewModel.counties.value!![which]
        }.create().show()
    }

    private fun showCitySelector() {
        val builder = AlertDialog.Builder(requireContext())
        val adapter =
            ArrayAdapter<String>(
                requireContext(), android.R.layout.simple_expandable_list_item_1
            )
        // City names come from this fragment's own view model, whose list is empty until getCities
        // returns.
        adapter.addAll(viewModel.cities.value!!.map { it.name })
        builder.setAdapter(adapter) { _, which ->
            registerViewModel.city.value = viewModel.cities.value!![which]
            // Clearing the county drops one picked for the previous city, and the county observer
            // then blanks etCounty.
            registerViewModel.county.value = null
        }.create().show()
    }

    override fun initLiveDataObservers() {
        observe(registerViewModel.isNameSurnameFormValid) { isValid ->
            requireView().findViewById<MaterialButton>(R.id.btnNext).setEnabledAlpha(isValid)
        }
        // A null city leaves etCity as it was, whereas a null county blanks etCounty.
        observe(registerViewModel.city) { city ->
            city?.let {
                requireView().findViewById<TextInputEditText>(R.id.etCity).setText(it.name)
            }
        }
        observe(registerViewModel.county) { county ->
            if (county != null) requireView().findViewById<TextInputEditText>(R.id.etCounty)
                .setText(county.name)
            else requireView().findViewById<TextInputEditText>(R.id.etCounty).setText("")
        }
        // The observer ignores values and only keeps counties observed while the view lives.
        observe(registerViewModel.counties) {
        }
    }
}
