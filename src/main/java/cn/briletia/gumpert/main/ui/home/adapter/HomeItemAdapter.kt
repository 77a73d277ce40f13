/*
 * A generic RecyclerView adapter over a list it owns. setList replaces the items, and each bound
 * row gets its image, title and subtitle from the fields function. The subclasses only fix that
 * function for their item type. The click listener gets this adapter, the row view and the row's
 * position.
 */
package cn.briletia.gumpert.main.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.main.common.utils.view.image.ImageLoader
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.model.beans.SecondKillProduct

/** A list of home items, each an image, a title and a subtitle that [fields] picks out of the item. */
open class HomeItemAdapter<T>(private val fields: (T) -> Triple<String, String, String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<T>()
    private var listener: ((HomeItemAdapter<T>, View, Int) -> Unit)? = null

    fun setList(list: Collection<T>?) {
        items.clear()
        // A null list leaves the adapter empty rather than keeping the old items.
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (adapter: HomeItemAdapter<T>, view: View, position: Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount() = items.size

    /**
     * Every row uses the same item layout; the anonymous holder adds nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_home_good, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (image, title, subtitle) = fields(items[position])
        ImageLoader.load(holder.itemView.findViewById<ImageView>(R.id.iv_item_image), image)
        holder.itemView.findViewById<TextView>(R.id.tv_item_title).text = title
        holder.itemView.findViewById<TextView>(R.id.tv_item_subtitle).text = subtitle
        // The position is read when the click happens, not when the row is bound, so a row that
        // has moved since binding still reports where it is now.
        holder.itemView.setOnClickListener { listener?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}

class NewPeopleAdapter : HomeItemAdapter<RecommendGood>({ Triple(it.pic_url, it.title, it.price_str) })

class SecondKillAdapter : HomeItemAdapter<SecondKillProduct>({ Triple(it.icon, it.title, it.subtitle) })
