package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/** One entry of a home privilege group; limit_user_type reads as in CommonService. */
data class Privilege(var id: Int = 0, var name: String = "", var icon: String = "",
                     var target: String = "", var limit_user_type: Int = 0) : Serializable, IUserStateRelayData {

    override fun getTargetUrl(): String = target

    override fun needLogin(): Boolean = limit_user_type > 1 || limit_user_type == 0

    override fun needVip(): Boolean = limit_user_type > 2
}
