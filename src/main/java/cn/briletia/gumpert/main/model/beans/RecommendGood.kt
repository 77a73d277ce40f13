/*
 * Carries one recommended item's display data (prices, title, shop, sales, images and labels) as a
 * Serializable value.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Every property defaults to 0 or an empty string, so a no-argument instance works.
 */
data class RecommendGood(
    var id:Int = 0,
    var price_str: String = "",
    var del_price_str: String = "",
    var del_price: String = "",
    var price: String = "",
    var title: String = "",
    var shop_name: String = "",
    var show_sales_count: Int = 0,
    var pic_url: String = "",
    var supplier_logo: String = "",
    var ticket_text: String = "",
    var rc_text: String = "",
    var target: String = "",
    var del_price_desc: String = "",
    var btn_str: String = "",
    var price_desc: String = ""
) : Serializable
