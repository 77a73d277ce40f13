/*
 * MineViewModel holds the page config, the latest page of recommended goods and a RefreshState for
 * the list. It exposes them only as read-only LiveData. refresh and loadMore share loadGoods,
 * which differ only in which success and failure states they report. A goods page that comes back
 * empty reports NO_MORE_DATA in both cases.
 */
package cn.briletia.gumpert.main.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.model.beans.MinePageConfig
import cn.briletia.gumpert.main.model.beans.RecommendGood

class MineViewModel : BaseViewModel() {

    private val minePageConfig = MutableLiveData<MinePageConfig>()
    private val recommendGoods = MutableLiveData<List<RecommendGood>>()
    private val refreshState = MutableLiveData<RefreshState>()

    fun getMinePageConfig(): LiveData<MinePageConfig> = minePageConfig

    fun getRecommendGoods(): LiveData<List<RecommendGood>> = recommendGoods

    fun getRefreshState(): LiveData<RefreshState> = refreshState

    fun reloadPageConfig() = request({ minePageConfig() }) { minePageConfig.value = it }

    /**
     * The two requests run independently. A failed config request sets no RefreshState, because
     * reloadPageConfig passes no failure handler.
     */
    fun refresh(page: Int) {
        reloadPageConfig()
        loadGoods(page, RefreshState.REFRESH_SUCCESS, RefreshState.REFRESH_FAILED)
    }

    fun loadMore(page: Int) = loadGoods(page, RefreshState.LOAD_MORE_SUCCESS, RefreshState.LOAD_MORE_FAILED)

    /** An empty page is the end of the goods. */
    private fun loadGoods(page: Int, success: RefreshState, failed: RefreshState) =
        request({ recommendGoods(page) }, { refreshState.value = failed }) {
            // recommendGoods holds only the newest page, so the observer has to append or replace
            // it according to refreshState.
            recommendGoods.value = it
            refreshState.value = if (it.isEmpty()) RefreshState.NO_MORE_DATA else success
        }
}
