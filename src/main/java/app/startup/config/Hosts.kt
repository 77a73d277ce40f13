package app.startup.config

import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.R

object Hosts {

    val isOnlineMode = true

    /** The API's base URL, a setting in the string resources. */
    val baseUrl: String by lazy { BaseApplication.CONTEXT.getString(R.string.api_base_url) }
}
