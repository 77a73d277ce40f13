/*
 * An adapter base that inflates one layout per row, leaves the binding to bind, and routes row
 * clicks through onItemClick to the optional listener.
 */
package cn.briletia.gumpert.main.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** One-layout list adapter that pages: [currentPage] is the next page to load (1 = nothing loaded yet). */
abstract class BaseRecyclerViewAdapter<T>(private val layoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }

    private val items = ArrayList<T>()
    private var page = 1
    private var listener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    fun currentPage() = page

    fun count() = items.size

    /** Page 1 replaces the rows, a later page appends them. */
    @SuppressLint("NotifyDataSetChanged")
    fun setPage(page: Int, data: List<T>) {
        if (page == 1) items.clear()
        items.addAll(data)
        // page then points past what was loaded: setPage(1, rows) sets it to 2 and setPage(2,
        // more) sets it to 3, so callers ask for currentPage() next; an empty list still advances
        // it.
        this.page = page + 1
        // The whole list is redrawn each time, even when a page is only appended.
        notifyDataSetChanged()
    }

    abstract fun bind(view: View, item: T, position: Int)

    protected open fun onItemClick(item: T, position: Int) {
        listener?.onItemClick(item, position)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        bind(holder.itemView, item, position)
        // The click captures this bind's item and position, and a later rebind replaces the
        // listener.
        holder.itemView.setOnClickListener { onItemClick(item, position) }
    }
}
