/*
 * Keeps one Group per showcase type, created on first use. refresh loads page 1 and replaces the
 * goods. loadMore loads the page after the last one and appends it, unless a load is running or an
 * empty page has marked the group NO_MORE_DATA.
 */
package cn.briletia.gumpert.main.ui.home

import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.model.beans.RecommendGood

/** The goods of each showcase group (keyed by its type), loaded page by page. */
class HomeShowcaseViewModel : BaseViewModel() {

    class Group {
        val goods = MutableLiveData<List<RecommendGood>>()
        var page = 0
        var loading = false
        var state = RefreshState.IGNORE
    }

    private val groups = HashMap<Int, Group>()

    fun group(type: Int) = groups.getOrPut(type) { Group() }

    fun refresh(type: Int) = load(group(type), type, 1)

    fun loadMore(type: Int) = group(type).let {
        if (!it.loading && it.state != RefreshState.NO_MORE_DATA) load(it, type, it.page + 1)
    }

    private fun load(group: Group, type: Int, page: Int) {
        group.loading = true
        // A failure only clears loading, so page stays the same and the next loadMore asks for
        // that page again.
        request({ showcaseGoods(type, page) }, { group.loading = false }) {
            group.loading = false
            group.page = page
            group.goods.value = if (page == 1) it else group.goods.value.orEmpty() + it
            group.state = if (it.isEmpty()) RefreshState.NO_MORE_DATA else RefreshState.LOAD_MORE_SUCCESS
        }
    }
}
