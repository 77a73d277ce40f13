/*
 * A configurable service entry whose limit_user_type sets the login and VIP gates it reports
 * through IUserStateRelayData.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class CommonService(var icon: String = "", var title_img: String = "",
                         var target: String = "", var subtitle: String = "",
                         var flag: String = "", var limit_user_type: Int = 0,
                         var title: String = "") : Serializable, IUserStateRelayData {

    override fun getTargetUrl(): String = target

    /**
     * For example, 0 or 2 returns true, 1 returns false; so the default of 0 requires login.
     */
    override fun needLogin(): Boolean {
        return limit_user_type > 1 || limit_user_type == 0
    }

    /**
     * Only values of 3 or more require VIP, and each of them also requires login.
     */
    override fun needVip(): Boolean {
        return limit_user_type > 2
    }
}
