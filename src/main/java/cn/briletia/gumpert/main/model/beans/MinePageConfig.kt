/*
 * Data for the mine page: user info, service lists and banners, an unread count, and card texts
 * with built-in defaults.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * operate_icons alone has no default, so callers must pass it, even as null; hot_tabs may also be
 * null despite its empty default.
 */
data class MinePageConfig(
        var user_info: UserInfo? = null,
        var hot_tabs: List<CommonService>? = emptyList(),
        var operate_icons: ArrayList<CommonService>?,
        var unread_msg: Int = 0,
        var card_title: String = "开启特权生活～",
        var save_money_desc: String = "吃喝玩乐买，天天4折起",
        var save_money_target: String = "",
        var card_target: String = "",
        var operate_banner: CommonService? = null,
        var operate_banner2: CommonService? = null,
        ) : Serializable
