/*
 * Shows one paged list of surveys with swipe-to-refresh; the Params passed in choose active or
 * passive. initViews resets the view model's nextToken, wires up the recycler view and the refresh
 * gesture, and invalidates any list already loaded. The observers push new paged lists into the
 * adapter and mirror the progress flag onto the refresh spinner. A flag read through the view
 * model class triggers a single reload on resume.
 */
package com.app.ui.main.surveys.particible

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.R
import com.app.ui.base.AppFragment
import com.core.ui.BasePagedAdapter
import com.core.ui.BaseRecyclerViewItem
import com.core.utils.BaseParams
import com.core.utils.observe

class SurveyListFragment : AppFragment<SurveyListViewModel>(R.layout.fragment_particable) {

    // Surveys are matched by url; any other item kinds are treated as unchanged.
    val adapter = BasePagedAdapter(object : DiffUtil.ItemCallback<BaseRecyclerViewItem>() {
        // Two non-survey items count as the same item when they are of the same kind.
        override fun areItemsTheSame(oldItem: BaseRecyclerViewItem, newItem: BaseRecyclerViewItem): Boolean {
            return if (oldItem is SurveyItem && newItem is SurveyItem) {
                oldItem.url == newItem.url
            } else {
                oldItem.javaClass == newItem.javaClass
            }
        }

        override fun areContentsTheSame(oldItem: BaseRecyclerViewItem, newItem: BaseRecyclerViewItem): Boolean {
            return if (oldItem is SurveyItem && newItem is SurveyItem) {
                // Data-class equality also compares the onClick lambda by reference, so a new
                // lambda counts as changed content.
                oldItem == newItem
            } else {
                // Non-survey rows are never rebound by a diff.
                true
            }
        }


    })

    data class Params(val listType: ListType) : BaseParams()

    enum class ListType(val status: String) {
        ACTIVE("active"),
        PASSIVE("passive")

    }

    override fun initViews(){
        viewModel.run {
            nextToken = null
        }
        requireView().findViewById<RecyclerView>(R.id.rclSurveys).run {
            // With no item animator, rows change in place without animations when a new list is
            // submitted.
            itemAnimator = null
            adapter = this@SurveyListFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).setOnRefreshListener {
            viewModel.refreshSurveys()
        }
        viewModel.surveys.value?.run {
            // If a paged list already exists, invalidating its data source makes the paging
            // library build a new list. The surveys observer then submits that new list.
            dataSource.invalidate()
        }
    }

    override fun initLiveDataObservers() {
        observe(viewModel.surveys){
            adapter.submitList(it)
        }
        observe(viewModel.showInnerProgress){
            requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).isRefreshing = it
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is read through the class, so every list instance shares it. Only the first
        // list to resume reloads, and it clears the flag for the others.
        if (SurveyListViewModel.refreshPageOnResume) {
            SurveyListViewModel.refreshPageOnResume = false
            viewModel.refreshSurveys()
        }
    }


}
