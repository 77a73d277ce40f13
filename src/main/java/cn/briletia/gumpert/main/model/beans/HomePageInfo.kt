package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * 首页配置信息
 */
data class HomePageInfo(
    var banners: List<CommonService> = listOf(),
    var activity_tabs: List<CommonService> = listOf(),
    var positions: List<HomePosition> = listOf(),
    var second_kill_config: SecondKill? = null,
    var seckill: SecondKill? = null,
    var mid_scroll_data: CommonService? = null,
    var top_left: CommonService? = null,
    var top_right: CommonService? = null,
    var search: CommonService? = null,
    var privilege_group: List<HomePrivilegeGroup> = listOf(),
    var tabs: List<CommonService> = listOf(),
    var home_goods_class: List<HomeShowcaseGroup> = listOf(),
) : Serializable
