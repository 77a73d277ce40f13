/*
 * ShowcaseAdapter holds one flat list mixing RecommendGood items with ready-made ad Views. The
 * span lookup makes each View two spans wide and each good one span. The view type chooses between
 * a bare FrameLayout host for ads and the good layout for goods. page counts the goods batches
 * added since the last reset, and the caller reads it through getPage to request the next one.
 */
package cn.briletia.gumpert.main.ui.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.main.common.utils.ext.image.loadImageUrl
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.RecommendGood

/**
 * The recommended goods, two per row, with native ad views a full row wide. [getPage] is the page
 * to load next: 1 after [resetPage], one more after each [addItems].
 */
class ShowcaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnGoodClickListener {
        fun onGoodClick(good: RecommendGood, position: Int)
    }

    /**
     * Each element is either a View or a RecommendGood. Anything else fails the cast in
     * onBindViewHolder.
     */
    private val items = ArrayList<Any>()
    private var page = 1
    private var listener: OnGoodClickListener? = null

    fun resetPage() {
        page = 1
    }

    fun getPage() = page

    fun setOnGoodClickListener(listener: OnGoodClickListener) {
        this.listener = listener
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItems(list: List<Any>) {
        // page is incremented before the list is added. Example: after resetPage, page is 1, and
        // one addItems makes getPage return 2 even if the list was empty.
        page++
        addAds(list)
    }

    /** Adds without counting a page: the native ad views that follow a batch of goods. */
    fun addAds(views: List<Any>) {
        items.addAll(views)
        notifyDataSetChanged()
    }

    /**
     * The lookup only has an effect once the caller sets it on a GridLayoutManager. The width of 2
     * spans is a full row only when that manager has two spans.
     */
    fun getGridSpanSizeLookup() = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = if (items[position] is View) 2 else 1
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is View) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            if (viewType == 1) FrameLayout(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
            else LayoutInflater.from(parent.context).inflate(R.layout.item_mine_good, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is View) {
            (holder.itemView as FrameLayout).apply {
                removeAllViews()
                (item.parent as? ViewGroup)?.removeView(item)
                addView(item)
            }
            return
        }
        val good = item as RecommendGood
        holder.itemView.findViewById<ImageView>(R.id.iv_pic).loadImageUrl(good.pic_url)
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = good.title
        holder.itemView.findViewById<TextView>(R.id.tv_price).text = good.price_str
        // The position is read when the click happens, so it reflects inserts made after the bind.
        holder.itemView.setOnClickListener { listener?.onGoodClick(good, holder.bindingAdapterPosition) }
    }
}
