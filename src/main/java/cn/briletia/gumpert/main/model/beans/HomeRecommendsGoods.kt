/*
 * Wraps a list of recommended goods, which starts empty rather than null.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable
import java.util.ArrayList

data class HomeRecommendsGoods(var goods: ArrayList<RecommendGood> = ArrayList<RecommendGood>())
    : Serializable
