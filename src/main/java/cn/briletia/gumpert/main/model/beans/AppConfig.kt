/*
 * Holds app-wide settings: tabs, allowed search domains and two integer switches.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * is_show_package and close_search_text have no defaults, so every construction must pass them.
 */
data class AppConfig(
        var tabs: List<TabInfo> = emptyList(),
        var search_white_domains: List<String> = emptyList(),
        var is_show_package: Int,
        var close_search_text: Int
) : Serializable
