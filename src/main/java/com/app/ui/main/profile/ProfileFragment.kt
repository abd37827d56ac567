/*
 * Shows the profile screen: a toolbar whose menu routes to help or settings, the stored user's
 * photo, name and email, and a list of referrers. initViews wires the views, then
 * initLiveDataObservers feeds them from the view model's user and items streams. Each items
 * emission replaces the whole adapter list.
 */
package com.app.ui.main.profile

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.app.ui.base.AppFragment
import com.core.ui.BaseAdapter
import com.core.utils.observe
import com.google.android.material.appbar.MaterialToolbar
import com.squareup.picasso.Picasso

class ProfileFragment : AppFragment<ProfileViewModel>(R.layout.fragment_profile) {

    override fun setupTransitions() {
    }

    /**
     * Created once per fragment instance and attached to the RecyclerView in initViews; the items
     * observer pushes each new list into it.
     */
    val adapter = BaseAdapter()
    override fun initViews() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setOnMenuItemClickListener {
                if (it.itemId == R.id.menuItemHelp) {
                    router?.navigateToHelp()
                } else if (it.itemId == R.id.menuItemSettings) {
                    router?.navigateToSettings()
                }
                // Every menu click is reported as handled, including items other than help and
                // settings.
                return@setOnMenuItemClickListener true
            }

        requireView().findViewById<RecyclerView>(R.id.rclRefs).adapter = adapter
        // With no item animator, list updates appear without change animations.
        requireView().findViewById<RecyclerView>(R.id.rclRefs).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.rclRefs).layoutManager =
            LinearLayoutManager(requireContext())

    }

    override fun initLiveDataObservers() {

        observe(viewModel.user) { user ->

            Picasso.with(requireContext())
                .load(user.pic)
                .placeholder(R.drawable.img_profile_placeholder)
                .fit()
                .centerCrop()
                .into(requireView().findViewById<ImageView>(R.id.imgUser))

            requireView().findViewById<TextView>(R.id.txName).text =
                "${user.first_name} ${user.last_name}"

            requireView().findViewById<TextView>(R.id.txEmail).text = user.email

        }

        observe(viewModel.items) {
            adapter.submitList(it)
        }

    }

    override fun showBottomTabs(): Boolean = true

}
