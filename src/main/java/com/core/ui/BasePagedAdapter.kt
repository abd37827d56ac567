/*
 * Shows paged items whose layout ID serves as their view type, or, while loading or after an
 * error, one status row in place of them all. The state field drives getItemCount, getItemViewType
 * and binding, and each state change calls notifyDataSetChanged. Registered observers are wrapped
 * so the paging differ's item changes are handled as a status row requires.
 */
package com.core.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.R

open class BasePagedAdapter(
    diffCallback: DiffUtil.ItemCallback<BaseRecyclerViewItem> = DefaultDiffCallback()
) :
    PagedListAdapter<BaseRecyclerViewItem, RecyclerView.ViewHolder>(diffCallback) {

    private var state: AdapterState = AdapterState.Normal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ERROR -> object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_error, parent, false)
            ) {}
            PROGRESS -> object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_progress, parent, false)
            ) {}
            else -> object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            ) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the current state, so ERROR here means state is Error and
        // the cast for its message holds.
        when (getItemViewType(position)) {
            ERROR -> {
                holder.itemView.findViewById<TextView>(R.id.txError).text = (state as AdapterState.Error).message
            }
            PROGRESS -> {
            }
            else -> getItem(position)?.onBindViewHolder(
                holder.itemView.context,
                holder.itemView,
                position
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            state is AdapterState.Error -> ERROR
            state is AdapterState.Loading -> PROGRESS
            else -> getItem(position)?.getLayoutID() ?: -1
        }
    }

    override fun getItemCount(): Int {
        // Any non-Normal state reports exactly one row, e.g. Error with 20 loaded items still
        // gives 1.
        if (state != AdapterState.Normal) {
            return 1
        }
        return super.getItemCount()
    }

    // The differ's item changes reach the list as whole redraws while a status row shows.
    private val observers = StatusRowObservers { state == AdapterState.Normal }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) =
        super.registerAdapterDataObserver(observers.wrap(observer))

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // The framework passes the original observer, so the stored wrapper is looked up; if none
        // is found, nothing is unregistered.
        observers.unwrap(observer)?.let { super.unregisterAdapterDataObserver(it) }
    }

    fun showProgress() {
        this.state = AdapterState.Loading
        notifyDataSetChanged()
    }

    fun hideProggress() {
        this.state = AdapterState.Normal
        notifyDataSetChanged()
    }

    fun showError(msg: String) {
        this.state = AdapterState.Error(msg)
        notifyDataSetChanged()
    }

    companion object {
        private const val ERROR = 5
        private const val PROGRESS = 6
    }

}
