/*
 * Supplies the app's web page URLs from string resources; each is read on first access and then
 * cached by lazy. Several pick an online or a test resource from Hosts.isOnlineMode, and that
 * choice is fixed when the property is first read. BaseApplication.CONTEXT must be set before any
 * property here is read.
 */
package app.startup.config

import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.R

object UrlConfig {

    val commonUrl by lazy {
        BaseApplication.CONTEXT.getString(R.string.url_common)
    }

    val privacyUrl by lazy {
        BaseApplication.CONTEXT.getString(R.string.url_privacy)
    }

    val activeCardUrl by lazy {
        // For example, if isOnlineMode is true at the first read, activeCardUrl returns
        // url_active_card_online for the rest of the process, even if the mode changes later.
        if (Hosts.isOnlineMode)
            BaseApplication.CONTEXT.getString(R.string.url_active_card_online)
        else
            BaseApplication.CONTEXT.getString(R.string.url_active_card_test)
    }

    val searchUrl by lazy {
        if (Hosts.isOnlineMode)
            BaseApplication.CONTEXT.getString(R.string.search_online)
        else
            BaseApplication.CONTEXT.getString(R.string.search_test)
    }

    val privilegeGuideUrl by lazy {
        if (Hosts.isOnlineMode)
            BaseApplication.CONTEXT.getString(R.string.url_privilege_guide_online)
        else
            BaseApplication.CONTEXT.getString(R.string.url_privilege_guide_test)
    }

    val myOrderUrl by lazy {
        if (Hosts.isOnlineMode)
            BaseApplication.CONTEXT.getString(R.string.url_my_order_online)
        else
            BaseApplication.CONTEXT.getString(R.string.url_my_order_test)
    }

    val errorServiceUrl by lazy {
        BaseApplication.CONTEXT.getString(R.string.url_error_service)
    }

    val disclaimerUrl by lazy {
        BaseApplication.CONTEXT.getString(R.string.url_disclaimer)
    }

    val userPermissionUrl by lazy {
        BaseApplication.CONTEXT.getString(R.string.url_user_permission_agreement)
    }

    val licenseCenterUrl by lazy {
        BaseApplication.CONTEXT.getString(R.string.url_license_center)
    }

}
