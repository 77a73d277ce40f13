package cn.briletia.gumpert.main.ui.mine.adapter

import cn.briletia.gumpert.main.model.beans.CommonService

/** The hot tabs: the same items as the services, with their own click listener. */
class MineTabsAdapter(listener: OnMineTabClickListener) : MineServicesAdapter(listener::onTabClicked) {

    interface OnMineTabClickListener {
        fun onTabClicked(service: CommonService)
    }
}
