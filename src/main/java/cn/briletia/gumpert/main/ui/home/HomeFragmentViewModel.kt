/*
 * Loads the home page info. Success sets homeInfo and then reports REFRESH_SUCCESS; failure only
 * reports REFRESH_FAILED, so the last info shown stays.
 */
package cn.briletia.gumpert.main.ui.home

import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.model.beans.HomePageInfo

class HomeFragmentViewModel : BaseViewModel() {

    val homeInfo = MutableLiveData<HomePageInfo>()
    val refreshState = MutableLiveData<RefreshState>()

    fun refresh() = request({ homePage() }, { refreshState.value = RefreshState.REFRESH_FAILED }) {
        homeInfo.value = it
        refreshState.value = RefreshState.REFRESH_SUCCESS
    }
}
