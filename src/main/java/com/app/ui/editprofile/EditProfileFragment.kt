/*
 * Edit-profile screen that links form views to an EditProfileViewModel in both directions. Text
 * fields are two-way bound to view-model values, and pickers and dialogs write their choices
 * straight into its LiveData. Observers then push view-model state back into the views. City and
 * county choices come from lists the view model holds, and picking a city clears the county. A
 * picked image comes back through onActivityResult as a file given to the view model, whose
 * selectedImage then fills the avatar.
 */
package com.app.ui.editprofile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.ArrayAdapter
import androidx.core.net.toFile
import com.R
import com.app.helpers.convertTextToBirthDate
import com.app.ui.authentication.register.RegisterSharedViewModel
import com.app.ui.base.AppFragment
import com.core.utils.BaseParams
import com.core.utils.bind
import com.core.utils.bindWithConverter
import com.core.utils.createDatePicker
import com.core.utils.createSelectionDialog
import com.core.utils.observe
import com.core.utils.setEnabledAlpha
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_edit_profile.*
import java.util.Date

class EditProfileFragment : AppFragment<EditProfileViewModel>(R.layout.fragment_edit_profile) {

    /**
     * Navigation parameters for this screen; the flag is false unless the caller sets it.
     */
    data class Params(
        val isFromNeedProfileUpdate: Boolean = false
    ) : BaseParams()

    override fun initViews() {
        btnCities.setOnClickListener {
            showCitySelector()
        }

        btnCounties.setOnClickListener {
            showCountySelector()
        }

        /**
         * Typed gender text is mapped back to a Gender value through the context-dependent lookup
         * before it reaches the view model.
         */
        etGender.bindWithConverter(
            viewModel.gender,
            viewLifecycleOwner
        ) { RegisterSharedViewModel.Gender.getGenderByString(it, requireContext()) }

        /**
         * Text that convertTextToBirthDate cannot parse gives null, so the view model gets null
         * instead of a BindableDate.
         */
        etBirthDate.bindWithConverter(
            viewModel.birtDate,
            viewLifecycleOwner
        ) { it.convertTextToBirthDate()?.let { date -> RegisterSharedViewModel.BindableDate(date) } }

        btnGender.setOnClickListener {
            showGenderPicker()
        }

        btnBirthDate.setOnClickListener {
            showBirthDatePicker()
        }

        imgUser.setOnClickListener {
            router?.launchImagePicker(provider = ImageProvider.BOTH)
        }

        btnNext.setOnClickListener {
            viewModel.submit()
        }
    }

    private fun showBirthDatePicker() {
        requireContext()
            .createDatePicker(Date()) {
                viewModel.birtDate.value = RegisterSharedViewModel.BindableDate(it)
            }
            .show()
    }

    private fun showGenderPicker() {
        // Only MALE and FEMALE are offered, with no title; the tapped value goes straight into the
        // view model.
        requireContext().createSelectionDialog(
            null,
            arrayListOf(
                RegisterSharedViewModel.Gender.MALE,
                RegisterSharedViewModel.Gender.FEMALE
            )
        ) {
            viewModel.gender.value = it
        }.show()
    }

    private fun showCountySelector() {
        // Returns with no dialog when counties is null or empty, so the index lookup in the click
        // handler always has a list to read.
        if (viewModel.counties.value.isNullOrEmpty()) return

        AlertDialog.Builder(requireContext())
            .apply {
                val arrayAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_expandable_list_item_1)
                arrayAdapter.addAll(viewModel.counties.value?.map {
                    it.name
                } ?: emptyList())

                // which is the tapped row's position, and rows are built from counties in list
                // order, so which = 2 selects the third county.
                setAdapter(arrayAdapter) { dialog, which ->
                    viewModel.county.value = viewModel.counties.value!![which]
                }
            }
            .create()
            .show()
    }


    private fun showCitySelector() {
        AlertDialog.Builder(requireContext())
            .apply {
                // Rows mirror the cities list in order, so the tapped position indexes the same
                // list.
                val arrayAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_expandable_list_item_1)
                arrayAdapter.addAll(viewModel.cities.value!!
                    .map {
                        it.name
                    })

                setAdapter(arrayAdapter) { dialog, which ->
                    viewModel.city.value = viewModel.cities.value!![which]
                    // Clearing county and its text keeps a county chosen for an earlier city from
                    // surviving a city change.
                    viewModel.county.value = null
                    etCounty.setText("")
                }
            }
            .create()
            .show()
    }

    override fun initLiveDataObservers() {
        etName.bind(viewModel.name, viewLifecycleOwner)
        etSurname.bind(viewModel.surname, viewLifecycleOwner)
        etEmail.bind(viewModel.email, viewLifecycleOwner)



        // A null city, for example after a reset, shows empty text instead of a stale name.
        observe(viewModel.city) {
            if (it != null) {
                etCity.setText(it.name)
            } else {
                etCity.setText("")
            }

        }

        observe(viewModel.isFormValid) {
            // The next button's enabled state and alpha follow isFormValid, while submit itself is
            // left to the view model.
            btnNext.setEnabledAlpha(it)
        }

        observe(viewModel.county) {
            if (it != null) {
                etCounty.setText(it.name)
            } else {
                etCounty.setText("")
            }
        }

        observe(viewModel.counties) {
        }

        observe(viewModel.selectedImage) {
            Picasso.with(requireContext())
                .load(it)
                .fit()
                .centerCrop()
                .into(imgUser)
        }

        // When user data arrives, the name and email fields are filled and the stored picture
        // loads with a placeholder shown until it is ready.
        observe(viewModel.user) {
            etName.setText(viewModel.user.value?.first_name)
            etSurname.setText(viewModel.user.value?.last_name)
            etEmail.setText(viewModel.user.value?.email)

            Picasso.with(requireContext())
                .load(it.pic)
                .placeholder(R.drawable.img_profile_placeholder)
                .fit()
                .centerCrop()
                .into(imgUser)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // toFile only accepts file-scheme URIs and throws for others. A missing intent or URI
            // gives null here, and then nothing is passed to the view model.
            val file = data?.data?.toFile()

            file?.apply {
                viewModel.imageSelected(this)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
