/*
 * Shows the settings list and hands the view model the UI-only actions it needs. Rows emitted by
 * settingsItems go to a single adapter, and the view model gets callbacks for the activity context
 * and for the log-out and delete-account confirmations. Each dialog calls the matching view model
 * method only when yes is tapped; cancel does nothing.
 */
package com.app.ui.main

import android.app.AlertDialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.app.ui.base.AppFragment
import com.core.ui.BaseAdapter
import com.core.utils.observe

class SettingsFragment : AppFragment<SettingsViewModel>(R.layout.fragment_settings) {

    /**
     * One adapter for the fragment's lifetime; each new list from settingsItems replaces its rows
     * through submitList.
     */
    val adapter = BaseAdapter()

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rclSettings).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rclSettings).layoutManager = LinearLayoutManager(requireContext())
    }

    override fun initLiveDataObservers() {
        observe(viewModel.settingsItems) {
            adapter.submitList(it)
        }
        // These lambdas call requireContext when invoked, so they throw if run while the fragment
        // is not attached.
        viewModel.getActivityContext = { requireContext() }
        viewModel.logOut = {
            AlertDialog.Builder(requireContext()).setMessage(R.string.logout_confirmation).apply {
                setPositiveButton(R.string.yes) { _, _ ->
                    viewModel.logOut()
                }.setNegativeButton(R.string.cancel) { _, _ -> }
            }.create().show()
        }
        viewModel.deleteAccount = {
            AlertDialog.Builder(requireContext()).setMessage(R.string.delete_account_confirmation).apply {
                setPositiveButton(R.string.yes) { _, _ ->
                    viewModel.deleteAccount()
                }.setNegativeButton(R.string.cancel) { _, _ -> }
            }.create().show()
        }
    }

}
