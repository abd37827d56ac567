/*
 * List adapter whose rows come from items that bind themselves, plus a status mode that swaps the
 * whole list for one loading or error row. The state field steers count, view type and binding
 * together, and each state change redraws everything. Observers are wrapped so the differ's item
 * updates do not clash with the single status row.
 */
package com.core.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.R

/**
 * Each item's layout ID doubles as its view type, so items sharing a layout share holders.
 */
open class BaseAdapter(
        diffCallback: DiffUtil.ItemCallback<BaseRecyclerViewItem> = DefaultDiffCallback()
) : ListAdapter<BaseRecyclerViewItem, RecyclerView.ViewHolder>(diffCallback) {
    private var state: AdapterState = AdapterState.Normal
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ERROR -> object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_error, parent, false)) {}
            PROGREESS -> object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_progress, parent, false)) {}
            else -> object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The cast holds because getItemViewType only yields ERROR while the state is Error.
            ERROR -> holder.itemView.findViewById<TextView>(R.id.txError).text = (state as AdapterState.Error).message
            PROGREESS -> {
            }
            else -> getItem(position)?.onBindViewHolder(holder.itemView.context, holder.itemView, position)
        }
    }

    /**
     * Every position maps to the status type outside Normal; for example, Loading over ten items
     * gives count 1 and type PROGREESS at position 0.
     */
    override fun getItemViewType(position: Int): Int {
        var id: Int = -1
        if (state is AdapterState.Loading) id = PROGREESS
        else if (state is AdapterState.Error) id = ERROR
        else id = getItem(position)?.getLayoutID() ?: -1

        return id
    }

    /**
     * Normal is a single object, so this compares by identity and any Loading or Error gives
     * exactly one row.
     */
    override fun getItemCount(): Int {
        if (state != AdapterState.Normal)
            return 1;
        return super.getItemCount()
    }

    // The differ's item changes reach the list as whole redraws while a status row shows.
    private val observers = StatusRowObservers { state == AdapterState.Normal }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) =
        super.registerAdapterDataObserver(observers.wrap(observer))

    /**
     * Only an observer this adapter wrapped is found and removed; any other is ignored.
     */
    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        observers.unwrap(observer)?.let { super.unregisterAdapterDataObserver(it) }
    }

    /**
     * A full redraw is needed because the row count jumps between the list size and 1 with no
     * per-item events.
     */
    fun showProgress() {
        state = AdapterState.Loading
        notifyDataSetChanged()
    }

    fun hideProggress() {
        state = AdapterState.Normal
        notifyDataSetChanged()
    }

    fun showError(msg: String) {
        state = AdapterState.Error(msg)
        notifyDataSetChanged()
    }
}

/**
 * Both values serve as view types and are inflated as status layouts in onCreateViewHolder.
 */
internal const val ERROR = 5
internal const val PROGREESS = 6
