/*
 * MineServicesAdapter shows a list of CommonService entries as icon and title cells, and hands the
 * clicked entry to a callback. The callback comes either as a lambda or from an
 * OnServiceItemClickListener. The same callback serves every item, and the list is replaced
 * wholesale.
 */
package cn.briletia.gumpert.main.ui.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.modules.main.common.utils.ext.image.loadImageUrl
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService

/** Icons of the services, each opening its target on click; each [addItems] shows the given list. */
open class MineServicesAdapter(private val onClick: (CommonService) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener's method is bound once as a function reference, so later clicks go to that same
     * listener object.
     */
    constructor(listener: OnServiceItemClickListener) : this(listener::onServiceClicked)

    interface OnServiceItemClickListener {
        fun onServiceClicked(service: CommonService)
    }

    private val items = ArrayList<CommonService>()

    /**
     * Despite its name, addItems replaces the whole list rather than appending. An empty list
     * clears the grid, and notifyDataSetChanged rebinds every cell.
     */
    fun addItems(list: List<CommonService>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_mine_service, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val service = items[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_icon).loadImageUrl(service.icon)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = service.title
        // The listener is set anew on each bind, so a recycled view always reports the service it
        // currently shows.
        holder.itemView.setOnClickListener { onClick(service) }
    }
}
