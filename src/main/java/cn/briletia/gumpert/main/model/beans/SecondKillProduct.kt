/*
 * Describes one product in a SecondKill product list, with string and integer fields all given
 * defaults.
 */
package cn.briletia.gumpert.main.model.beans

import java.io.Serializable

/**
 * Being Serializable lets it be serialized inside SecondKill's ArrayList, and data class equality
 * compares all ten fields.
 */
data class SecondKillProduct(var flag: String = "",
                             var icon: String = "",
                             var id: Int = 0,
                             var limit_user_type: Int = 0,
                             var position_id: Int = 0,
                             var subtitle: String = "",
                             var target: String = "",
                             var title: String = "",
                             var title_image: String = "",
                             var type: Int = 0) : Serializable
