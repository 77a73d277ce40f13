/*
 * Describes a showcase group by an integer type, a supplier name, a title and a subtitle; each
 * defaults to zero or an empty string.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

data class HomeShowcaseGroup(var type: Int = 0,
                             var supplier_name: String = "",
                             var title: String = "",
                             var subtitle: String = "")
    : Serializable
