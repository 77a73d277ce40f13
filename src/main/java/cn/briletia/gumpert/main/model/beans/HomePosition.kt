/*
 * Holds one home-page position: its titles, images, icon and target strings, activity end time and
 * goods count, and a list of recommended goods. Every field is mutable, and the whole object can
 * be passed on through Java serialization.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * All parameters have defaults, so a no-argument constructor exists, and hots starts as an empty
 * list rather than null.
 */
data class HomePosition(var position_id: Int = 0,
                        var activity_end_time: Int = 0,
                        var activity_goods_num: Int = 0,
                        var title: String = "",
                        var subtitle: String = "",
                        var title_img: String = "",
                        var subtitle_img: String = "",
                        var icon: String = "",
                        var target: String = "",
                        var hots: ArrayList<RecommendGood> = ArrayList())
    : Serializable
