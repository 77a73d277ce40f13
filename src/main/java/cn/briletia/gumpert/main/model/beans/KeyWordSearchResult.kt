/*
 * Carries a keyword search outcome: a flag, two button texts with their links, a supplier id and
 * an optional good.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Both button texts fall back to fixed labels when none is given, and goods_info may stay null.
 */
data class KeyWordSearchResult(
        var is_logCal: Boolean = false,
        var button_txt: String = "立即搜索",
        var compare_button_txt: String = "比价购买，全网搜索",
        var link: String = "",
        var compare_link: String = "",
        var supplier_id: Int = 0,
        var goods_info: RecommendGood? = null)
    : Serializable
