/*
 * Mutable bean for a seckill block, holding text, image strings, a seconds count and its product
 * list.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Every field has a default, so it builds with no arguments.
 */
data class SecondKill(var describe: String = "",
                      var describe_image: String = "",
                      var seckill_surplus_seconds: Int = 0,
                      var second_kill_products: ArrayList<SecondKillProduct> = arrayListOf(),
                      var sub_title: String = "",
                      var target: String = "",
                      var title_image: String = ""): Serializable
